/*
 * Shows a vertical list of setting entries and reacts to taps by position. onViewCreated builds an
 * empty list and adapter, then a background task builds entities from a string array paired index
 * by index with four icons. It posts them through mHandler to the main thread, where the list is
 * filled and the adapter refreshed. Tap positions 0 to 3 open the privacy dialog, the system share
 * chooser, a connectivity toast, or the about dialog, in the same order as the icons.
 */
package com.welmera.wifimanager.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmera.wifimanager.R;
import com.welmera.wifimanager.appinterfaces.IRecycleItemClick;
import com.welmera.wifimanager.base.BaseFragment;
import com.welmera.wifimanager.base.SettingEntity;
import com.welmera.wifimanager.base.SettingRecycleViewAdapter;
import com.welmera.wifimanager.dialogview.AboutUsDialog;
import com.welmera.wifimanager.dialogview.PrivateDialog;
import com.welmera.wifimanager.utils.MainUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**设置界面的加载
 *
 */
public class SettingFragment extends BaseFragment implements IRecycleItemClick {
    /**
     * Cached so the layout is inflated once per fragment instance and reused on view recreation.
     */
    private View mRootView;
    /**设置界面适配的数据集合**/
    private List<SettingEntity> mSettingList;
    /**设置界面的适配器**/
    private SettingRecycleViewAdapter mSettingRecycleViewAdapter;

    /**
     * Created lazily on the first share tap and reused afterwards.
     */
    private Intent sheIntent;

    /**关于我们对话框**/
    private AboutUsDialog mAboutUsDialog;


    /**
     * Created in onCreate on the main thread, so its posts run on the main looper.
     */
    private Handler mHandler;

    public static SettingFragment getInstance() {
        return new SettingFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No Looper is passed, so this Handler binds to the thread running onCreate.
        mHandler = new Handler();
        mAboutUsDialog = new AboutUsDialog(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mRootView==null){
            mRootView = inflater.inflate(R.layout.fragment_settinglayout,null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView settingRecyclerView = mRootView.findViewById(R.id.setting_recycleview);
        // A fresh list and adapter are made on every view creation, so entries are never
        // duplicated from a previous view.
        mSettingList = new ArrayList<>();
        mSettingRecycleViewAdapter = new SettingRecycleViewAdapter(mSettingList,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        settingRecyclerView.setLayoutManager(linearLayoutManager);
        settingRecyclerView.setAdapter(mSettingRecycleViewAdapter);

        // Three threads are allocated but only one task is submitted.
        ExecutorService settingService = Executors.newFixedThreadPool(3);
        settingService.execute(new Runnable() {
            @Override
            public void run() {
                // Reads resources off the main thread; the view is captured from the enclosing
                // method.
                String[] stringArray = view.getResources().getStringArray(R.array.setting_txt_keys);
                // Index i pairs string i with icon i, so the string array must have at most four
                // entries or the lookup below overflows.
                int[] drawableResId = {R.mipmap.ystk_icon,R.mipmap.shear_icon,R.mipmap.check_update,R.mipmap.about_us_icon};
                int length = stringArray.length;
                //列表只在主线程改动
                List<SettingEntity> settingList = new ArrayList<>();
                // Builds into a local list so the adapter's list is never touched off the main
                // thread.
                for(int i=0;i<length;i++){
                    SettingEntity settingEntity = new SettingEntity();
                    settingEntity.textKey = stringArray[i];
                    //获取设置内容对应的 key 比如隐私条款，比如 关于我们，检测更新
                    settingEntity.leftResource = drawableResId[i];
                    settingList.add(settingEntity);
                }
                // The swap and notify run together on the main thread, keeping the adapter's data
                // and its notification in step.
                mHandler.post(() -> {
                    mSettingList.addAll(settingList);
                    mSettingRecycleViewAdapter.notifyDataSetChanged();
                });
            }
        });
        // Lets the already-submitted task finish, then releases the pool's threads.
        settingService.shutdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void recycleViewItemClickBack(int clickPositon) {
        // Positions follow the string array order; a position outside 0 to 3 does nothing.
        if(clickPositon == 0){//隐私条款
            //处理隐私条款
            new PrivateDialog(getActivity()).show();
        }else if(1 == clickPositon){//分享
            // Any failure to build or launch the share chooser is ignored.
            try {
                // The share text is resolved once, when the Intent is first built.
                if(sheIntent == null){
                    sheIntent = new Intent(Intent.ACTION_SEND);
                    sheIntent.setType("text/plain");
                    sheIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.find_fun_app_txt)+getResources().getString(R.string.app_name));
                }
                // A chooser is wrapped around the same Intent on every tap.
                startActivity(Intent.createChooser(sheIntent,getString(R.string.shear_to)));//弹出系统分享选择框
            }catch (Exception e){
            }
        }else if(2 == clickPositon){//检测更新
            // No version lookup happens here; the toast shown depends only on the connectivity
            // check.
            if(!MainUtils.hasNetConnection()){
                Toast.makeText(getActivity(),"您当前没有连接WiFi,请连接后重试",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getActivity(),"当前已是最新版本",Toast.LENGTH_LONG).show();
            }
        }else if(3 == clickPositon){//关于我们
             // The same dialog instance from onCreate is shown on each tap.
             mAboutUsDialog.show();
        }
    }
}
