/*
 * Lists IWifi entries in a RecyclerView, showing each entry's name and description2 text, and
 * reports taps by position. The adapter itself is the click listener for every row.
 * onBindViewHolder stores the row's position as the view's tag, and onClick reads that tag back
 * and forwards it to the IRecycleItemClick callback when one was given.
 */
package com.welmera.wifimanager.wifimanagerdata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmera.wifimanager.R;
import com.welmera.wifimanager.appinterfaces.IRecycleItemClick;
import com.welmera.wifimanager.wifimanagerdata.wifitaskdata.IWifi;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiHolderView> implements View.OnClickListener {

    private final List<IWifi> mWifisList;
    private final IRecycleItemClick mIRecycleViewClick;

    public WifiListAdapter(List<IWifi> temList, IRecycleItemClick temIRecycleViewClick) {
        this.mWifisList = temList;
        this.mIRecycleViewClick = temIRecycleViewClick;
    }

    @Override
    public void onClick(View v) {
        if (mIRecycleViewClick != null) {
            // The tag is the position at bind time, so tapping the third row passes 2.
            mIRecycleViewClick.recycleViewItemClickBack((Integer) v.getTag());
        }
    }

    @NonNull
    @Override
    public WifiListAdapter.WifiHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_wifi_item, null);
        itemView.setOnClickListener(this);

        return new WifiHolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiListAdapter.WifiHolderView holder, int position) {
        IWifi temwifi = mWifisList.get(position);
        holder.mWifiName.setText(temwifi.name());
        holder.mWifiisSave.setText(temwifi.description2()); //wifi是否已连接
        // Set on every bind so a reused view reports its current position rather than the one it
        // was first bound at.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mWifisList.size();
    }

    static class WifiHolderView extends RecyclerView.ViewHolder {
        private final TextView mWifiName;
        private final TextView mWifiisSave;

        public WifiHolderView(@NonNull View itemView) {
            super(itemView);
            mWifiName = itemView.findViewById(R.id.tv_name);
            mWifiisSave = itemView.findViewById(R.id.tv_desc);
        }
    }
}
