/*
 * Dialog that shows the bundled privacy terms page from the app's assets in a WebView under a
 * fixed title, closing on the back control.
 */
package com.welmera.wifimanager.dialogview;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welmera.wifimanager.R;
import com.welmera.wifimanager.base.BaseDialog;
import com.welmera.wifimanager.utils.ActivityUtils;

public class PrivateDialog extends BaseDialog {
    private final Context mContext;

    public PrivateDialog(@NonNull Context context) {
        super(context);
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privatelayout);
        findViewById(R.id.title_back).setOnClickListener(view -> {
            dismiss();
        });
        ((TextView) findViewById(R.id.title_text)).setText("隐私条款");
        WebView webviews=findViewById(R.id.webs_layout);
        // The width is forced to the screen width from ActivityUtils before loading; the load is
        // posted to the view's queue so it runs after this setup.
        webviews.getLayoutParams().width= ActivityUtils.screenWdithSize(mContext);
        webviews.post(() -> {
            webviews.loadUrl("file:///android_asset/wifiprivate.html");
        });
    }



}
