/*
 * Shows two cleanup pages, app caches and phone rubbish, in a ViewPager linked to a TabLayout, and
 * routes work between those fragments and a Rubbishimpl task object. Requests go out to
 * mRubbishTaskBack through the init and remove methods. Results come back through the
 * IRubbishBackView callbacks, which switch to the main thread before touching fragments. For phone
 * rubbish, the grouped list is shown first and then used to request each group's files. Removing
 * app caches ends with a toast and the screen closing after a two-second delay.
 */
package com.welmera.wifimanager;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welmera.wifimanager.base.BaseFragmentActivity;
import com.welmera.wifimanager.base.ViewPagerAdapter;
import com.welmera.wifimanager.fragments.rubbishfragment.AppCacheDataFragment;
import com.welmera.wifimanager.fragments.rubbishfragment.PhoneRubbishFragment;
import com.welmera.wifimanager.rubbishcleandata.AppCleanEntity;
import com.welmera.wifimanager.rubbishcleandata.Rubbishimpl;
import com.welmera.wifimanager.rubbishcleandata.task.IRubbishTaskData;

import java.util.ArrayList;
import java.util.List;

public class RubbishCleanActivity extends BaseFragmentActivity implements View.OnClickListener , TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, IRubbishTaskData.IRubbishBackView {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private AppCacheDataFragment mAppCacheDataFragment;
    private PhoneRubbishFragment mPhoneRubbishFragment;

    /**
     * Built in onCreate with this activity as its callback target.
     */
    private IRubbishTaskData.IRubbishTaskBack mRubbishTaskBack;
    /**
     * Created in onCreate on the main thread, so posted work runs there; its pending posts are
     * cleared in onDestroy.
     */
    private Handler mHandler ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubbish);
        mHandler = new Handler();
        ((TextView)findViewById(R.id.title_text)).setText(R.string.cache_rubbish);
        findViewById(R.id.title_back).setOnClickListener(this);
        mTabLayout = findViewById(R.id.cache_table);
        mViewPager = findViewById(R.id.cache_pager);
        mRubbishTaskBack = new Rubbishimpl(this);
        // Page 0 is the app cache fragment and page 1 the phone rubbish fragment; tab positions
        // must match these indices, since onPageSelected looks tabs up by page position.
        List<Fragment> pagerList = new ArrayList<>();
        //创建Fragment
        mAppCacheDataFragment = AppCacheDataFragment.getInstance();
        pagerList.add(mAppCacheDataFragment);
        mPhoneRubbishFragment = PhoneRubbishFragment.getInstance();
        pagerList.add(mPhoneRubbishFragment);
        //设置适配器
        ViewPagerAdapter Vadapter = new ViewPagerAdapter(getSupportFragmentManager(), pagerList);
        mViewPager.setAdapter(Vadapter);
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.addOnTabSelectedListener(this);
    }

    /**
     * 应用缓存界面初始化加载的时候，扫描应用缓存文件
     */
    public void initAppCacheData(){
        if (null != mRubbishTaskBack){
            mRubbishTaskBack.loadAppCahceFileData();
        }
    }

    /**
     * 手机垃圾界面初始化加载的时候，缓存加载 分组的垃圾文件
     */
    public void initPhoneRubbishData(){
        if (null != mRubbishTaskBack){
            mRubbishTaskBack.initSdCardLjGropuData();
        }
    }

    @Override
    public void onClick(View mView) {
        int mId = mView.getId();
        if (mId == R.id.title_back){
            finish();
        }
    }

    /**
     * 删除 选中 的app 的缓存
     * @param listData
     */
    public void begnRemoveData(List<AppCleanEntity> listData){
        if (null != mRubbishTaskBack){
            mRubbishTaskBack.removeSelectAppCacheData(listData);
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab and page selection drive each other through this method and onPageSelected;
        // selecting the page or tab that is already current does not fire the other side again,
        // which ends the exchange.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        TabLayout.Tab mTab = mTabLayout.getTabAt(position);
        mTab.select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        if (null != mTabLayout){
            mTabLayout.removeOnTabSelectedListener(this);
        }
        if (null != mViewPager){
            mViewPager.removeOnPageChangeListener(this);
        }
        // Drops pending posts, so a delayed removal result cannot show a toast or finish after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void scannerViewCallBack(String path) {

    }

    @Override
    public void appCacheChildDataCallBack(List<AppCleanEntity> parentList, List<List<AppCleanEntity>> childList) {
        // Results may arrive off the main thread, so the fragment update goes through
        // runOnUiThread.
        runOnUiThread(() -> {
            mAppCacheDataFragment.updataAppCacheList(parentList,childList);
        });
    }

    @Override
    public void removeAppCacheCallBack(boolean isSuc) {
        // Waits 2000 ms on the main-thread handler, then shows either the success text or
        // delete_fial, closes the fragment's dialog and finishes the activity.
        mHandler.postDelayed(() -> {
            Toast.makeText(RubbishCleanActivity.this,isSuc ? "清理完成" : getString(R.string.delete_fial),
                    Toast.LENGTH_LONG).show();
            mAppCacheDataFragment.closeDialog();
            finish();
        },2000);
    }

    @Override
    public void initSdCardGropuData(List<AppCleanEntity> mList) {
        // Shows the groups first, then asks the task object to load the files for that same list,
        // chaining the second scan onto the first.
        runOnUiThread(() -> {
            if (null != mPhoneRubbishFragment){
                mPhoneRubbishFragment.updateInittData(mList);
                mRubbishTaskBack.loadScCreadLjFile(mList);
            }
        });
    }

    @Override
    public void scannerFileSizeBack(long sizebyte) {

    }

    @Override
    public void backScCardChildAllData(List<List<AppCleanEntity>> mParentList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check skips the update if the fragment reference is unset.
                if(null != mPhoneRubbishFragment){
                    mPhoneRubbishFragment.updateItemGroupAllData(mParentList);
                }
            }
        });
    }
}
