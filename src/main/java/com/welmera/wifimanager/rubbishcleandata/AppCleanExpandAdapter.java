/*
 * Binds two parallel lists of AppCleanEntity to an expandable list: mGroupList gives one header
 * per group and mChildList at the same index gives that group's file rows. Lookups swallow any
 * exception, so an index missing from either list shows as zero children or a null item instead of
 * crashing. Taps on a header's select icon or a row's right icon are not handled here but
 * forwarded to IExpandListCleanItemSelect with the group and child positions, using -1 as the
 * child position for a header. The adapter keeps no selection state of its own and only reads
 * childSelect and titleIsSelect when a row is drawn.
 */
package com.welmera.wifimanager.rubbishcleandata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmera.wifimanager.Applications;
import com.welmera.wifimanager.R;
import com.welmera.wifimanager.fragments.IExpandListCleanItemSelect;

import java.util.List;

public class AppCleanExpandAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater layoutInflater;
    private final List<List<AppCleanEntity>> mChildList ;
    private final List<AppCleanEntity> mGroupList ;
    private final IExpandListCleanItemSelect mIExpandListCleanItemSelect ;


    /**
     * The lists are stored by reference, so the caller may change them later and must then ask the
     * list to redraw.
     */
    public AppCleanExpandAdapter(Context context, List<AppCleanEntity> mGroupList, List<List<AppCleanEntity>> mChildList, IExpandListCleanItemSelect mIExpandListCleanItemSelect) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mGroupList = mGroupList ;
        this.mChildList = mChildList ;
        this.mIExpandListCleanItemSelect = mIExpandListCleanItemSelect ;
    }

    @Override
    public int getGroupCount() {
        return mGroupList.size();
    }

    /**
     * Returns 0 when mChildList has no list at groupPosition, which can happen because groups and
     * child lists are filled separately.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int result = 0 ;
        try{
            result = mChildList.get(groupPosition).size();
        }catch (Exception e){}
        return result;
    }

    @Override
    public Object getGroup(int groupPosition) {
        AppCleanEntity mAppCleanEntity = null ;
        try{
            mAppCleanEntity = mGroupList.get(groupPosition);
        }catch (Exception e){}
        return mAppCleanEntity;
    }

    /**
     * Returns null for a missing group or child instead of throwing.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        AppCleanEntity mAppCleanEntity = null ;
        try{
            mAppCleanEntity = mChildList.get(groupPosition).get(childPosition);
        }catch (Exception e){}
        return mAppCleanEntity ;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition ;
    }

    /**
     * Only unique within a group, so together with hasStableIds returning false the list cannot
     * track rows across changes to the data.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition ;
    }

    @Override
    public boolean hasStableIds() {
        return false ;
    }

    /**
     * Recycles convertView through the holder stored in its tag, so the tag set at inflation must
     * stay a GroupViewHolder.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try{
            GroupViewHolder mGroupViewHolder ;
            if(null == convertView){
                convertView = layoutInflater.inflate(R.layout.gropup_item_layout,null);
                mGroupViewHolder = new GroupViewHolder(convertView);
                convertView.setTag(mGroupViewHolder);
            }else{
                mGroupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            AppCleanEntity mAppCleanEntity = mGroupList.get(groupPosition);
            mGroupViewHolder.mAppName.setText(mAppCleanEntity.appName);
            mGroupViewHolder.mLjSize.setText(mAppCleanEntity.titleShowSize);
            // The expand arrow's selected state follows isExpanded, which lets a selector drawable
            // flip it.
            mGroupViewHolder.mUpDownImage.setSelected(isExpanded);
            mGroupViewHolder.mSelectIcon.setSelected(mAppCleanEntity.titleIsSelect);
            // Loads the icon through the application context, and falls back to the default icon
            // when appIcon is null or fails to load.
            Glide.with(Applications.getInstance()).load(mAppCleanEntity.appIcon).error(R.mipmap.app_def_icon).into(mGroupViewHolder.mAppIcon);
            // A new listener is set on each bind, so a recycled view always reports the position
            // it currently shows.
            mGroupViewHolder.mSelectIcon.setOnClickListener(v -> {
                if(null != mIExpandListCleanItemSelect){
                    // -1 as the child position marks a tap on the whole group rather than on one
                    // file.
                    mIExpandListCleanItemSelect.expandItemClickSelect(groupPosition , -1);
                }
            });
        }catch (Exception e){}
        return convertView;
    }


    /**
     * Same recycling pattern as getGroupView, with ChildViewHolder stored in the tag.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        try{
            ChildViewHolder mChildViewHolder ;
            if(null == convertView){
                convertView = layoutInflater.inflate(R.layout.child_item_layout,null);
                mChildViewHolder = new ChildViewHolder(convertView);
                convertView.setTag(mChildViewHolder);
            }else{
                mChildViewHolder = (ChildViewHolder)convertView.getTag();
            }
            AppCleanEntity entity = mChildList.get(groupPosition).get(childPosition);
            mChildViewHolder.mFileName.setText(entity.fileName);
            mChildViewHolder.mRightImage.setSelected(entity.childSelect);
            mChildViewHolder.mChildSize.setText(entity.childShowSize);
            mChildViewHolder.mRightImage.setOnClickListener(v -> {
                if(null != mIExpandListCleanItemSelect){
                    // The listener captures both positions, so the callback can find the entity in
                    // mChildList[groupPosition][childPosition].
                    mIExpandListCleanItemSelect.expandItemClickSelect(groupPosition , childPosition);
                }
            });
        }catch (Exception e){

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the header's child views so findViewById runs once per inflated view.
     */
    static class GroupViewHolder{
        private final ImageView mAppIcon ;
        private final TextView mAppName ;
        private final ImageView mUpDownImage ;
        private final TextView mLjSize ;
        private final ImageView mSelectIcon ;
        public GroupViewHolder(View mView){
            this.mAppIcon = mView.findViewById(R.id.appicons);
            this.mAppName = mView.findViewById(R.id.appname);
            this.mUpDownImage = mView.findViewById(R.id.up_down_image);
            this.mLjSize = mView.findViewById(R.id.shot_title_size);
            this.mSelectIcon = mView.findViewById(R.id.title_select_icon);
        }
    }

    /**
     * Caches one file row's views; mRightImage shows and toggles the childSelect state.
     */
    static class ChildViewHolder{
        private final TextView mFileName ;
        private final TextView mChildSize ;
        private final ImageView mRightImage ;
        public ChildViewHolder(View mView){
            this.mFileName = mView.findViewById(R.id.filename);
            this.mChildSize = mView.findViewById(R.id.child_file_size);
            this.mRightImage = mView.findViewById(R.id.child_right_select);
        }
    }
}
