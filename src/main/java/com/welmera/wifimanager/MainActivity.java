/*
 * Hosts the three main pages in a ViewPager with a bottom bar of three texts, and asks for storage
 * and phone permissions at start. Taps on the bar move the pager, and page changes mark the
 * matching text as selected, so the bar and pager stay in step. The WiFi page at index 1 is shown
 * first. Permission results send the user to this app's system settings on denial or, for the WiFi
 * request when granted, tell the kept WifiFragment to start its WiFi handling.
 */
package com.welmera.wifimanager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welmera.wifimanager.base.BaseFragmentActivity;
import com.welmera.wifimanager.base.ViewPagerAdapter;
import com.welmera.wifimanager.fragments.MorFragment;
import com.welmera.wifimanager.fragments.SettingFragment;
import com.welmera.wifimanager.fragments.WifiFragment;
import com.welmera.wifimanager.utils.PermissUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener , View.OnClickListener{

    private ViewPager viewPager;
    /**
     * Kept as a field because the WiFi permission result calls into it later.
     */
    private WifiFragment mWifiFragment;
    private TextView mOneText;
    private TextView mTwoText;
    private TextView mThreeText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewpagers);
        mOneText = findViewById(R.id.bottom_one_text);
        mOneText.setOnClickListener(this);
        mTwoText = findViewById(R.id.bottom_two_text);
        mTwoText.setOnClickListener(this);
        mThreeText = findViewById(R.id.bottom_three_text);
        mThreeText.setOnClickListener(this);
        // Page order fixes the indices used elsewhere: 0 MorFragment, 1 WifiFragment, 2
        // SettingFragment, matching bottom texts one to three.
        List<Fragment> pagerList = new ArrayList<>();
        //创建Fragment
        mWifiFragment = WifiFragment.getInstance();
        pagerList.add(MorFragment.getInstance());
        pagerList.add(mWifiFragment);
        pagerList.add(SettingFragment.getInstance());
        //设置适配器
        ViewPagerAdapter Vadapter = new ViewPagerAdapter(getSupportFragmentManager(), pagerList);
        viewPager.setAdapter(Vadapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(1);
        PermissUtils.checkAndRequestSdCardAndPhonePermiss(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only the first grant result is checked, and an empty result array does nothing. Any
            // exception thrown here is caught and ignored.
            if (PermissUtils.requestSdPermissCallBack == requestCode){
                if (grantResults.length > 0 && PackageManager.PERMISSION_DENIED == grantResults[0]){
                    startToPermissForUse();
                }
            }else if(PermissUtils.requestwifipermisscallback == requestCode){
                if (grantResults.length > 0){
                    if (PackageManager.PERMISSION_DENIED == grantResults[0]){
                        startToPermissForUse();
                    }else {
                        mWifiFragment.initWifiManagerAndOpenWifi();
                    }
                }
            }
        }catch (Exception e){}
    }

    private void startToPermissForUse() {
        // Opens this app's system details screen, where permissions can be changed, and shows the
        // set_base_permiss message as a long toast.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        Toast.makeText(MainActivity.this, R.string.set_base_permiss , Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        checkBottomBtnStauts(position);
    }

    private void checkBottomBtnStauts(int position){
        // Exactly one of the three texts is selected for pages 0 to 2; any other position leaves
        // all three unchanged.
        if (0 == position){
            mOneText.setSelected(true);
            mTwoText.setSelected(false);
            mThreeText.setSelected(false);
        }else if (1 == position){
            mOneText.setSelected(false);
            mTwoText.setSelected(true);
            mThreeText.setSelected(false);
        }else if (2 == position) {
            mOneText.setSelected(false);
            mTwoText.setSelected(false);
            mThreeText.setSelected(true);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View mView) {
        // Each bottom text maps to its page index; when the page changes, onPageSelected updates
        // the selected states.
        switch (mView.getId()){
            case R.id.bottom_one_text:
                viewPager.setCurrentItem(0);
                break;
            case R.id.bottom_two_text:
                viewPager.setCurrentItem(1);
                break;
            case R.id.bottom_three_text:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
