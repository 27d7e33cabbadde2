/*
 * Lists installed apps, lets the user tick several, starts the system uninstall screen for each,
 * and then drops apps from the list as their removal broadcasts arrive. AppUninstallCallBack loads
 * the list and hands it back through callBackListData, which fills mAdapterList, the list the
 * RecyclerView adapter renders. Item clicks toggle isSelect on entries and mirror them into
 * packagerList, which drives both the bottom button label and the uninstall loop. A popup menu
 * stores a sort type in MainUtils and re-sorts the list. A package-removed receiver, registered in
 * onCreate and unregistered in onDestroy, keeps both lists and the counts current.
 */
package com.welmera.wifimanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmera.wifimanager.appinterfaces.IRecycleItemClick;
import com.welmera.wifimanager.appmanagerdata.AppEntity;
import com.welmera.wifimanager.appmanagerdata.AppUnInstallAdapter;
import com.welmera.wifimanager.appmanagerdata.AppUninstallCallBack;
import com.welmera.wifimanager.appmanagerdata.IAppDataCallBack;
import com.welmera.wifimanager.base.BaseActivity;
import com.welmera.wifimanager.utils.ActivityUtils;
import com.welmera.wifimanager.utils.MainUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppUnInstallMessage extends BaseActivity implements IAppDataCallBack, View.OnClickListener, IRecycleItemClick {

    private TextView mTextInstallSize;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<AppEntity> mAdapterList;
    private AppUnInstallAdapter mAppManangerAdapter;

    private ImageView mRightStatusImage;
    private TextView mRightStatusText;
    private TextView mLoadText;
    private UnInstallReceiver mUnInstallReceiver;

    private TextView mBottomTextBtn;

    /**
     * Selected entries, the same objects held in mAdapterList, kept in step with each entry's
     * isSelect flag.
     */
    private List<AppEntity> packagerList;

    /**
     * Built on the first menu tap and then reused; mPopSizeText and mPopDateText are assigned only
     * when it is built.
     */
    private PopupWindow menuPop;
    private TextView mPopSizeText;
    private TextView mPopDateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appuninstall);
        mTextInstallSize = findViewById(R.id.app_install_size);
        mRightStatusImage = findViewById(R.id.right_image);
        mRightStatusText = findViewById(R.id.right_paixvtext);
        findViewById(R.id.right_view_layout).setOnClickListener(this);
        findViewById(R.id.titlbacks).setOnClickListener(this);
        mLoadText = findViewById(R.id.load_text);
        RecyclerView mRecycleView = findViewById(R.id.applist_recycleview);
        mBottomTextBtn = findViewById(R.id.uninstall_btn);
        mBottomTextBtn.setOnClickListener(this);
        AppUninstallCallBack mAppUninstallCallBack = new AppUninstallCallBack(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecycleView.setLayoutManager(mLinearLayoutManager);
        mAdapterList = new ArrayList<>();
        mAppManangerAdapter = new AppUnInstallAdapter(mAdapterList,this);
        mRecycleView.setAdapter(mAppManangerAdapter);
        mAppUninstallCallBack.loadOtherAppList(this);
        packagerList = new ArrayList<>();

        mUnInstallReceiver = new UnInstallReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        // Removal intents carry their package as a package: data URI, so the filter must declare
        // that scheme to match them.
        mIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // 接收卸载广播需要添加 filter.addDataScheme("package")，监听软件的安装和卸载必须要添加
        mIntentFilter.addDataScheme("package");
        registerReceiver(mUnInstallReceiver,mIntentFilter);
    }

    @Override
    public void callBackListData(List<AppEntity> listData) {
        // runOnUiThread puts the list and view updates on the main thread, whichever thread
        // delivers the result. The list is refilled in place, the loading text is hidden and the
        // count is formatted into app_uninstall_txt, e.g. 42 apps gives 42.
        runOnUiThread(() -> {
            mAdapterList.clear();
            mAdapterList.addAll(listData);
            mAppManangerAdapter.notifyDataSetChanged();
            mLoadText.setVisibility(View.GONE);
            int mAppsize = listData.size();
            mTextInstallSize.setText( String.format(getResources().getString(R.string.app_uninstall_txt),mAppsize));
        });
    }

    @Override
    public void onClick(View mView) {
        int mId = mView.getId();
        if (mId == R.id.right_view_layout){
            showPopMenu(mView);
        }else if (mId == R.id.titlbacks){
            finish();
        }else if (mId == R.id.uninstall_btn){
            // With nothing selected, only a toast is shown. Otherwise one uninstall screen is
            // started per selected app, e.g. three selections start three ACTION_DELETE
            // activities. Entries stay selected until the removal broadcast clears them.
            if (packagerList.size() == 0){
                Toast.makeText(AppUnInstallMessage.this,R.string.please_select_app,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            for (AppEntity mEntity:packagerList) {
                startActivity(getUninstallAppIntent(mEntity.packagerName));
            }
        }
    }

    // 通过包名获取要卸载应用的intent
    public Intent getUninstallAppIntent(String pkg){
        // The target is named by a package:<name> URI, the same form the receiver later compares
        // against.
        Intent intent =new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:"+pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 更新选中的状态
     * @param mItem
     */
    private void updateListData(AppEntity mItem){
        // Walks the whole list instead of stopping at the first match, so every entry with this
        // package name flips isSelect and is added to or removed from packagerList to match.
        String mPackageName = mItem.packagerName;
        for (AppEntity mAppEntity:mAdapterList) {
            if (mPackageName.equals(mAppEntity.packagerName)){
                if (mAppEntity.isSelect){
                    mAppEntity.isSelect = false;
                    packagerList.remove(mAppEntity);
                }else {
                    mAppEntity.isSelect = true;
                    packagerList.add(mAppEntity);
                }
            }
        }
    }

    @Override
    public void recycleViewItemClickBack(int position) {
        // Toggles the tapped entry, redraws the whole list so its checked state shows, then
        // recomputes the button from packagerList.
        updateListData(mAdapterList.get(position));
        mAppManangerAdapter.notifyDataSetChanged();
        updateBottomBtnData();
    }

    private void updateBottomBtnData(){
        // An empty selection resets the button to plain text and the unselected state. Otherwise
        // sizes are summed as long bytes, e.g. apps of 1000 and 2500 bytes give 3500, which
        // MainUtils.byteToStringUnit formats into the label beside the count 2.
        int mSize = packagerList.size();
        if (mSize == 0){
            mBottomTextBtn.setSelected(false);
            mBottomTextBtn.setText("卸载");
        }else {
            mBottomTextBtn.setSelected(true);
            long mAllSizeLong = 0 ;
            for (AppEntity mEntity:packagerList) {
                mAllSizeLong+= mEntity.appSize;
            }
            String mAllSizeStr = MainUtils.byteToStringUnit(mAllSizeLong);
            String mBtnTxt = "卸载 (" + mSize + "个, " + mAllSizeStr + ")";
            mBottomTextBtn.setText(mBtnTxt);
        }
    }

    public void showPopMenu(View mView) {
        // The popup must exist before the selected states below are set, because the two text
        // views are assigned only when it is built. A tap while it is showing just closes it.
        // Otherwise the option matching the current sort type is highlighted and the popup drops
        // below the anchor, shifted 10dp left. The status image is unselected while the popup is
        // open and selected again by the dismiss listener.
        if (menuPop == null) {
            menuPop = getShowSettingPopupWindow();
        }
        if (menuPop.isShowing()) {
            menuPop.dismiss();
        } else {
            if (MainUtils.showapppxtype == MainUtils.showappforsize){
                mPopSizeText.setSelected(true);
                mPopDateText.setSelected(false);
            }else {
                mPopSizeText.setSelected(false);
                mPopDateText.setSelected(true);

            }
            menuPop.showAsDropDown(mView, -ActivityUtils.dip2px(this, 10.0F), 0);
            mRightStatusImage.setSelected(false);
        }
    }

    private PopupWindow getShowSettingPopupWindow() {
        View mview = LayoutInflater.from(this).inflate(R.layout.appuninstall_right_popview,null);
        final PopupWindow mPopupWindow = new PopupWindow(mview,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // The window is focusable, has a background drawable and accepts outside touches, so
        // tapping elsewhere closes it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
        mPopupWindow.setOutsideTouchable(true);
        mPopSizeText = mview.findViewById(R.id.uninstall_size);
        mPopDateText = mview.findViewById(R.id.uninstall_date);
        // Each option stores its sort type in MainUtils.showapppxtype, sorts by AppEntity's
        // natural ordering, redraws the list, updates the status label and closes the popup.
        mPopSizeText.setOnClickListener(mView -> {
            MainUtils.showapppxtype = MainUtils.showappforsize;
            Collections.sort(mAdapterList);
            mAppManangerAdapter.notifyDataSetChanged();
            mRightStatusText.setText(R.string.uninstall_px_size);
            mPopupWindow.dismiss();
        });
        mPopDateText.setOnClickListener(mView -> {
            MainUtils.showapppxtype = MainUtils.shoappfortime;
            Collections.sort(mAdapterList);
            mAppManangerAdapter.notifyDataSetChanged();
            mRightStatusText.setText(R.string.uninstall_px_date);
            mPopupWindow.dismiss();
        });

        mPopupWindow.setOnDismissListener(() ->{
            mRightStatusImage.setSelected(true);
        });
        return mPopupWindow;
    }

    private class UnInstallReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent mIntent) {
            // Null intents, empty actions and empty data strings are ignored. The data string is
            // compared with package: plus each entry's name. On a match the entry leaves both
            // lists, the count and button are refreshed, and the loop breaks at once, so the
            // for-each never continues over an ArrayList it has just changed.
            if (null == mIntent){
                return;
            }
            String mAction = mIntent.getAction();
            if (TextUtils.isEmpty(mAction)){
                return;
            }
            if(Intent.ACTION_PACKAGE_REMOVED.equals(mAction)){
                String mPackages = mIntent.getDataString();
                if (TextUtils.isEmpty(mPackages)){
                    return;
                }
                for (AppEntity mAppEntity:mAdapterList){
                    if (mPackages.equals("package:" + mAppEntity.packagerName)){
                        packagerList.remove(mAppEntity);
                        mAdapterList.remove(mAppEntity);
                        mAppManangerAdapter.notifyDataSetChanged();
                        int mAppsize = mAdapterList.size();
                        mTextInstallSize.setText( String.format(getResources().getString(R.string.app_uninstall_txt),mAppsize));
                        updateBottomBtnData();
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; the exception is caught so
        // that super.onDestroy still runs.
        try {
            if (null != mUnInstallReceiver){
                unregisterReceiver(mUnInstallReceiver);
            }
        }catch (Exception e){}
        super.onDestroy();
    }
}
