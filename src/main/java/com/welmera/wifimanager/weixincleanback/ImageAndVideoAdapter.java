/*
 * Shows media files in a RecyclerView as date header rows and thumbnail rows, backed by a
 * caller-owned list of MyFilesEntity. Each entity's fileRecycleItemType picks its row kind:
 * getItemViewType returns it, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * tests the same field before casting. A content row stores its position as the view tag, and a
 * tap hands that index to the IRecycleItemClick callback.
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

public class ImageAndVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private final LayoutInflater layoutInflater;
    /**
     * Only the reference is kept, so counts and binding read the owner's list as it is now; the
     * owner must notify the adapter after changing it.
     */
    private final List<MyFilesEntity> mAdapterList;

    public ImageAndVideoAdapter(Context context, List<MyFilesEntity> dataList,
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
            // Only content rows carry this listener, and each is tagged with its position when
            // bound, so the cast yields the tapped row's list index.
            mIRecycleViewItemClick.recycleViewItemClickBack((Integer) v.getTag());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the title value gets a content row, so header entities must
        // carry exactly that value.
        if(viewType==MainUtils.IMAGEFILEADAPTERTITLETYPE){
            View inflate=layoutInflater.inflate(R.layout.recycle_wx_title_item,null);
            return new ImageVideoTitleHolderView(inflate);
        }else {
            View inflate=layoutInflater.inflate(R.layout.recycle_wx_content_item,null);
            // Title rows get no listener, so headers are never clickable.
            inflate.setOnClickListener(this);
            return new ImageVideoContentHolderView(inflate);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyFilesEntity myFilesEntity = mAdapterList.get(position);
        if(myFilesEntity.fileRecycleItemType==MainUtils.IMAGEFILEADAPTERTITLETYPE){
            ImageVideoTitleHolderView imageVideoTitleHolderView= (ImageVideoTitleHolderView) holder;
            imageVideoTitleHolderView.mShowTimeText.setText(myFilesEntity.showFileUpdateTime);
            imageVideoTitleHolderView.mEndShowFileSize.setText(myFilesEntity.fileShowSizeText);
        }else{
            ImageVideoContentHolderView imageVideoContentHolderView= (ImageVideoContentHolderView) holder;
            // The shared flag is read on each bind, so toggling edit mode changes the marks only
            // on rows bound again; the mark's selected state mirrors isSelect.
            if(MainUtils.FILEEDITMODLE){
                imageVideoContentHolderView.mItemStatusIcon.setVisibility(View.VISIBLE);
                imageVideoContentHolderView.mItemStatusIcon.setSelected(myFilesEntity.isSelect);
            }else{
                imageVideoContentHolderView.mItemStatusIcon.setVisibility(View.GONE);
            }
            //使用Glide框架加载图片
            Glide.with(Applications.getInstance()).load(myFilesEntity.filePath)
                    .error(R.drawable.glide_load_fail_bg).into(imageVideoContentHolderView.mShowMainFileIcon);
            // Re-tagging on every bind keeps a recycled view's tag equal to the row it now shows.
            imageVideoContentHolderView.itemView.setTag(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the view type and the bind-time cast in step.
        return mAdapterList.get(position).fileRecycleItemType;
    }

    @Override
    public int getItemCount() {
        return mAdapterList.size();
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

    static class ImageVideoContentHolderView extends RecyclerView.ViewHolder{
        //内容缩略图
        private final ImageView mShowMainFileIcon;
        //是否选中的
        private final ImageView mItemStatusIcon;

        public ImageVideoContentHolderView(View view){
            super(view);
            mShowMainFileIcon=view.findViewById(R.id.show_image);
            mItemStatusIcon=view.findViewById(R.id.edit_select_image);
        }
    }
}
