/*
 * Common parent for the app's dialogs; it only forwards the context to Dialog.
 */
package com.welmera.wifimanager.base;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }
}
