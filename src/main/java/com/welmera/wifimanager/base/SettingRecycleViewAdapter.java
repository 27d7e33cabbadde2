/*
 * Shows setting entries as rows of an icon and a text, and reports taps to an IRecycleItemClick
 * callback by position. The adapter is the listener for every row. onBindViewHolder puts the
 * position in the row's tag, and onClick turns that tag back into the position it passes on.
 */
package com.welmera.wifimanager.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmera.wifimanager.R;
import com.welmera.wifimanager.appinterfaces.IRecycleItemClick;

import java.util.List;

public class SettingRecycleViewAdapter extends RecyclerView.Adapter<SettingRecycleViewAdapter.SettingHolderView> implements View.OnClickListener {

    private final List<SettingEntity> mSettingList;
    private final IRecycleItemClick mIRecycleItemClick;

    public SettingRecycleViewAdapter(List<SettingEntity> settingList, IRecycleItemClick iRecycleItemClick) {
        this.mSettingList = settingList;
        this.mIRecycleItemClick = iRecycleItemClick;
    }

    @Override
    public void onClick(View v) {
        if (mIRecycleItemClick != null) {
            // Without a callback, taps do nothing. The cast assumes the row was bound, and so
            // tagged, before the tap.
            mIRecycleItemClick.recycleViewItemClickBack((Integer) v.getTag());
        }
    }

    @NonNull
    @Override
    public SettingHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the root view's layout_ attributes are not applied, and the
        // RecyclerView supplies default params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_setting_item, null);
        itemView.setOnClickListener(this);
        return new SettingHolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingHolderView holder, int position) {
        SettingEntity settingEntity = mSettingList.get(position);
        // leftResource is used as a drawable resource id, set on every bind so recycled rows show
        // the right icon.
        holder.mLeftIcon.setImageResource(settingEntity.leftResource);
        holder.mSettingText.setText(settingEntity.textKey);
        // The position tag is what onClick reports back.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mSettingList.size();
    }

    /**
     * Caches the icon and text views so each bind skips the lookups.
     */
    static class SettingHolderView extends RecyclerView.ViewHolder {
        private final ImageView mLeftIcon;
        private final TextView mSettingText;

        public SettingHolderView(@NonNull View itemView) {
            super(itemView);
            mLeftIcon = itemView.findViewById(R.id.setting_icon);
            mSettingText = itemView.findViewById(R.id.setting_text);
        }
    }
}
