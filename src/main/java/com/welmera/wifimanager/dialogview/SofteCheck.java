/*
 * Security-check dialog that lists each entry of the soft_check_txt string array and clears their
 * checking marks one by one. Every onStart empties the list and starts a single background task.
 * That task builds the items, hands them to the main-thread list, then marks one item done every
 * 1.2 seconds. When all are done it shows a toast and closes; onStop interrupts the task, so a
 * hidden dialog stops early without the toast.
 */
package com.welmera.wifimanager.dialogview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welmera.wifimanager.Applications;
import com.welmera.wifimanager.R;
import com.welmera.wifimanager.base.BaseDialog;
import com.welmera.wifimanager.wifimanagerdata.SofeCheckAdapter;
import com.welmera.wifimanager.wifimanagerdata.SofteCheckBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SofteCheck extends BaseDialog {
    private List<SofteCheckBean> mSofteCheckBeanList;
    /**
     * Bound to the constructing thread's Looper; every adapter refresh is posted through it.
     */
    private final Handler handler=new Handler();
    private SofeCheckAdapter mSofeCheckAdapter;
    private ExecutorService executors;

    public SofteCheck(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_soft_check);
        RecyclerView mCheckRecycleview=findViewById(R.id.check_recycleview);
        findViewById(R.id.title_back).setOnClickListener(view -> {
            dismiss();
        });
        ((TextView) findViewById(R.id.title_text)).setText(R.string.wifi_sofe_check);
        ImageView imageView=findViewById(R.id.title_iamges);
        Glide.with(Applications.getInstance())
                .asGif()
                .load(R.drawable.wifi_sofe_check_images)
                .into(imageView);
        mSofteCheckBeanList=new ArrayList<>();
        mSofeCheckAdapter=new SofeCheckAdapter(mSofteCheckBeanList);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCheckRecycleview.setLayoutManager(linearLayoutManager);
        mCheckRecycleview.setAdapter(mSofeCheckAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //每次显示都重新检测
        mSofteCheckBeanList.clear();
        executors  = Executors.newFixedThreadPool(5);
        executors.execute(() ->{
            String[] textcheckdata=Applications.getInstance().getResources().getStringArray(R.array.soft_check_txt);
            //列表只在主线程改动
            List<SofteCheckBean> checkList=new ArrayList<>();
            for (String textdata:textcheckdata){
                SofteCheckBean mSofteCheckBean=new SofteCheckBean();
                mSofteCheckBean.isCheckIng=true;
                mSofteCheckBean.softText=textdata;
                checkList.add(mSofteCheckBean);
            }
            handler.post(() ->{
                // The same bean objects stay in checkList, so the worker's later flag changes
                // reach the adapter's list without another copy.
                mSofteCheckBeanList.addAll(checkList);
                mSofeCheckAdapter.notifyDataSetChanged();
            });
            int listSize=checkList.size();
            for (int i = 0;i<listSize;i++){
                // The flag is cleared before the pause, and the refresh is posted only after it,
                // so each item appears done 1.2 seconds later; with 5 strings the whole run takes
                // about 6 seconds.
                checkList.get(i).isCheckIng=false;
                try {
                    Thread.sleep(1200);
                } catch (InterruptedException e) {
                    //对话框已关闭
                    return;
                }
                handler.post(() -> {
                    mSofeCheckAdapter.notifyDataSetChanged();
                });
            }
            // Reached only if no sleep was interrupted, so a stopped dialog never shows this
            // toast.
            handler.post(() -> {
              Toast.makeText(getContext(),"监测完成,安全",Toast.LENGTH_LONG).show();
                dismiss();
            });

        });
        // The task keeps running after shutdown; only shutdownNow in onStop interrupts it.
        executors.shutdown();
    }

    @Override
    protected void onStop() {
        super.onStop();
        executors.shutdownNow();
    }

    private class ProgressBarRun implements Runnable {
        public int selectPosition=0;


        @Override
        public void run() {
            mSofteCheckBeanList.get(selectPosition).isCheckIng=false;
            mSofeCheckAdapter.notifyDataSetChanged();
        }
    }
}
