/*
 * Shows a pull-to-refresh list of nearby Wi-Fi networks and runs connect, disconnect and forget
 * actions on them through an IWifiManager created in onCreate. When location permission, the
 * location service or Wi-Fi is unavailable, a single hint text replaces the list, and txtopentype
 * records which action a tap on that hint performs. Scan results arrive in onWifiChanged, because
 * the fragment registers itself as the manager's listener, and are rebuilt into mAdapterList, the
 * list instance the adapter was given. A row tap stores the chosen network in wifi and opens
 * ShowWifiDialog, whose callback later acts on that same stored network. Background work (the
 * packet-loss check and the retry loop that turns Wi-Fi on) runs on short-lived thread pools and
 * returns to the UI through mHandler.
 */
package com.welmera.wifimanager.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welmera.wifimanager.R;
import com.welmera.wifimanager.appinterfaces.IRecycleItemClick;
import com.welmera.wifimanager.appinterfaces.IWifiClickCallBack;
import com.welmera.wifimanager.appinterfaces.IWifiDialogCallBack;
import com.welmera.wifimanager.base.BaseFragment;
import com.welmera.wifimanager.dialogview.NetYouhua;
import com.welmera.wifimanager.dialogview.ShowWifiDialog;
import com.welmera.wifimanager.dialogview.SofteCheck;
import com.welmera.wifimanager.dialogview.WifiSpeedTest;
import com.welmera.wifimanager.utils.MainUtils;
import com.welmera.wifimanager.utils.PermissUtils;
import com.welmera.wifimanager.utils.WifiSpeedUtils;
import com.welmera.wifimanager.wifimanagerdata.WifiDataBean;
import com.welmera.wifimanager.wifimanagerdata.WifiRecycleViewAdapter;
import com.welmera.wifimanager.wifimanagerdata.wifitaskdata.IWifi;
import com.welmera.wifimanager.wifimanagerdata.wifitaskdata.IWifiManager;
import com.welmera.wifimanager.wifimanagerdata.wifitaskdata.OnWifiChangeListener;
import com.welmera.wifimanager.wifimanagerdata.wifitaskdata.OnWifiStateChangeListener;
import com.welmera.wifimanager.wifimanagerdata.wifitaskdata.State;
import com.welmera.wifimanager.wifimanagerdata.wifitaskdata.WifiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WifiFragment extends BaseFragment implements View.OnClickListener, IRecycleItemClick,
        OnWifiChangeListener, IWifiDialogCallBack, OnWifiStateChangeListener, IWifiClickCallBack {

    /**
     * Returns a new fragment on every call; no instance is cached or shared.
     */
    public static WifiFragment getInstance() {
        return new WifiFragment();
    }

    private View mRootView;
    private SwipeRefreshLayout mSwipRefresh;
    private WifiRecycleViewAdapter mWifiAdapter;
    private TextView mDefShowText;
    private List<WifiDataBean> mAdapterList;
    /**
     * Created in onCreate on the main thread, so runnables posted from worker threads run on the
     * main thread, where views may be touched.
     */
    private Handler mHandler;
    private IWifiManager mIWifiManager;
    private ShowWifiDialog mShowWifiDialog;
    /**
     * Network chosen by the latest row tap; wifiDialogCallBack reads it, so the dialog callback
     * relies on recycleViewItemClickBack having set it first.
     */
    private IWifi wifi;
    private NetYouhua mNetYouhua;
    private SofteCheck mSoftCheck;
    private WifiSpeedTest mWifiSpeedTest;
    /**
     * Connected network from the latest non-empty scan, or null after an empty one; the safety
     * check and speed test refuse to open while it is null.
     */
    private IWifi mConnectionWifiBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // Both listeners are registered here, before onViewCreated or a refresh can start a scan.
        mIWifiManager = WifiManager.create(getActivity());
        mShowWifiDialog = new ShowWifiDialog(getActivity(), this);
        mIWifiManager.setOnWifiChangeListener(this);
        mIWifiManager.setOnWifiStateChangeListener(this);
        mNetYouhua = new NetYouhua(getActivity());
        mSoftCheck = new SofteCheck(getActivity());
        mWifiSpeedTest = new WifiSpeedTest(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and returned again if the view is recreated, so the lookups in
        // onViewCreated find the same widgets each time.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_wifilayout, null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView mRecy = mRootView.findViewById(R.id.wifi_recycleview);
        mSwipRefresh = mRootView.findViewById(R.id.wifi_refreshview);
        mDefShowText = mRootView.findViewById(R.id.def_scanner_wifi_txt);
        mDefShowText.setOnClickListener(this);
        mSwipRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The adapter receives this list instance, and onWifiChanged only clears and refills it in
        // place.
        mAdapterList = new ArrayList<>();
        mWifiAdapter = new WifiRecycleViewAdapter(getActivity(), mAdapterList, this, this);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecy.setLayoutManager(mManager);
        mRecy.setAdapter(mWifiAdapter);
        // A pull only scans when permission, location service and Wi-Fi are all available;
        // otherwise the spinner is stopped at once, since onWifiChanged is the only other place
        // that turns it off.
        mSwipRefresh.setOnRefreshListener(() -> {
            if (PermissUtils.checkAndRequestWifiPermiss(getActivity())
                    && PermissUtils.isLocServiceEnable(getActivity()) && mIWifiManager.isOpened()) {
                mSwipRefresh.setRefreshing(true);
                mIWifiManager.scanWifi();
            } else {
                mSwipRefresh.setRefreshing(false);
            }
        });
        /****
         * 首先位置权限是否打开，没有开启加载默认页面
         */
        boolean checkAndRequestWifiPermiss = PermissUtils.checkAndRequestWifiPermiss(getActivity());
        // Without permission the method returns before initialization, so the hint shows the
        // permission state and no scan is started.
        if (!checkAndRequestWifiPermiss) {
            mDefShowText.setVisibility(View.VISIBLE);
            mDefShowText.setText(R.string.wifi_dingwei_txt);
            txtopentype = textdoType_openPermiss;
            return;
        }
        /***
         * 初始化WIFI服务
         */
        initWifiManagerAndOpenWifi();
    }

    //初始化wifi 并打开wifi
    public void initWifiManagerAndOpenWifi() {
        /****
         * 需要判断定位服务开启情况
         */
        boolean isLocServiceEnable = PermissUtils.isLocServiceEnable(getActivity());
        // Three outcomes: location and Wi-Fi both on starts a scan; location on with Wi-Fi off
        // shows the open-Wi-Fi hint; location off shows the location hint and sets the resume
        // flag.
        if (isLocServiceEnable) {
            boolean isopen = mIWifiManager.isOpened();
            if (!isopen) {
                mDefShowText.setVisibility(View.VISIBLE);
                mDefShowText.setText(R.string.wifi_no_open_txt);
                txtopentype = txtdoType_openWifi;
                return;
            }
            //可以开始扫描WIFI
            mIWifiManager.scanWifi();
        } else {
            // Makes onResume run this method again, covering the return from the location settings
            // screen opened from the hint; nothing in this class sets it back to false.
            isNeedResumeInitWifi = true;
            //提示开启定位服务
            mDefShowText.setVisibility(View.VISIBLE);
            mDefShowText.setText(R.string.wifi_open_dw_txt);
            txtopentype = textdoType_opendingwei;
        }
    }

    private boolean isNeedResumeInitWifi = false;

    @Override
    public void onResume() {
        super.onResume();
        // Zeroes the retry counter used by the open-Wi-Fi loop in onClick; this is the only place
        // it is reset.
        openWifiSize = 0;
        if (isNeedResumeInitWifi) {
            //从开启定位窗口回来，需要重新初始化
            initWifiManagerAndOpenWifi();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /***
     * RecycleView 点击
     *
     * @param position
     */
    @Override
    public void recycleViewItemClickBack(int position) {
        // The position indexes mAdapterList directly, so it must match the order the adapter
        // displays.
        wifi = mAdapterList.get(position).wifi;
        // Every branch overwrites this initial value, and the checks run in priority order, so a
        // network that is both connected and saved is treated as connected.
        int wifiType = MainUtils.wifitype_conned;
        if (wifi.isConnected()) {
            wifiType = MainUtils.wifitype_conned;
        } else if (wifi.isSaved()) {
            wifiType = MainUtils.wifitype_saved;
        } else if (!wifi.isEncrypt()) {
            //该WIFI 无加密方式wifiType 当开放
            wifiType = MainUtils.wifitype_nopassword;
        } else {
            wifiType = MainUtils.wifitype_inputpassword;
        }
        mShowWifiDialog.show();
        mShowWifiDialog.updateWifiData(wifiType, wifi.name());
    }

    @Override
    public void wifiDialogCallBack(int clickType, String mPasswordStr) {
        // Repeats the same priority order as the row tap so the action matches the dialog type
        // that was shown; clickType is only consulted for saved networks and the password only for
        // encrypted ones.
        if (wifi.isConnected()) {
            mIWifiManager.disConnectWifi();
        } else if (wifi.isSaved()) {
            //当已经保存过的要连接,或删除当前保存的wifi,或直接连接当前wifi
            if (MainUtils.wifitype_cleanwifipd == clickType) {
                mIWifiManager.removeWifi(wifi);
            } else {
                mIWifiManager.connectSavedWifi(wifi);
            }
        } else if (!wifi.isEncrypt()) {
            //该wifi无加密
            mIWifiManager.connectOpenWifi(wifi);
        } else {
            //加密连接
            mIWifiManager.connectEncryptWifi(wifi, mPasswordStr);
        }
    }

    /***
     * 检测网络丢包情况
     */
    private void checkWifiXinhao() {
        // A new pool is made per call and shut down right after the task is submitted; shutdown
        // lets that task finish and then releases the thread.
        ExecutorService fixedThreadPool = Executors.newFixedThreadPool(5);
        fixedThreadPool.execute(() -> {
            try {
                // The field is copied to a local so that a later scan setting it to null cannot
                // affect this run after the null check.
                IWifi mConnectionWifiBean = this.mConnectionWifiBean;
                if (null == mConnectionWifiBean) {
                    return;
                }
                long wfiiDiuBao = WifiSpeedUtils.getWfiiDiuBao(mConnectionWifiBean.ip());
                // The measured value is posted through mHandler so the adapter is updated on the
                // main thread; any exception from the measurement is discarded and the title is
                // left unchanged.
                mHandler.post(() -> {
                    mWifiAdapter.updateTitleData(wfiiDiuBao);
                });
            } catch (Exception e) {
            }
        });
        fixedThreadPool.shutdown();
    }

    /***
     * 扫描WIFI网络回调
     *
     * @param list
     */
    @Override
    public void onWifiChanged(List<IWifi> list) {
        try {
            // Every delivered result ends the refresh spinner, whether it holds networks or not.
            mSwipRefresh.setRefreshing(false);
            // On a null or empty result the connected network is cleared; if everything is
            // available the hint offers a refresh, if location is on but Wi-Fi off it offers
            // opening Wi-Fi, and otherwise the hint text is left as it was.
            if (null == list || list.size() == 0) {
                mConnectionWifiBean = null;
                if (PermissUtils.checkAndRequestWifiPermiss(getActivity())
                        && PermissUtils.isLocServiceEnable(getActivity()) && mIWifiManager.isOpened()) {
                    mDefShowText.setVisibility(View.VISIBLE);
                    mDefShowText.setText(R.string.txt_no_data);
                    txtopentype = txtdoType_refresh;
                } else {
                    //定位服务已开启
                    if (PermissUtils.isLocServiceEnable(getActivity()) && !mIWifiManager.isOpened()) {
                        //提示打开WIFI
                        mDefShowText.setVisibility(View.VISIBLE);
                        mDefShowText.setText(R.string.wifi_no_open_txt);
                        txtopentype = txtdoType_openWifi;
                    }
                }
                mAdapterList.clear();
            } else {
                mDefShowText.setVisibility(View.GONE);
                mAdapterList.clear();
                for (IWifi mWifiBean : list) {
                    WifiDataBean mBean = new WifiDataBean();
                    if (mWifiBean.isConnected()) {
                        mBean.reycleItemType = 0;
                        //同时更新WIFI信息
                        mBean.xinhao = 100 + mWifiBean.level();
                        // If several entries report connected, the last one wins, and each of them
                        // starts its own packet-loss check.
                        this.mConnectionWifiBean = mWifiBean;
                        //检测丢包情况
                        checkWifiXinhao();
                    } else {
                        mBean.reycleItemType = 1;
                    }
                    mBean.wifi = mWifiBean;
                    mAdapterList.add(mBean);
                }
            }
            // The list is rebuilt in full on each result, so the adapter is told that everything
            // changed.
            mWifiAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }

    }

    @Override
    public void onStateChanged(State state) {
        // Any Wi-Fi state change re-measures against the connected network from the last scan, and
        // does nothing if there is none.
        checkWifiXinhao();
    }

    /**
     * Action code for a tap on the hint, one of the four constants below, or 4 while Wi-Fi is
     * being opened; 4 matches none, so a tap during that time only shows the loading toast.
     */
    private int txtopentype;
    private final int txtdoType_openWifi = 0;
    private final int textdoType_opendingwei = 1;
    private final int textdoType_openPermiss = 2;
    private final int txtdoType_refresh = 3;

    @Override
    public void onClick(View v) {
        //加载默认页面，显示的WIFI状态
        if (R.id.def_scanner_wifi_txt == v.getId()) {
            if (txtopentype == txtdoType_openWifi) {
                mIWifiManager.openWifi();
                mDefShowText.setText(R.string.opening_wifi);
                txtopentype = 4;
                doWifiThread = true;
                ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Polls once per second: reads the state, sleeps, and asks again to open
                        // Wi-Fi if it was off. If Wi-Fi never reports on, openWifiSize reaches 5
                        // after about five passes, and the hint is restored with code 0 so a tap
                        // can retry.
                        while (doWifiThread) {
                            try {
                                openWifiSize++;
                                boolean opened = mIWifiManager.isOpened();
                                Thread.sleep(1000);
                                if (!opened) {
                                    mIWifiManager.openWifi();
                                }
                                if (opened) {
                                    // Ending the loop and scanning on the main thread leaves the
                                    // hint text visible until onWifiChanged hides it on a
                                    // non-empty result.
                                    doWifiThread = false;
                                    mHandler.post(() -> {
                                        //开始扫描WIFI
                                        mDefShowText.setText(R.string.scanner_wifi);
                                        mIWifiManager.scanWifi();
                                    });
                                } else {
                                    if (openWifiSize >= 5) {
                                        //多次尝试仍无法打开
                                        mHandler.post(() -> {
                                            mDefShowText.setVisibility(View.VISIBLE);
                                            mDefShowText.setText(R.string.wifi_no_open_txt);
                                            txtopentype = txtdoType_openWifi;
                                            Toast.makeText(getActivity(), "WiFi打开失败，请手动打开", Toast.LENGTH_LONG).show();
                                        });
                                        doWifiThread = false;
                                        break;
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });
                fixedThreadPool.shutdown();
            } else if (txtopentype == textdoType_opendingwei) {
                //需要开启WIFI 定位功能
                Intent locIntent = new Intent();
                // Opens the location settings screen in a new task; if no activity handles that
                // action, the same intent is retried with the general settings screen.
                locIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                locIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(locIntent);
                } catch (ActivityNotFoundException e) {
                    try {
                        locIntent.setAction(Settings.ACTION_SETTINGS);
                        startActivity(locIntent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } else if (txtopentype == textdoType_openPermiss) {
                //打开权限；
                PermissUtils.checkAndRequestWifiPermiss(getActivity());
            } else if (txtopentype == txtdoType_refresh) {
                mDefShowText.setVisibility(View.VISIBLE);
                mDefShowText.setText(R.string.load_data);
                mIWifiManager.scanWifi();
            } else {
                Toast.makeText(getActivity(), R.string.load_data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Written by the worker loop and by onClick and read on each pass of the loop; it starts as
     * true.
     */
    private boolean doWifiThread = true;
    private int openWifiSize = 0;

    /***
     * 功能按钮点击
     *
     * @param type 0:优化 1:安全 2:测速
     */
    @Override
    public void wifiClickBack(int type) {
        // Network optimization opens without a connection, while the safety check and speed test
        // need mConnectionWifiBean, which only a scan containing a connected network sets.
        switch (type) {
            case MainUtils.wifi_click_net_yh:
                //网络优化
                if (null != mNetYouhua) {
                    mNetYouhua.show();
                    mNetYouhua.updateNetData();
                }
                break;
            case MainUtils.wifi_click_softe_check:
                if (null == mConnectionWifiBean) {
                    Toast.makeText(getActivity(), "请先连接WiFi", Toast.LENGTH_LONG).show();
                    return;
                }
                //安全检测
                if (null != mSoftCheck) {
                    mSoftCheck.show();
                }
                break;
            case MainUtils.wifi_click_net_check:
                if (null == mConnectionWifiBean) {
                    Toast.makeText(getActivity(), "请先连接WiFi", Toast.LENGTH_LONG).show();
                    return;
                }
                //测速
                if (null != mWifiSpeedTest) {
                    mWifiSpeedTest.show();
                }
                // The speed test receives the connected network taken from the last scan, not a
                // fresh lookup.
                mWifiSpeedTest.updateWifiSeppdData(mConnectionWifiBean);
                break;
        }

    }
}
