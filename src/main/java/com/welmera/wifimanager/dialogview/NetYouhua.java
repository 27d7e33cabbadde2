/*
 * Network optimisation dialog that plays a GIF and then shows live download and upload rates.
 * After onCreate has bound the views, a caller runs updateNetData, which replays the GIF for 3.1
 * seconds and starts one background task that polls WifiSpeedUtils every 3.3 seconds. The task
 * posts formatted text to the views through a Handler, and dismiss stops it by interrupting the
 * pool.
 */
package com.welmera.wifimanager.dialogview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.welmera.wifimanager.Applications;
import com.welmera.wifimanager.R;
import com.welmera.wifimanager.base.BaseDialog;
import com.welmera.wifimanager.utils.MainUtils;
import com.welmera.wifimanager.utils.WifiSpeedUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetYouhua extends BaseDialog {


    public NetYouhua(@NonNull Context context) {
        super(context);
    }

    private ImageView mLoadImage;
    private TextView mUpLoadText,mDownLoadText;
    /**
     * Uses the constructing thread's Looper, so posted text updates run on the thread where the
     * dialog was built.
     */
    private final Handler handler=new Handler();
    private ExecutorService executors;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_net_yh_layout);
         mLoadImage=findViewById(R.id.load_image);
         mUpLoadText=findViewById(R.id.up_load_text);
         mDownLoadText=findViewById(R.id.download_speed_txt);
         findViewById(R.id.title_back).setOnClickListener(view -> {
            dismiss();
        });
        ((TextView) findViewById(R.id.title_text)).setText(R.string.wifi_net_yh);
        Glide.with(Applications.getInstance())
                .asGif()
                .load(R.drawable.wifi_net_yh_images)
                .into(mLoadImage);

    }

    /**
     * Each call restarts both the animation and the polling; a task left from an earlier call is
     * interrupted first, so only one poller writes to the views.
     */
    public void updateNetData(){
        if (mLoadImage!=null){
            Glide.with(Applications.getInstance())
                    .asGif()
                    .load(R.drawable.wifi_net_yh_images)
                    .into(mLoadImage);
            mLoadImage.setVisibility(View.VISIBLE);
        }

        handler.postDelayed(() -> {
            mLoadImage.setVisibility(View.GONE);
        },3100);
        if (executors!=null){
            executors.shutdownNow();
        }
        executors  = Executors.newFixedThreadPool(5);
        executors.execute(new Runnable() {
            public void run() {
                // The loop has no exit condition of its own; it ends only when shutdownNow
                // interrupts the sleep.
                while (true) {
                    final long netSpeed = WifiSpeedUtils.getNetSpeed();
                    final long netSpeed_load = WifiSpeedUtils.getNetSpeed_load();

                    if (netSpeed>0){
                        // The reading is multiplied by 1024 before formatting, so a value of 5
                        // reaches byteToStringUnit as 5120. Zero or negative readings skip the
                        // update and leave the last text shown.
                        String getKb= MainUtils.byteToStringUnit(netSpeed * 1024);
                        handler.post(() -> {
                            mDownLoadText.setText(getKb);
                        });
                    }
                    if (netSpeed_load>0){
                        String getKb= MainUtils.byteToStringUnit(netSpeed_load * 1024);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mUpLoadText.setText(getKb);
                            }
                        });
                    }

                    try {
                        Thread.sleep(3300);
                    } catch (InterruptedException e) {
                        //对话框已关闭
                        return;
                    }
                }
            }
        });
        // shutdown lets the submitted task keep running but stops the pool taking new work, so its
        // threads end once the task returns.
        executors.shutdown();
    }

    @Override
    public void dismiss() {
        if (executors!=null){
            executors.shutdownNow();
        }
        super.dismiss();
    }
}
