/*
 * Entry screen with three tappable rows, each opening its own cleaning or uninstall activity. The
 * three Intents are built once in onCreate and reused on every click. The root view is inflated
 * only once and cached, so a recreated view hierarchy gets the same instance back. onViewCreated
 * attaches this fragment as the click listener. onClick launches the matching activity only when
 * PermissUtils.checkSdCardPermiss returns true.
 */
package com.welmera.wifimanager.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welmera.wifimanager.AppUnInstallMessage;
import com.welmera.wifimanager.R;
import com.welmera.wifimanager.RubbishCleanActivity;
import com.welmera.wifimanager.WXinCleanActivity;
import com.welmera.wifimanager.base.BaseFragment;
import com.welmera.wifimanager.utils.PermissUtils;

/**
 * 主页更多模块
 */
public class MorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Held across view recreation so the layout is inflated only once per fragment instance.
     */
    private View mRootView;
    private Intent mRubbishCleanIntent;
    private Intent mAppUnInstallIntent;
    private Intent mWeixinCleanIntent;

    /**
     * Each call returns a fresh instance with no arguments bundle.
     */
    public static MorFragment getInstance() {
        return new MorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than per click; getActivity is available once the fragment is
        // attached, and the same Intent objects are reused for every launch.
        mRubbishCleanIntent = new Intent(getActivity(),RubbishCleanActivity.class);
        mAppUnInstallIntent = new Intent(getActivity(),AppUnInstallMessage.class);
        mWeixinCleanIntent = new Intent(getActivity(),WXinCleanActivity.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied.
        if(mRootView==null){
            mRootView = inflater.inflate(R.layout.fragment_morlayout,null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRootView is the same object onCreateView returned, so these lookups are equivalent to
        // using view.
        mRootView.findViewById(R.id.laj_clean_view).setOnClickListener(this);
        mRootView.findViewById(R.id.app_clean_view).setOnClickListener(this);
        mRootView.findViewById(R.id.weixin_clean_view).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Views whose id matches none of the three branches do nothing.
        if(R.id.laj_clean_view == v.getId()){
            // When the check returns false nothing is started here; each of the three branches
            // applies the same gate.
            if(PermissUtils.checkSdCardPermiss(getActivity())){
                 startActivity(mRubbishCleanIntent);
            }
        }else if(R.id.app_clean_view == v.getId()){
            if(PermissUtils.checkSdCardPermiss(getActivity())){
                startActivity(mAppUnInstallIntent);
            }
        }else if(R.id.weixin_clean_view == v.getId()){
            if(PermissUtils.checkSdCardPermiss(getActivity())){
                startActivity(mWeixinCleanIntent);
            }
        }
    }
}
