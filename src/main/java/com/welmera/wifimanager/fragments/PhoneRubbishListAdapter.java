/*
 * Feeds an ExpandableListView from two parallel lists: group i of mGroupList owns the children in
 * mChildList.get(i). Each row view is recycled through a ViewHolder stored in its tag. Taps are
 * not handled here; they are forwarded as (group, child) positions to the
 * IExpandListCleanItemSelect callback, with child -1 meaning the group's own select icon. Lookups
 * and view binding swallow any exception, so bad indexes yield 0, null or an unbound view rather
 * than a crash.
 */
package com.welmera.wifimanager.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmera.wifimanager.Applications;
import com.welmera.wifimanager.R;
import com.welmera.wifimanager.rubbishcleandata.AppCleanEntity;

import java.util.List;

/**
 * 手机清理垃圾列表显示适配器
 */
public class PhoneRubbishListAdapter extends BaseExpandableListAdapter {

    /**
     * Shared with the caller, not copied; changes to it show up only after the caller notifies the
     * list.
     */
    private final List<AppCleanEntity> mGroupList;

    /**
     * Must stay index-aligned with mGroupList; a missing inner list makes that group report zero
     * children.
     */
    private final List<List<AppCleanEntity>> mChildList;

    private final LayoutInflater layoutInflater;

    /**
     * May be null, in which case taps are silently ignored.
     */
    private final IExpandListCleanItemSelect mIExpandListCleanItemSelect;

    public PhoneRubbishListAdapter(Context context, List<AppCleanEntity> mGroupList, List<List<AppCleanEntity>> mChildList,IExpandListCleanItemSelect expandListCleanItemSelect) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mGroupList = mGroupList;
        this.mChildList = mChildList;
        mIExpandListCleanItemSelect = expandListCleanItemSelect;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Defaults to 0 so an out-of-range group or null inner list collapses to an empty group
        // instead of throwing.
        int result = 0;
        try {
            result = mChildList.get(groupPosition).size();
        }catch (Exception e){

        }

        return result;
    }

    @Override
    public AppCleanEntity getGroup(int groupPosition) {
        // Returns null for an out-of-range position.
        AppCleanEntity result = null;
        try {
            result = mGroupList.get(groupPosition);
        }catch (Exception e){

        }
        return result;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when either index is out of range.
        AppCleanEntity result = null;
        try {
            result = mChildList.get(groupPosition).get(childPosition);
        }catch (Exception e){

        }
        return result;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupviewholder;
        try{
            // Inflates only when no recycled view is offered; otherwise the holder saved in the
            // tag is reused, so the tag must always hold a GroupViewHolder.
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.rubbish_group_item,null);
                groupviewholder = new GroupViewHolder(convertView);
                convertView.setTag(groupviewholder);
            }else{
                groupviewholder =(GroupViewHolder) convertView.getTag();
            }
            AppCleanEntity appCleanEntity = mGroupList.get(groupPosition);
            groupviewholder.mTtileDefTypeName.setText(appCleanEntity.appName);
            // Captured as a local so the click lambda compares against the size shown at bind
            // time, not a later value.
            String sizeText = appCleanEntity.titleShowSize;
            groupviewholder.mTitleFileSize.setText(sizeText);
            groupviewholder.mRightSelectIcon.setSelected(appCleanEntity.titleIsSelect);
            groupviewholder.mRightSelectIcon.setVisibility(View.VISIBLE);
            // Listener is replaced on each bind, so a recycled view always reports the group it
            // currently shows.
            groupviewholder.mRightSelectIcon.setOnClickListener(v -> {
                // A group whose displayed size is exactly the string 0B shows a toast and does not
                // notify the callback.
                if("0B".equals(sizeText)){
                    Toast.makeText(Applications.getInstance(),R.string.no_data,Toast.LENGTH_LONG).show();
                }else{
                    if(mIExpandListCleanItemSelect!=null){
                        // -1 tells the receiver the whole group was toggled rather than one child.
                        mIExpandListCleanItemSelect.expandItemClickSelect(groupPosition,-1);
                    }
                }
            });

        }catch (Exception e){

        }
        // If inflation itself threw, convertView may still be null here.
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder  childviewholder;
        try{
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.phone_rubbish_child_item,null);
                childviewholder = new ChildViewHolder(convertView);
                convertView.setTag(childviewholder);
            }else{
                childviewholder =(ChildViewHolder) convertView.getTag();
            }
            AppCleanEntity appCleanEntity = mChildList.get(groupPosition).get(childPosition);
            childviewholder.mBottomFileName.setText(appCleanEntity.fileName);
            childviewholder.mBottomFileSize.setText(appCleanEntity.childShowSize);
            childviewholder.mBottomRightSelectIcon.setVisibility(View.VISIBLE);
            childviewholder.mBottomRightSelectIcon.setSelected(appCleanEntity.childSelect);
            // Tapping anywhere on the row or on the icon reports the same (group, child) pair, so
            // both targets toggle the same entry.
            childviewholder.mRootView.setOnClickListener(v -> {
                if(mIExpandListCleanItemSelect!=null){
                    mIExpandListCleanItemSelect.expandItemClickSelect(groupPosition,childPosition);
                }
            });
            childviewholder.mBottomRightSelectIcon.setOnClickListener(v -> {
                if(mIExpandListCleanItemSelect!=null){
                    mIExpandListCleanItemSelect.expandItemClickSelect(groupPosition,childPosition);
                }
            });
        }catch (Exception e){

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Lets the list register child taps; actual selection state comes only from childSelect on
        // each entity.
        return true;
    }


    /**
     * Caches the three lookups so findViewById runs once per inflated group row.
     */
    static class GroupViewHolder{
        private final TextView mTtileDefTypeName;
        private final TextView mTitleFileSize;
        private final ImageView mRightSelectIcon;

        public GroupViewHolder(View view) {
            mTtileDefTypeName = view.findViewById(R.id.title_def_text);
            mTitleFileSize = view.findViewById(R.id.title_size);
            mRightSelectIcon = view.findViewById(R.id.right_edit_icon);
        }
    }

    /**
     * Caches the child row's clickable root, texts and icon; the root is looked up by id inside
     * the inflated view.
     */
    static class ChildViewHolder{
        private final View mRootView;
        private final TextView mBottomFileName;
        private final TextView mBottomFileSize;
        private final ImageView mBottomRightSelectIcon;

        public ChildViewHolder(View view) {
            mRootView = view.findViewById(R.id.rootview);
            mBottomFileName = view.findViewById(R.id.one_item_text);
            mBottomFileSize = view.findViewById(R.id.bottom_text_size);
            mBottomRightSelectIcon = view.findViewById(R.id.one_item_right_icon);
        }
    }


}
