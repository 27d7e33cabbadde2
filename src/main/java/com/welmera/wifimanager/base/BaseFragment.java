/*
 * Common Fragment parent with no behaviour of its own.
 */
package com.welmera.wifimanager.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
