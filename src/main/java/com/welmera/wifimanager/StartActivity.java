/*
 * Splash screen that either shows the first-run dialog and waits for its answer, or opens
 * MainActivity after 1600 ms and closes itself.
 */
package com.welmera.wifimanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.welmera.wifimanager.base.BaseActivity;
import com.welmera.wifimanager.dialogview.FirstPrivateShowDialog;
import com.welmera.wifimanager.dialogview.dialoginterface.IFirstShowDialogBack;
import com.welmera.wifimanager.utils.WifiShearPerData;

public class StartActivity extends BaseActivity implements IFirstShowDialogBack {

    /**
     * Created on the main thread, so the delayed start runs there; onDestroy removes its pending
     * post.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        if (WifiShearPerData.getShearPreferencesData().isNeedShowFirstDialog()){
            FirstPrivateShowDialog mFirstPrivatrDialog = new FirstPrivateShowDialog(this,this);
            mFirstPrivatrDialog.show();
        }else {
            mHandler.postDelayed(() -> startMainActivity(), 1600);
        }
    }

    private void startMainActivity() {
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        //离开启动页后不再打开主界面
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void firstDialogCallBack(boolean isAgree) {
        // Agreeing opens the main screen and finishes this one; refusing only finishes this
        // screen.
        if (isAgree){
            startMainActivity();
        }else {
            finish();
        }
    }
}
