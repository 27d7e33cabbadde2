/*
 * Wi-Fi speed dialog for one network given as an IWifi. It shows the name and a signal figure,
 * then polls every two seconds for a delay value and for download and upload rates.
 * updateWifiSeppdData sets the running flag and starts a single task, which loops while the flag
 * stays true and posts each result to the views through the Handler. dismiss clears the flag and
 * interrupts the pool, so the loop ends at its next check or sleep.
 */
package com.welmera.wifimanager.dialogview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welmera.wifimanager.R;
import com.welmera.wifimanager.base.BaseDialog;
import com.welmera.wifimanager.utils.MainUtils;
import com.welmera.wifimanager.utils.WifiSpeedUtils;
import com.welmera.wifimanager.wifimanagerdata.wifitaskdata.IWifi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WifiSpeedTest extends BaseDialog {


    private TextView mWifiName;
    private long resultTime;
    /**
     * Volatile because the worker reads it while dismiss and updateWifiSeppdData write it from
     * another thread.
     */
    private volatile boolean isStartThread = true;
    private ExecutorService executors;
    private final Handler mHandler = new Handler();

    public WifiSpeedTest(@NonNull Context context) {
        super(context);
        isStartThread = false;
    }

    private TextView mXinHoa, mNetDesty;
    TextView mDownLoadDesty, mUpLoadDesty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_speed_layout);
        findViewById(R.id.title_back).setOnClickListener(view -> {
            dismiss();
        });
        ((TextView) findViewById(R.id.title_text)).setText(R.string.wifi_speed_check);
        mXinHoa = findViewById(R.id.title_showtext);
        mWifiName = findViewById(R.id.wifinames);
        mNetDesty = findViewById(R.id.net_desy);
        mDownLoadDesty = findViewById(R.id.download_speed);
        mUpLoadDesty = findViewById(R.id.upload_speed);
    }

    public void updateWifiSeppdData(IWifi wifi) {
        try {
            mWifiName.setText(wifi.name());
            // The signal text is level plus 100; a level of -60 shows as 40 %.
            int wifiXinHao = wifi.level() + 100;
            mXinHoa.setText("信号：" + wifiXinHao + " %");
            isStartThread = true;
            checkWifiXinhao(wifi);
        } catch (Exception e) {
        }
    }

    private void checkWifiXinhao(IWifi wifi) {
        // A poller from an earlier call is interrupted first, so only the new task keeps updating
        // the views.
        if (null != executors) {
            executors.shutdownNow();
        }
        executors = Executors.newFixedThreadPool(5);
        executors.execute(() -> {
            if (null == wifi) {
                return;
            }
            try {

                while (isStartThread) {
                    resultTime = WifiSpeedUtils.getWfiiDiuBao(wifi.ip());
                    final long netSpeed = WifiSpeedUtils.getNetSpeed();
                    final long netSpeed_load = WifiSpeedUtils.getNetSpeed_load();
                    // A zero or negative delay is shown as 1 ms.
                    if (resultTime <= 0) {
                        resultTime = 1;
                    }
                    mHandler.post(() -> {
                        mNetDesty.setText(resultTime + " ms");
                    });
                    if (netSpeed > 0) {

                        // The rate is multiplied by 1024 before formatting, so 3 is passed on as
                        // 3072; non-positive rates leave the old text.
                        String getKb = MainUtils.byteToStringUnit(netSpeed * 1024);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDownLoadDesty.setText(getKb);
                            }
                        });

                    }
                    if (netSpeed_load > 0) {
                        String getKb = MainUtils.byteToStringUnit(netSpeed_load * 1024);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mUpLoadDesty.setText(getKb);
                            }
                        });
                    }

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e1) {
                        //对话框已关闭
                        return;
                    }

                }
            } catch (Exception e) {

            }

        });
        // Stops the pool accepting work; the running task continues until the flag or an interrupt
        // ends it.
        executors.shutdown();
    }

    @Override
    public void dismiss() {
        isStartThread = false;
        if (null != executors) {
            executors.shutdownNow();
        }
        super.dismiss();
    }
}
