/*
 * Lists nearby Wi-Fi networks through IWifiManager and lets the user connect, disconnect or forget
 * one. Scanning is gated, in order, on the Wi-Fi permission, the location service and Wi-Fi being
 * on. When a gate fails, mDefText shows a message and txtopentype records what a tap on that text
 * should do. Tapping a network picks an option from its state and shows ShowWifiDialog, whose
 * answer returns in wifiDialogCallBack and acts on the same stored network. Scan results arrive in
 * onWifiChanged, which refills the list and, 500 ms later, starts a looping background call on the
 * connected network's ip; stopPingThread interrupts that loop on the next result and on destroy.
 */
package com.welmera.wifimanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welmera.wifimanager.appinterfaces.IRecycleItemClick;
import com.welmera.wifimanager.appinterfaces.IWifiDialogCallBack;
import com.welmera.wifimanager.base.BaseActivity;
import com.welmera.wifimanager.dialogview.ShowWifiDialog;
import com.welmera.wifimanager.utils.MainUtils;
import com.welmera.wifimanager.utils.PermissUtils;
import com.welmera.wifimanager.utils.WifiSpeedUtils;
import com.welmera.wifimanager.wifimanagerdata.WifiListAdapter;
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

public class WifiListActivity extends BaseActivity implements View.OnClickListener, IRecycleItemClick, OnWifiChangeListener, IWifiDialogCallBack, OnWifiStateChangeListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mWifiRecycleView;
    private WifiListAdapter mWifiListAdapter;
    private List<IWifi> mWifisList;
    private IWifiManager mIWifiManager;
    private TextView mDefText;
    /**
     * Action for a tap on mDefText, one of the five constants below. The opening state has no
     * branch of its own and falls through to the toast.
     */
    private int txtopentype;
    private final int txtdoType_openWifi = 0;
    private final int textdoType_opendingwei = 1;
    private final int textdoType_openPermiss = 2;
    private final int txtdoType_refresh = 3;
    private final int textdotype_opening = 4;
    /**
     * Network last tapped in the list; wifiDialogCallBack acts on it, so the dialog answer always
     * refers to the latest tap.
     */
    private IWifi wifi;
    private Handler mHandler;
    private ShowWifiDialog mShowWifiDialog;
    /**
     * Set once the location service is found off. It is never cleared, so from then on every
     * onResume re-runs the gate checks.
     */
    private boolean isNeedResumeInitWifi = false;
    //一直在ping已连接网络的线程，同一时间只有一个
    private ExecutorService mPingService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifilist_layout);
        findViewById(R.id.title_back).setOnClickListener(this);
        mSwipeRefreshLayout = findViewById(R.id.ref_resh_wifi_list);
        mWifiRecycleView = findViewById(R.id.wifilist_reyccleview);
        mDefText = findViewById(R.id.def_wifi_txt);
        mHandler = new Handler();
        mDefText.setOnClickListener(this);
        initRecycleViewAndListener();
        mShowWifiDialog = new ShowWifiDialog(this, this);
    }

    /**
     * wifilist适配器和监听器*/
    private void initRecycleViewAndListener() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mWifiRecycleView.setLayoutManager(linearLayoutManager);
        mWifisList = new ArrayList<>();
        mWifiListAdapter = new WifiListAdapter(mWifisList, this);
        mWifiRecycleView.setAdapter(mWifiListAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Each failed gate turns the spinner off at once. Only with permission, location and Wi-Fi
        // all on does the scan start, and onWifiChanged turns the spinner off when results come.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (PermissUtils.checkAndRequestWifiPermiss(WifiListActivity.this)) {
                if (PermissUtils.isLocServiceEnable(WifiListActivity.this)) {
                    if (mIWifiManager.isOpened()) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        mIWifiManager.scanWifi();
                    } else {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Listeners are attached before the first scan below, so its result reaches this activity.
        mIWifiManager = WifiManager.create(this);
        mIWifiManager.setOnWifiChangeListener(this);
        mIWifiManager.setOnWifiStateChangeListener(this);
        // When permission is missing, a tap on the text requests it again; otherwise the remaining
        // gates run now.
        if (!PermissUtils.checkAndRequestWifiPermiss(this)) {
            //缺少权限
            mDefText.setVisibility(View.VISIBLE);
            mDefText.setText(R.string.wifi_dingwei_txt);
            txtopentype = textdoType_openPermiss;
        } else {
            initWifiManagerAndOpenWifi();
        }
    }
    /**
     * 初始化wifi开关*/
    private void initWifiManagerAndOpenWifi()
    {
        // Location off is checked before Wi-Fi off. The text then sends the user to settings, and
        // onResume checks again on return.
        if (!PermissUtils.isLocServiceEnable(this)) {
            //手动打开定位服务
            isNeedResumeInitWifi = true;
            mDefText.setVisibility(View.VISIBLE);
            mDefText.setText(R.string.wifi_open_dw_txt);
            txtopentype = textdoType_opendingwei;
        } else {
            //手机打开定位服务
            if (!mIWifiManager.isOpened()) {
                mDefText.setVisibility(View.VISIBLE);
                mDefText.setText(R.string.wifi_no_open_txt);
                txtopentype = txtdoType_openWifi;
            } else {
                mIWifiManager.scanWifi();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedResumeInitWifi) {//定位服务可能已在设置中打开
            initWifiManagerAndOpenWifi();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; an empty array, as from a cancelled request, does
        // nothing. A denial opens this app's details page in system settings so the permission can
        // be granted there.
        if (PermissUtils.requestwifipermisscallback == requestCode) {
            try {
                if (grantResults.length > 0) {
                    if (PackageManager.PERMISSION_DENIED != grantResults[0]) {//系统同意权限
                        initWifiManagerAndOpenWifi();
                    } else {//用户拒绝,打开权限设置页面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                        Toast.makeText(WifiListActivity.this, R.string.set_base_permiss, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back finishes the activity; the id check below still runs but cannot match.
        if (R.id.title_back == id) {
            finish();
        }
        if (R.id.def_wifi_txt == id) {
            // Opening Wi-Fi is followed by two 300 ms steps: the scanning text appears after 300
            // ms, then at about 600 ms a scan starts only if Wi-Fi reports open. If Wi-Fi is not
            // open by then, nothing more happens and txtopentype stays at opening, so later taps
            // only toast.
            if (txtdoType_openWifi == txtopentype) {
                mIWifiManager.openWifi();
                mDefText.setText(R.string.opening_wifi);
                txtopentype = textdotype_opening;
                mHandler.postDelayed(() -> {
                    mDefText.setText(R.string.scanner_wifi);
                    mHandler.postDelayed(() -> {
                        if (mIWifiManager.isOpened()) {
                            mDefText.setText(R.string.scanner_wifi);
                            mIWifiManager.scanWifi();
                        }
                    }, 300);
                }, 300);
            } else if (textdoType_opendingwei == txtopentype) {//打开定位服务
                // If no location settings screen exists, the general settings screen is tried, and
                // a failure there is only printed.
                final Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex)//防止出现异常
                {
                    // The location settings activity may not be found.
                    // In that case show the general settings.
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (textdoType_openPermiss == txtopentype) {
                PermissUtils.checkAndRequestWifiPermiss(this);
            } else if (txtdoType_refresh == txtopentype) {//重新扫描
                mDefText.setVisibility(View.VISIBLE);
                mDefText.setText(R.string.load_data);
                mIWifiManager.scanWifi();
            } else {
                Toast.makeText(WifiListActivity.this, R.string.load_data, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void recycleViewItemClickBack(int position) {
        wifi = mWifisList.get(position);
        // The order of checks is connected, saved, open, encrypted, so a saved network that is
        // also encrypted gets the saved option and no password is asked. The chosen option and the
        // network name are handed to the dialog after it is shown.
        int option = MainUtils.wifitype_conned;//0 表示断开连上的wifi,1表示加载已保存的wifi，2表示直接打开无加密WiFi，3表示弹dialog连接wifi
        if (wifi.isConnected()) {//表示断开wifi
            option = MainUtils.wifitype_conned;
        } else {
            if (wifi.isSaved()) {//表示保存过的wifi
                option = MainUtils.wifitype_saved;
            } else {//是否有加密
                if (!wifi.isEncrypt()) {//表示无加密
                    option = MainUtils.wifitype_nopassword;
                } else {//有加密弹dialog输入密码
                    option = MainUtils.wifitype_inputpassword;
                }
            }
        }
        mShowWifiDialog.show();
        mShowWifiDialog.updateWifiData(option, wifi.name());
    }

    @Override
    public void onWifiChanged(List<IWifi> wifiList) {
        // Results, empty or not, always end the pull-to-refresh spinner.
        mSwipeRefreshLayout.setRefreshing(false);
        // Empty or null result: the ping loop is stopped and the list cleared. The no-data text
        // with a rescan action appears only when permission, location and Wi-Fi are all fine. With
        // Wi-Fi off, or with permission or location failing, it returns and leaves the text as it
        // was.
        if (null == wifiList || wifiList.size() == 0) {
            stopPingThread();
            mWifisList.clear();
            mWifiListAdapter.notifyDataSetChanged();
            if (PermissUtils.checkAndRequestWifiPermiss(this)) {
                if (PermissUtils.isLocServiceEnable(this)) {
                    if (!mIWifiManager.isOpened()) {
                        return;
                    } else {
                        mDefText.setVisibility(View.VISIBLE);
                        mDefText.setText(R.string.txt_no_data);
                        txtopentype = txtdoType_refresh;
                    }
                }
            }
            return;
        }

        mDefText.setVisibility(View.GONE);
        mWifisList.clear();
        mWifisList.addAll(wifiList);
        mWifiListAdapter.notifyDataSetChanged();
        // After 500 ms the first connected network in the refreshed list is looked up. Any
        // previous loop is stopped before a new one starts, so at most one loop from this path
        // runs.
        mHandler.postDelayed(() -> {
            showWifi = null;
            if (mWifisList.size() > 0) {
                for (IWifi iWifi : mWifisList) {
                    if (iWifi.isConnected()) {
                        showWifi = iWifi;
                        break;
                    }
                }
            }
            stopPingThread();
            if (null != showWifi) {
                final IWifi pingWifi = showWifi;
                // A single task runs on this pool. shutdown() only refuses new tasks, so the loop
                // keeps going until shutdownNow() in stopPingThread interrupts it. An interrupt
                // during the sleep ends the loop at once; one arriving during the call leaves the
                // interrupt flag set, so the next sleep throws right away and the loop still ends.
                mPingService = Executors.newFixedThreadPool(5);
                mPingService.execute(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            WifiSpeedUtils.getWfiiDiuBao(pingWifi.ip());
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                //已换了网络或界面已关闭
                                return;
                            }
                        }
                    }
                });
                mPingService.shutdown();

            } else {
                Log.e("wifidebug", "11111网络不可用");
            }
        }, 500);

    }

    @Override
    public void wifiDialogCallBack(int option, String password) {
        // The branch is chosen again from the network's current state, not from option. option
        // only separates forgetting from reconnecting for a saved network, and password is used
        // only for an encrypted, unsaved one.
        if (wifi.isConnected()) {//表示断开连上的wifi
            mIWifiManager.disConnectWifi();
        } else {
            if (wifi.isSaved()) {//表示保存过的wifi
                if (MainUtils.wifitype_cleanwifipd == option) {//删除保存的数据
                    mIWifiManager.removeWifi(wifi);
                } else {//加载已保存的wifi数据，无需密码
                    mIWifiManager.connectSavedWifi(wifi);
                }
            } else {//是否有加密
                if (!wifi.isEncrypt()) {//表示无加密
                    mIWifiManager.connectOpenWifi(wifi);
                } else {//有加密弹dialog输入密码
                    mIWifiManager.connectEncryptWifi(wifi, password);
                }
            }
        }
    }
    /**
     * Connected network found by the last lookup; both onStateChanged and the delayed runnable in
     * onWifiChanged write it.
     */
    IWifi showWifi = null;
    @Override
    public void onStateChanged(State state) {
        // On each state change, the first connected network in the current list gets 15
        // back-to-back calls on its own short-lived pool. That pool is not kept in mPingService,
        // so stopPingThread does not interrupt it; it ends after the 15 calls.
        showWifi = null;
        if (mWifisList.size() > 0) {
            for (IWifi iWifi : mWifisList) {
                if (iWifi.isConnected()) {
                    showWifi = iWifi;
                    break;
                }
            }
        }
        if (null != showWifi) {
            final IWifi pingWifi = showWifi;
            ExecutorService pingService = Executors.newFixedThreadPool(5);
            pingService.execute(new Runnable() {
                @Override
                public void run() {
                    for(int i=0;i<15;i++){
                        WifiSpeedUtils.getWfiiDiuBao(pingWifi.ip());
                    }
                }
            });
            pingService.shutdown();

        } else {
            Log.e("wifidebug", "网络不可用");
        }
       Log.e("wifidebug","--------onStateChanged()-----------"+state);
    }

    @Override
    protected void onDestroy() {
        //关闭后扫描结果不再回到这里，也不再开始ping
        mIWifiManager.setOnWifiChangeListener(null);
        mIWifiManager.setOnWifiStateChangeListener(null);
        // Drops the pending 300 ms runnables from opening Wi-Fi and the 500 ms lookup from
        // onWifiChanged, so none of them runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        stopPingThread();
        super.onDestroy();
    }

    private void stopPingThread() {
        if (null != mPingService) {
            mPingService.shutdownNow();
        }
    }
}
