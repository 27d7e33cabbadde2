/*
 * Dialog that shows the app name and version, with a back button in its title bar that closes it.
 * The version line formats BuildConfig.VERSION_NAME into the version_txt string resource, so it
 * always matches the version that was built.
 */
package com.welmera.wifimanager.dialogview;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welmera.wifimanager.BuildConfig;
import com.welmera.wifimanager.R;
import com.welmera.wifimanager.base.BaseDialog;

/**
 * 关于我们
 */
public class AboutUsDialog extends BaseDialog {

    public AboutUsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_about_us);
        // Views can be found only after setContentView has run; before it, findViewById returns
        // null.
        findViewById(R.id.title_back).setOnClickListener(view -> dismiss());
        ((TextView) findViewById(R.id.title_text)).setText(R.string.about_us);
        ((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.about_app_version)).setText(
                getContext().getString(R.string.version_txt, BuildConfig.VERSION_NAME));
    }
}
