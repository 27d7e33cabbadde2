/*
 * Common FragmentActivity parent with no behaviour of its own.
 */
package com.welmera.wifimanager.base;

import androidx.fragment.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
}
