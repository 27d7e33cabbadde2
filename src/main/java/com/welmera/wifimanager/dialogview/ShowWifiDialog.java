/*
 * Action dialog for one Wi-Fi network. The caller sets a type and name with updateWifiData, which
 * picks the button text and whether the password field and clean option appear. Taps go back
 * through IWifiDialogCallBack as a type plus a password string: connect and disconnect send the
 * stored type, while the clean option sends wifitype_cleanwifipd. Views are bound in onCreate, so
 * updateWifiData only works once the dialog has been created.
 */
package com.welmera.wifimanager.dialogview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.welmera.wifimanager.R;
import com.welmera.wifimanager.appinterfaces.IWifiDialogCallBack;
import com.welmera.wifimanager.base.BaseDialog;
import com.welmera.wifimanager.utils.MainUtils;

public class ShowWifiDialog extends BaseDialog implements View.OnClickListener {

    private final IWifiDialogCallBack mIWifiDialogCallBack;
    private final String mWifiNames;
    private TextView mCleanText, mWifiNameTExt;
    private EditText mInputPassWord;
    private TextView mConnectDisText;
    private View mPasswordView;
    /**
     * Set by updateWifiData and read on click; it stays 0 until the first call.
     */
    private int mWifiType;
    private View mLines;

    public ShowWifiDialog(@NonNull Context context, IWifiDialogCallBack backs) {
        super(context);
        mIWifiDialogCallBack = backs;
        mWifiNames = context.getString(R.string.wifi_names);
    }

    /**
     * A type matching none of the four branches is still stored, but every view keeps what the
     * previous call set. For wifitype_inputpassword the field is emptied so an earlier entry is
     * not resent.
     */
    public void updateWifiData(int type, String wifiName) {
        this.mWifiType = type;
        if (type == MainUtils.wifitype_conned) {
            // INVISIBLE rather than GONE keeps the password area's space, so the dialog's size
            // stays the same across types.
            mPasswordView.setVisibility(View.INVISIBLE);
            mConnectDisText.setText(R.string.wifi_dis_txt);
            mWifiNameTExt.setText(mWifiNames + wifiName);
            mCleanText.setVisibility(View.GONE);
            mLines.setVisibility(View.GONE);

        } else if (MainUtils.wifitype_saved == type) {
            mPasswordView.setVisibility(View.INVISIBLE);
            mConnectDisText.setText(R.string.wifi_connection_txt);
            mWifiNameTExt.setText(mWifiNames + wifiName);
            mCleanText.setVisibility(View.VISIBLE);
            mLines.setVisibility(View.VISIBLE);
        } else if (MainUtils.wifitype_nopassword == type) {
            mPasswordView.setVisibility(View.INVISIBLE);
            mConnectDisText.setText(R.string.wifi_connection_txt);
            mWifiNameTExt.setText(mWifiNames + wifiName);
            mCleanText.setVisibility(View.GONE);
            mLines.setVisibility(View.GONE);
        } else if (MainUtils.wifitype_inputpassword == type) {
            mPasswordView.setVisibility(View.VISIBLE);
            mInputPassWord.setText("");
            mConnectDisText.setText(R.string.wifi_connection_txt);
            mWifiNameTExt.setText(mWifiNames + wifiName);
            mCleanText.setVisibility(View.GONE);
            mLines.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_showwifilayout);
        mCleanText = findViewById(R.id.clean_wifi);
        mLines = findViewById(R.id.clean_lnes);
        mCleanText.setOnClickListener(this);
        mWifiNameTExt = findViewById(R.id.wifiname);
        mPasswordView = findViewById(R.id.passwrod_view);
        mInputPassWord = findViewById(R.id.passwordedit);
        findViewById(R.id.cancle_txt).setOnClickListener(this);
        mConnectDisText = findViewById(R.id.connect_txt);
        mConnectDisText.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.cancle_txt == id) {// 取消
            dismiss();
        } else if (R.id.connect_txt == id) {

            // With the password type, an empty entry shows a toast and leaves the dialog open, and
            // any non-empty text is passed on unchecked with the type. Other types send an empty
            // string as the password.
            if (MainUtils.wifitype_inputpassword == mWifiType) {
                String password = mInputPassWord.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getContext(), R.string.input_password, Toast.LENGTH_LONG).show();

                } else {
                    if (mIWifiDialogCallBack != null) {
                        mIWifiDialogCallBack.wifiDialogCallBack(mWifiType, password);
                    }
                    dismiss();
                }
            } else {
                if (mIWifiDialogCallBack != null) {
                    mIWifiDialogCallBack.wifiDialogCallBack(mWifiType, "");
                }
                dismiss();
            }

        } else if (R.id.clean_wifi == id) {
            // The clean action reports wifitype_cleanwifipd instead of the stored type, with an
            // empty password.
            if (mIWifiDialogCallBack != null) {
                mIWifiDialogCallBack.wifiDialogCallBack(MainUtils.wifitype_cleanwifipd, "");
            }
            dismiss();
        }
    }
}
