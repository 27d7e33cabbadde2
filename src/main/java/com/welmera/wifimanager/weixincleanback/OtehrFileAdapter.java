/*
 * Shows non-media files in a RecyclerView as date header rows and file rows with a type icon, name
 * and date, backed by a caller-owned list of MyFilesEntity. The view type comes from each entity's
 * fileRecycleItemType, which onCreateViewHolder and onBindViewHolder both test against
 * MainUtils.IMAGEFILEADAPTERTITLETYPE, so the holder built and the holder cast match. File rows
 * keep their position as the view tag, and a tap passes it to IRecycleItemClick; the shared
 * MainUtils.FILEEDITMODLE flag decides at bind time whether the selection mark shows.
 */
package com.welmera.wifimanager.weixincleanback;

import android.content.Context;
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
import com.welmera.wifimanager.utils.MainUtils;

import java.util.List;

public class OtehrFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final LayoutInflater layoutInflater;
    /**
     * Held by reference; the owner must notify the adapter after changing the list, since counts,
     * view types and binding all read it directly.
     */
    private final List<MyFilesEntity> mAdapterList;

    public OtehrFileAdapter(Context context, List<MyFilesEntity> dataList,
                            IRecycleItemClick iRecycleItemClick) {
        layoutInflater=LayoutInflater.from(context);
        mAdapterList=dataList;
        mIRecycleViewItemClick=iRecycleItemClick;

    }
    /**
     * RecyclerView的item点击事件
     */
    private final IRecycleItemClick mIRecycleViewItemClick;

    @Override
    public void onClick(View v) {
        if(mIRecycleViewItemClick!=null){
            // Only file rows are listened to, and each is tagged with its position during binding,
            // so the tag is an index into mAdapterList.
            mIRecycleViewItemClick.recycleViewItemClickBack((Integer) v.getTag());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==MainUtils.IMAGEFILEADAPTERTITLETYPE){
            View inflate= layoutInflater.inflate(R.layout.imagevideo_titles_item,null);
            return new ImageVideoTitleHolderView(inflate);
        }else{
            View inflate= layoutInflater.inflate(R.layout.recycle_otehrfile_item,null);
            // Only file rows get the listener; headers never reach onClick.
            inflate.setOnClickListener(this);
            return new OtherContentHolderView(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyFilesEntity myFilesEntity=mAdapterList.get(position);
        if(myFilesEntity.fileRecycleItemType==MainUtils.IMAGEFILEADAPTERTITLETYPE){
            ImageVideoTitleHolderView holderView= (ImageVideoTitleHolderView) holder;
            holderView.mShowTimeText.setText(myFilesEntity.showFileUpdateTime);
            holderView.mEndShowFileSize.setText(myFilesEntity.fileShowSizeText);
        }else{
            OtherContentHolderView otherContentHolderView= (OtherContentHolderView) holder;
            // Read on each bind: switching edit mode updates marks only on rows bound again, and
            // the mark's selected state mirrors isSelect.
            if(MainUtils.FILEEDITMODLE){
                otherContentHolderView.mItemStatusIcon.setVisibility(View.VISIBLE);
                otherContentHolderView.mItemStatusIcon.setSelected(myFilesEntity.isSelect);
            }else{
                otherContentHolderView.mItemStatusIcon.setVisibility(View.GONE);
            }
            otherContentHolderView.mFileNameText.setText(myFilesEntity.itemDetailText);
            // File rows show showTowFileUpdatTime, while header rows show showFileUpdateTime.
            otherContentHolderView.mFileTwoTime.setText(myFilesEntity.showTowFileUpdatTime);
            // Loads the drawable resource id in fileTypeResource rather than a file path, falling
            // back to the failure image if it cannot load.
            Glide.with(Applications.getInstance()).load(myFilesEntity.fileTypeResource)
                    .error(R.drawable.glide_load_fail_bg).into(otherContentHolderView.mDefaultIcon);
            // Set on every bind so a recycled view's tag matches the row it now shows.
            otherContentHolderView.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
    }


    @Override
    public int getItemViewType(int position) {
        return mAdapterList.get(position).fileRecycleItemType;
    }

    static class ImageVideoTitleHolderView extends RecyclerView.ViewHolder{
        //显示日期
        private final TextView mShowTimeText;
        //展示文件Size
        private final TextView mEndShowFileSize;
        public ImageVideoTitleHolderView(View view){
            super(view);
            mShowTimeText=view.findViewById(R.id.show_time_text);
            mEndShowFileSize=view.findViewById(R.id.end_show_size_text);
        }

    }

    static class OtherContentHolderView extends RecyclerView.ViewHolder{
        //文件默认的图标
        private final ImageView mDefaultIcon;
        //文件名称
        private final TextView mFileNameText;
        //文件日期
        private final TextView mFileTwoTime;
        //是否选中
        private final ImageView mItemStatusIcon;

        OtherContentHolderView(View view){
            super(view);
            mDefaultIcon=view.findViewById(R.id.defviewicon);
            mFileNameText=view.findViewById(R.id.filename);
            mFileTwoTime=view.findViewById(R.id.filetwotime);
            mItemStatusIcon=view.findViewById(R.id.end_select_image);
        }
    }
}
