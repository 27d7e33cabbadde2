/*
 * Shows a single-type list in which each row takes an icon from topIcon, a label from showTypeText
 * and a detail line from itemDetailText of one MyFilesEntity. Every row is clickable: binding tags
 * it with its position and onClick passes that index to the IRecycleItemClick callback, if one was
 * given.
 */
package com.welmera.wifimanager.weixincleanback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welmera.wifimanager.Applications;
import com.welmera.wifimanager.R;
import com.welmera.wifimanager.appinterfaces.IRecycleItemClick;

import java.util.List;

public class WeiXCleanBottRecycleViewAdapter extends RecyclerView.Adapter<WeiXCleanBottRecycleViewAdapter.WeiXinRecycleHolderView> implements View.OnClickListener {

    /**
     * RecyclerView的item点击事件
     */
    private final IRecycleItemClick mIRecycleViewItemClick;

    public WeiXCleanBottRecycleViewAdapter(IRecycleItemClick iRecycleItemClickCallBack,
                                           List<MyFilesEntity> myAdapterList){
        mIRecycleViewItemClick=iRecycleItemClickCallBack;
        adapterList=myAdapterList;
    }

    /**
     * Only the reference is kept, so the owner must notify the adapter after changing the list.
     */
    private final List<MyFilesEntity> adapterList;

    @NonNull
    @Override
    public WeiXinRecycleHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context, so this adapter needs no Context of its
        // own.
        View inflate= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_weixin_item,null);
        inflate.setOnClickListener(this);
        return new WeiXinRecycleHolderView(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull WeiXinRecycleHolderView holder, int position) {
        final MyFilesEntity myFilesEntity = adapterList.get(position);
        // topIcon is loaded as a resource id, and unlike the file adapters no error drawable is
        // given here.
        Glide.with(Applications.getInstance()).load(myFilesEntity.topIcon).into(holder.mLeftIconImage);
        holder.mTitleTypeText.setText(myFilesEntity.showTypeText);
        holder.mTitleDetailText.setText(myFilesEntity.itemDetailText);
        // Re-set on each bind so recycled views report the row they now show.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return adapterList.size();
    }

    @Override
    public void onClick(View v) {
        if(mIRecycleViewItemClick!=null){
            mIRecycleViewItemClick.recycleViewItemClickBack((Integer) v.getTag());
        }
    }

    public static class WeiXinRecycleHolderView extends RecyclerView.ViewHolder{
        private final ImageView mLeftIconImage;
        private final TextView mTitleTypeText;
        private final TextView mTitleDetailText;
        public WeiXinRecycleHolderView(@NonNull View itemView) {
            super(itemView);
            mLeftIconImage=itemView.findViewById(R.id.left_icon);
            mTitleTypeText=itemView.findViewById(R.id.title_typetext);
            mTitleDetailText=itemView.findViewById(R.id.title_detail);
        }
    }
}
