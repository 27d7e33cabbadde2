/*
 * Shows app cache junk as a two-level expandable list and tracks which child entries the user has
 * ticked for cleaning. The hosting RubbishCleanActivity is asked to load data when the view is
 * created, and it pushes results back through updataAppCacheList. List taps come back through
 * expandItemClickSelect. Both paths keep three pieces of shared state in step: each child's
 * childSelect flag, each group's titleIsSelect flag, and needDeleteList, whose summed file sizes
 * appear on the clean button. Pressing clean hands needDeleteList to the activity and shows a
 * dialog that closeDialog later dismisses.
 */
package com.welmera.wifimanager.fragments.rubbishfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmera.wifimanager.R;
import com.welmera.wifimanager.RubbishCleanActivity;
import com.welmera.wifimanager.base.BaseFragment;
import com.welmera.wifimanager.dialogview.AppCacheDialog;
import com.welmera.wifimanager.fragments.IExpandListCleanItemSelect;
import com.welmera.wifimanager.rubbishcleandata.AppCleanEntity;
import com.welmera.wifimanager.rubbishcleandata.AppCleanExpandAdapter;
import com.welmera.wifimanager.utils.MainUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  应用缓存垃圾
 */
public class AppCacheDataFragment extends BaseFragment implements IExpandListCleanItemSelect {

    /**
     * Inflated only once and returned again on later onCreateView calls, so the same widgets are
     * reused.
     */
    private View mRootView;
    private TextView mOnclickCleanBtn;

    private ExpandableListView mExpandableListView;
    private AppCleanExpandAdapter mAppCleanExpandAdapter;

    //二级列表的分组list
    private List<AppCleanEntity> mGroupList;
    //二级列表的子节点list,包括了app,和item
    private List<List<AppCleanEntity>> mChildList;
    //选中需要清理的列表
    private List<AppCleanEntity> needDeleteList;
    //文本
    private String titleClean;
    /**
     * Built in onCreate from the activity, so it already exists when the clean button is first
     * pressed.
     */
    private AppCacheDialog mAppCacheDialog;
    private TextView mLoadingText;

    public static AppCacheDataFragment getInstance(){
        return new AppCacheDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupList = new ArrayList<>();
        mChildList = new ArrayList<>();
        needDeleteList = new ArrayList<>();
        //清理垃圾
        titleClean = getString(R.string.clean_laj);
        mAppCacheDialog = new AppCacheDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_appcache, null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOnclickCleanBtn = mRootView.findViewById(R.id.clean_btn);
        mExpandableListView = mRootView.findViewById(R.id.app_clean_expandab);
        mLoadingText = mRootView.findViewById(R.id.loadtext);
        // The adapter is given the same list objects that updataAppCacheList later refills in
        // place, which is why those lists are cleared and refilled rather than replaced; this
        // fragment is passed as the tap callback.
        mAppCleanExpandAdapter = new AppCleanExpandAdapter(getActivity(), mGroupList, mChildList, this);
        mExpandableListView.setAdapter(mAppCleanExpandAdapter);
        //清除分组左边的箭头
        mExpandableListView.setGroupIndicator(null);
        //清除子分组左边的箭头
        mExpandableListView.setChildIndicator(null);
        //清除分组分割线
        mExpandableListView.setDividerHeight(0);
        ((RubbishCleanActivity) getActivity()).initAppCacheData();

        //给清理按钮设置点击事件
        mOnclickCleanBtn.setOnClickListener(v -> {
            //第一步判断是否选中  然后在进行操作
            try {
                // When nothing is ticked, only a toast prompting a selection is shown and nothing
                // is sent to the activity.
                if (needDeleteList.size() == 0) {
                    //这里需要提示一下选择数据
                    Toast.makeText(getActivity(), "请先选择清理数据", Toast.LENGTH_LONG).show();
                } else {
                    RubbishCleanActivity mAcitivy = (RubbishCleanActivity) getActivity();
                    if (null == mAcitivy)
                        return;
                    // The needDeleteList object itself is passed, so later toggles in this
                    // fragment change the same list the activity was given.
                    mAcitivy.begnRemoveData(needDeleteList);
                    // closeDialog is the matching call that dismisses this dialog.
                    mAppCacheDialog.show();
                }
            } catch (Exception e) {
            }
        });

        //给group设置监听事件
        mExpandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            //表示组是否在展开状态
            if (parent.isGroupExpanded(groupPosition)) {
                //收缩起来
                mExpandableListView.collapseGroup(groupPosition);
            }else {
                //展开
                mExpandableListView.expandGroup(groupPosition);
            }
            //返回true表示我们已经处理事件,返回false的话表示我们没有处理
            return true;
        });
    }

    /**
     * Lets the activity dismiss the dialog that the clean button opened.
     */
    public void closeDialog() {
        if(null!=mAppCacheDialog){
            mAppCacheDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Group i's children must sit at index i of chlidList, because taps look up children by group
     * position. mLoadingText is touched here, so this must run after onViewCreated has found the
     * views.
     */
    public void updataAppCacheList(List<AppCleanEntity> groupsItems, List<List<AppCleanEntity>> chlidList) {
        mGroupList.clear();
        mGroupList.addAll(groupsItems);
        mChildList.clear();
        mChildList.addAll(chlidList);
        //新的列表里都没有选中，旧的选中项不能再清理
        needDeleteList.clear();
        // Because the selection was just cleared, the total is zero and the button falls back to
        // the plain title.
        updateShowSelectTitleText();
        mLoadingText.setVisibility(View.GONE);
        mAppCleanExpandAdapter.notifyDataSetChanged();
    }

    /**
     * 根据标题的选中状态设置全部子项
     */
    private void checkGroupForChildDataStatus(List<AppCleanEntity> mChilIlist, boolean isAllChaeckChildItem) {
        // When selecting, each child is added only if absent, so tapping a group title repeatedly
        // adds no duplicates. When deselecting, each child is removed once.
        if (isAllChaeckChildItem) {
            for (AppCleanEntity rubbishCleanEntity : mChilIlist) {
                rubbishCleanEntity.childSelect = true;
                if (!needDeleteList.contains(rubbishCleanEntity)) {
                    //没有包含这个项目
                    needDeleteList.add(rubbishCleanEntity);
                }
            }
        } else {
            for (AppCleanEntity rubbishCleanEntity : mChilIlist) {
                rubbishCleanEntity.childSelect = false;
                needDeleteList.remove(rubbishCleanEntity);
            }
        }
    }

    /**
     * 检测标题是否需要选中
     * @param mChilIlist      子项数据集
     * @param groupPsitionint 父布局项目位置
     */
    private void checkChildSelectData(List<AppCleanEntity> mChilIlist, int groupPsitionint) {
        // A group title counts as selected only when every child is selected. For example, 2
        // ticked out of 3 gives 2 != 3, so false; ticking the third gives 3 == 3, so true. An
        // empty child list gives 0 == 0, so true.
        try {
            int childSelet = 0;
            for (AppCleanEntity mClerItem : mChilIlist) {
                if (mClerItem.childSelect) {
                    childSelet++;
                }
            }
            //全部的是否被选中
            boolean isGroupItemSelect = (childSelet == mChilIlist.size());
            mGroupList.get(groupPsitionint).titleIsSelect = isGroupItemSelect;
        } catch (Exception e) {
        }
    }

    @Override
    public void expandItemClickSelect(int groupItemOnclikc, int childItemOnclik) {
        try {
            //-1 表示点击在标题位置
            boolean isAllChildItem;
            // The title flag is flipped first, and its new value is then applied to every child of
            // that group.
            if (-1 == childItemOnclik) {
                AppCleanEntity mTitleEntity = mGroupList.get(groupItemOnclikc);
                List<AppCleanEntity> mChildList = this.mChildList.get(groupItemOnclikc);
                mTitleEntity.titleIsSelect = !mTitleEntity.titleIsSelect;
                isAllChildItem = mTitleEntity.titleIsSelect;
                checkGroupForChildDataStatus(mChildList, isAllChildItem);
            } else {
                List<AppCleanEntity> mChildList = this.mChildList.get(groupItemOnclikc);
                AppCleanEntity mChilIlItem = mChildList.get(childItemOnclik);
                //取消删除这个项目
                if (mChilIlItem.childSelect) {
                    mChilIlItem.childSelect = false;
                    //包含项目则直接取消
                    needDeleteList.remove(mChilIlItem);
                } else {
                    mChilIlItem.childSelect = true;
                    needDeleteList.add(mChilIlItem);
                }
                // After a single child toggles, the title is recomputed, so it turns on when the
                // last child is ticked and off as soon as any child is unticked.
                checkChildSelectData(mChildList, groupItemOnclikc);
            }
            // The adapter is notified so the changed flags are redrawn, and the button total is
            // then recomputed from needDeleteList.
            mAppCleanExpandAdapter.notifyDataSetChanged();
            updateShowSelectTitleText();
        } catch (Exception e) {
        }
    }

    /**
     * 更新头部显示的大小
     *
     */
    private void updateShowSelectTitleText() {
        // Sums childFileSize over the selection, for example 1000 + 24 = 1024 bytes, and formats
        // the sum with MainUtils.byteToStringUnit. When the formatted text is "0B" the button
        // shows titleClean alone; otherwise it shows titleClean immediately followed by the size.
        long mTotalSelectLong = 0;
        for (AppCleanEntity mCleanItem : needDeleteList) {
            mTotalSelectLong += mCleanItem.childFileSize;
        }
        String mTotalData = MainUtils.byteToStringUnit(mTotalSelectLong);
        if ("0B".equals(mTotalData))
            mOnclickCleanBtn.setText(titleClean);
        else
            mOnclickCleanBtn.setText(titleClean + mTotalData);
    }

}
