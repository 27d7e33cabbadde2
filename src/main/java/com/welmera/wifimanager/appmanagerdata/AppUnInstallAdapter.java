/*
 * Shows app entries as RecyclerView rows with icon, name, size text, install date and a selection
 * mark, and reports row taps to an IRecycleItemClick callback by adapter position. The adapter is
 * the one click listener for all rows. onBindViewHolder stores the position in the row's tag, and
 * onClick reads it back, so a tap reports the position the row was last bound to.
 */
package com.welmera.wifimanager.appmanagerdata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmera.wifimanager.R;
import com.welmera.wifimanager.appinterfaces.IRecycleItemClick;
import com.welmera.wifimanager.utils.MainUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class AppUnInstallAdapter extends RecyclerView.Adapter<AppUnInstallAdapter.AppHolderView> implements View.OnClickListener {

    private final List<AppEntity> mAppList;
    private final IRecycleItemClick mIRecycleItemClick;
    /**
     * One formatter serves every bind and renders the millisecond install time in the default time
     * zone, e.g. 2019-06-01.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    public AppUnInstallAdapter(List<AppEntity> appList, IRecycleItemClick iRecycleItemClick) {
        this.mAppList = appList;
        this.mIRecycleItemClick = iRecycleItemClick;
    }

    @Override
    public void onClick(View v) {
        // Without a callback, taps are ignored. The Integer cast relies on the tag written in
        // onBindViewHolder, so a row must be bound before it can be tapped.
        if (mIRecycleItemClick != null) {
            mIRecycleItemClick.recycleViewItemClickBack((Integer) v.getTag());
        }
    }

    @NonNull
    @Override
    public AppHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout_ attributes of the item's root view, so
        // the row gets the RecyclerView's default layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_app_item, null);
        itemView.setOnClickListener(this);
        return new AppHolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolderView holder, int position) {
        AppEntity appEntity = mAppList.get(position);
        // Each bind sets an icon, falling back to the default mipmap, so a recycled row never
        // keeps the icon of the app it showed before.
        if (appEntity.appIcon != null) {
            holder.mAppIcon.setImageDrawable(appEntity.appIcon);
        } else {
            holder.mAppIcon.setImageResource(R.mipmap.app_def_icon);
        }
        holder.mAppName.setText(appEntity.appName);
        // Raw byte counts become unit text, e.g. 5000 bytes → 5000 / 1024 ≈ 4.88 → "4.9KB".
        holder.mAppSize.setText(MainUtils.byteToStringUnit(appEntity.appSize));
        holder.mAppDate.setText(formatter.format(appEntity.installTime));
        // Rows are recycled, so the selected state must be written on every bind or a reused row
        // would show another entry's mark.
        holder.mSelectImage.setSelected(appEntity.isSelect);
        // Read back by onClick to report which entry was tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mAppList.size();
    }

    /**
     * Looks up the row's child views once, when the row is created, so binds only set their
     * contents.
     */
    static class AppHolderView extends RecyclerView.ViewHolder {
        private final ImageView mAppIcon;
        private final TextView mAppName;
        private final TextView mAppSize;
        private final TextView mAppDate;
        private final ImageView mSelectImage;

        public AppHolderView(@NonNull View itemView) {
            super(itemView);
            mAppIcon = itemView.findViewById(R.id.app_icon);
            mAppName = itemView.findViewById(R.id.app_name);
            mAppSize = itemView.findViewById(R.id.app_size);
            mAppDate = itemView.findViewById(R.id.app_date);
            mSelectImage = itemView.findViewById(R.id.app_select);
        }
    }
}
