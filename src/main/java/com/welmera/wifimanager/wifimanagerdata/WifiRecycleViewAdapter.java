/*
 * Drives a RecyclerView with two kinds of rows built from WifiDataBean entries. A title row shows
 * a wifi's name, signal and delay, plus three action buttons, and content rows show other wifis.
 * getItemViewType returns each bean's reycleItemType. onCreateViewHolder uses that type to pick a
 * layout and holder, and onBindViewHolder uses it to cast the holder, so a bean's type must match
 * its holder. Any type other than 0 gets the content layout. Row taps go through onClick to
 * IRecycleItemClick with the position tag. The title's buttons report to IWifiClickCallBack with
 * MainUtils codes.
 */
package com.welmera.wifimanager.wifimanagerdata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmera.wifimanager.R;
import com.welmera.wifimanager.appinterfaces.IRecycleItemClick;
import com.welmera.wifimanager.appinterfaces.IWifiClickCallBack;
import com.welmera.wifimanager.utils.MainUtils;

import java.util.List;

public class WifiRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The caller's list, kept by reference; updateTitleData writes into its beans.
     */
    private final List<WifiDataBean> mAdapterList;
    private final IRecycleItemClick mIRecycleViewClick;
    private final LayoutInflater mLayoutInflater;
    private final IWifiClickCallBack mIWifiClickCallBack;
    /**
     * Row type codes matching WifiDataBean.reycleItemType, also used as RecyclerView view types.
     */
    public static final int recycle_wifi_title_type = 0;
    public static final int recycle_wifi_content_type = 1;

    public WifiRecycleViewAdapter(Context appContext, List<WifiDataBean> temAdapterList,
                                  IRecycleItemClick iRecycleItem, IWifiClickCallBack wifiClickCallBack) {
        mAdapterList = temAdapterList;
        mIRecycleViewClick = iRecycleItem;
        mLayoutInflater = LayoutInflater.from(appContext);
        this.mIWifiClickCallBack = wifiClickCallBack;
    }

    @Override
    public void onClick(View v) {
        // Both row kinds share this listener, and the Integer tag is the position set in
        // onBindViewHolder, so title and content taps reach the same callback.
        if (mIRecycleViewClick != null) {
            mIRecycleViewClick.recycleViewItemClickBack((Integer) v.getTag());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder resultViewHolder;
        if (viewType == recycle_wifi_title_type) {
            View itemTitleView = mLayoutInflater.inflate(R.layout.recycle_title_layout, null);
            itemTitleView.setOnClickListener(this);
            resultViewHolder = new WifiTitleHolderView(itemTitleView, mIWifiClickCallBack);
        } else {
            View itemConstView = mLayoutInflater.inflate(R.layout.recycle_wifi_content_item, null);
            itemConstView.setOnClickListener(this);
            resultViewHolder = new WifiContentHolderView(itemConstView);
        }
        return resultViewHolder;
    }

    /**
     * Stores a new delay in the title bean, which the title row shows with " ms". A value of -1
     * changes nothing, 0 is stored as 1, and any other value is narrowed to int. Only the first
     * title bean found is updated, and position 0 is redrawn, so the title row is expected at the
     * head of the list.
     */
    public void updateTitleData(long desTime) {

        if (-1 == desTime) {
        } else {
            if (0 == desTime) {
                desTime = 1;
            }

            for (WifiDataBean itemDataBean : mAdapterList) {
                if (itemDataBean.reycleItemType == recycle_wifi_title_type) {
                    // Narrowing a long beyond the int range wraps, so 2147483648 is stored as
                    // -2147483648.
                    itemDataBean.desTime = (int) desTime;  //获取到runTime值
                    notifyItemChanged(0);
                    break;
                }
            }
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WifiDataBean theWifiDataBean = mAdapterList.get(position);
        if (theWifiDataBean.reycleItemType == recycle_wifi_title_type) {
            // Both title TextViews receive the same wifi name.
            String wifiName = theWifiDataBean.wifi.name();
            WifiTitleHolderView wifiTitleHolderView = (WifiTitleHolderView) holder;
            wifiTitleHolderView.mWifiName.setText(wifiName);
            wifiTitleHolderView.mIndexConnWifi.setText(wifiName);
            // Values come straight from the bean, so xinhao 80 and desTime 35 show as "80 %" and
            // "35 ms".
            wifiTitleHolderView.mNetBafen.setText(theWifiDataBean.xinhao + " %");
            wifiTitleHolderView.mYnchi.setText(theWifiDataBean.desTime + " ms");
            wifiTitleHolderView.itemView.setTag(position);
        } else {
            WifiContentHolderView wifiContentHolderView = (WifiContentHolderView) holder;
            wifiContentHolderView.mWifiName.setText(theWifiDataBean.wifi.name());
            wifiContentHolderView.mWifiStatus.setText(theWifiDataBean.wifi.description2());
            wifiContentHolderView.itemView.setTag(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapterList.get(position).reycleItemType;
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }

    /**
     * Looks up the title views once and wires the three action buttons. Each button sends its own
     * fixed MainUtils code to the callback captured when the holder was created, and the click is
     * ignored when that callback is null.
     */
    static class WifiTitleHolderView extends RecyclerView.ViewHolder {
        private final TextView mYnchi;
        private final TextView mNetBafen;
        private final TextView mIndexConnWifi;
        private final TextView mWifiName;

        public WifiTitleHolderView(@NonNull View itemView, IWifiClickCallBack wifiClickCallBack) {
            super(itemView);
            mIndexConnWifi = itemView.findViewById(R.id.show_wifiname);
            mWifiName = itemView.findViewById(R.id.connectionname_txt);
            mNetBafen = itemView.findViewById(R.id.xhao_bf);
            mYnchi = itemView.findViewById(R.id.net_dey_time);
            TextView netYouhua = itemView.findViewById(R.id.ne_speed_text);
            TextView safeTest = itemView.findViewById(R.id.safe_check);
            TextView speedTest = itemView.findViewById(R.id.net_spaee_test);
            netYouhua.setOnClickListener(view -> {
                if (wifiClickCallBack != null) {
                    wifiClickCallBack.wifiClickBack(MainUtils.wifi_click_net_yh);
                }
            });
            safeTest.setOnClickListener(view -> {
                if (wifiClickCallBack != null) {
                    wifiClickCallBack.wifiClickBack(MainUtils.wifi_click_softe_check);
                }
            });
            speedTest.setOnClickListener(view -> {
                if (wifiClickCallBack != null) {
                    wifiClickCallBack.wifiClickBack(MainUtils.wifi_click_net_check);
                }
            });
        }
    }

    static class WifiContentHolderView extends RecyclerView.ViewHolder {
        private final TextView mWifiName;
        private final TextView mWifiStatus;
        private final ImageView mWifiLevImage;

        public WifiContentHolderView(@NonNull View itemView) {
            super(itemView);
            mWifiName = itemView.findViewById(R.id.item_wifiname);
            mWifiStatus = itemView.findViewById(R.id.itemwifi_status);
            mWifiLevImage = itemView.findViewById(R.id.wifi_image);
        }
    }
}
