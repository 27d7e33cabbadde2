/*
 * Shows a list of SofteCheckBean rows in a RecyclerView, each with a label and either a progress
 * bar or a done image. The adapter keeps the caller's list, so the caller updates beans and then
 * notifies the adapter to redraw. onCreateViewHolder inflates a row, the holder looks up its three
 * views once, and onBindViewHolder fills them from the bean at that position.
 */
package com.welmera.wifimanager.wifimanagerdata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welmera.wifimanager.R;

import java.util.List;

public class SofeCheckAdapter extends RecyclerView.Adapter<SofeCheckAdapter.softCheckHolderView> {

    private final List<SofteCheckBean> mSofteCheckBeanList;

    /**
     * Stores the given list itself rather than a copy, so the item count and row contents follow
     * later changes to it.
     */
    public SofeCheckAdapter(List<SofteCheckBean> temList) {
        this.mSofteCheckBeanList = temList;
    }

    @NonNull
    @Override
    public SofeCheckAdapter.softCheckHolderView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_soft_item, null);

        return new softCheckHolderView(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SofeCheckAdapter.softCheckHolderView holder, int position) {
        SofteCheckBean temCheckBean = mSofteCheckBeanList.get(position);
        holder.mLeftShowText.setText(temCheckBean.softText);
        // Exactly one end view is visible: isCheckIng true shows the progress bar, false shows the
        // done image. Both branches set both views because a recycled holder may still show the
        // other state.
        if (temCheckBean.isCheckIng) {
            holder.mEndProgressBar.setVisibility(View.VISIBLE);
            holder.mEndOkImage.setVisibility(View.GONE);
        } else {
            holder.mEndProgressBar.setVisibility(View.GONE);
            holder.mEndOkImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mSofteCheckBeanList.size();
    }

    static class softCheckHolderView extends RecyclerView.ViewHolder {
        private final TextView mLeftShowText;
        private final ProgressBar mEndProgressBar;
        private final ImageView mEndOkImage;

        public softCheckHolderView(@NonNull View itemView) {
            super(itemView);
            mLeftShowText = itemView.findViewById(R.id.check_show_text);
            mEndProgressBar = itemView.findViewById(R.id.progress_view);
            mEndOkImage = itemView.findViewById(R.id.check_ok_image);
        }
    }
}
