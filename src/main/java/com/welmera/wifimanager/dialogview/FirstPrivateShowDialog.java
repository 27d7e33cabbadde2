/*
 * First-launch welcome dialog in which the user either accepts or leaves. Accepting records the
 * first-show flag in WifiShearPerData and reports true; leaving reports false; both then close the
 * dialog. The ystk view opens a PrivateDialog over this one without closing it, so the user can
 * read the terms and come back.
 */
package com.welmera.wifimanager.dialogview;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welmera.wifimanager.R;
import com.welmera.wifimanager.base.BaseDialog;
import com.welmera.wifimanager.dialogview.dialoginterface.IFirstShowDialogBack;
import com.welmera.wifimanager.utils.WifiShearPerData;

public class FirstPrivateShowDialog extends BaseDialog {

    private final IFirstShowDialogBack mIFirstShowDialogBack;
    private final Context mContext;

    public FirstPrivateShowDialog(@NonNull Context context, IFirstShowDialogBack backs) {
        super(context);
        mIFirstShowDialogBack=backs;
        mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_firstshowlayout);
        TextView shotext=findViewById(R.id.shotext);
        // The greeting is the welcome_use string followed directly by app_name, with no separator
        // added here.
        String shownames=mContext.getResources().getString(R.string.welcome_use)+getContext().getResources().getString(R.string.app_name);
        shotext.setText(shownames);
        findViewById(R.id.ystk).setOnClickListener(view -> {
            PrivateDialog privateDialog =new PrivateDialog(mContext);
            privateDialog.show();
        });

        findViewById(R.id.start_app).setOnClickListener(view -> {
            // The flag is saved before the callback runs, so code reacting to true already sees
            // the stored status.
            WifiShearPerData.getShearPreferencesData().saveFirstShowDialogStatus();
            if (mIFirstShowDialogBack!=null){
                mIFirstShowDialogBack.firstDialogCallBack(true);
            }
            dismiss();
        });
        findViewById(R.id.exit_).setOnClickListener(view -> {
            if (mIFirstShowDialogBack!=null){
                mIFirstShowDialogBack.firstDialogCallBack(false);
            }
            dismiss();

        });
    }
}
