/*
 * Shows phone junk in an expandable list, lets the user tick entries, and sends the ticked entries
 * to the hosting RubbishCleanActivity for removal. The activity is asked to load data when the
 * view is created. It then fills the group titles through updateInittData and the children through
 * updateItemGroupAllData, and the two lists are matched by index. Taps arrive through
 * expandItemClickSelect, which keeps each child's childSelect, each group's titleIsSelect and
 * needDeleteList consistent and refreshes the size shown on the clean text. A clean tap records
 * the current time through WifiShearPerData before handing the list over.
 */
package com.welmera.wifimanager.fragments.rubbishfragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.welmera.wifimanager.fragments.PhoneRubbishListAdapter;
import com.welmera.wifimanager.rubbishcleandata.AppCleanEntity;
import com.welmera.wifimanager.utils.MainUtils;
import com.welmera.wifimanager.utils.WifiShearPerData;

import java.util.ArrayList;
import java.util.List;

/**
 *  手机垃圾数据
 */
public class PhoneRubbishFragment extends BaseFragment implements IExpandListCleanItemSelect {

    /**
     * Inflated only once and returned again on later onCreateView calls, so the same widgets are
     * reused.
     */
    private View mRootView;

    private ExpandableListView mExpandableListView;
    private PhoneRubbishListAdapter mPhoneRubbishListAdapter;
    private List<List<AppCleanEntity>> mChildList;
    private List<AppCleanEntity> mGroupList;
    private List<AppCleanEntity> needDeleteList;
    private TextView mCleanText;
    /**
     * Created lazily on the first clean tap that has a non-empty selection, then reused for later
     * taps.
     */
    private AppCacheDialog mAppCacheDialog;
    private TextView mLoadText;

    public static PhoneRubbishFragment getInstance() {
        return new PhoneRubbishFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGroupList = new ArrayList<>();
        mChildList = new ArrayList<>();
        needDeleteList = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_phonerubbish, null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RubbishCleanActivity mCleanActivity = (RubbishCleanActivity) getActivity();

        mLoadText = mRootView.findViewById(R.id.loadtext);
        mCleanText = mRootView.findViewById(R.id.mastclean);

        mExpandableListView = mRootView.findViewById(R.id.cleans_recycleview);
        // The adapter shares mGroupList and mChildList, so both update methods refill these lists
        // in place and then notify it.
        mPhoneRubbishListAdapter = new PhoneRubbishListAdapter(mCleanActivity, mGroupList, mChildList, this);
        mExpandableListView.setAdapter(mPhoneRubbishListAdapter);
        //清除分组左边的箭头
        mExpandableListView.setGroupIndicator(null);
        //清除子分组左边的箭头
        mExpandableListView.setChildIndicator(null);
        //清除分组分割线
        mExpandableListView.setDividerHeight(0);

        // Data loading is only requested when the fragment has an activity.
        if (null != mCleanActivity)
            mCleanActivity.initPhoneRubbishData();

        mCleanText.setOnClickListener(v -> {
            // When nothing is ticked, only a toast prompting a selection is shown and the handler
            // returns.
            if (0 == needDeleteList.size()) {
                Toast.makeText(getActivity(), "请先选择数据", Toast.LENGTH_LONG).show();
                return;
            }
            if (null == mAppCacheDialog)
                mAppCacheDialog = new AppCacheDialog(getActivity());
            // The dialog is shown and the time is saved before begnRemoveData receives the
            // needDeleteList object itself.
            mAppCacheDialog.show();
            WifiShearPerData.getShearPreferencesData().savePrivTime(System.currentTimeMillis());
            ((RubbishCleanActivity) getActivity()).begnRemoveData(needDeleteList);
        });

    }

    /**
     * 更新分组标题数据
     */
    public void updateInittData(List<AppCleanEntity> mCleanEntity) {
        // Replaces only the group titles; the children arrive separately through
        // updateItemGroupAllData.
        try {
            mGroupList.clear();
            mGroupList.addAll(mCleanEntity);
            mPhoneRubbishListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public void updateItemGroupAllData(List<List<AppCleanEntity>> mCleanEntity) {
        try {
            // Null or empty input returns early and leaves the current children and the loading
            // text unchanged.
            if (null == mCleanEntity || 0 >= mCleanEntity.size())
                return;
            //如果是选中的状态则进行操作
            List<AppCleanEntity> mItemCleanList = mCleanEntity.get(0);
            // Only the first group is checked for preselection. If its first child already has
            // childSelect set, the whole first group is appended to needDeleteList. For example, a
            // first group of 100 and 200 byte entries whose first entry is preselected adds both
            // entries, for a total of 300 bytes.
            if (null != mItemCleanList && 0 < mItemCleanList.size()) {
                AppCleanEntity mItemcleanEntity = mItemCleanList.get(0);
                if (null != mItemcleanEntity && mItemcleanEntity.childSelect) {
                    // addAll returns true when the list changed, so the button text is refreshed
                    // only when entries were actually added.
                    if (needDeleteList.addAll(mItemCleanList)) {
                        updateShowSelectTitleText();
                    }
                }
            }
            if (null != mChildList) {
                mChildList.clear();
                // Children are replaced in place because the adapter holds this same list.
                mChildList.addAll(mCleanEntity);
                //刷新一下数据
                refReshListViewStatus(mCleanEntity.size());
            }
            mLoadText.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Expands and then collapses each group index below childCount, so every group ends collapsed,
     * and then notifies the adapter.
     */
    private void refReshListViewStatus(int childCount) {
        try {
            for (int i = 0; i < childCount; i++) {
                mExpandableListView.expandGroup(i);
                mExpandableListView.collapseGroup(i);
            }
            mPhoneRubbishListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void expandItemClickSelect(int groupItemOnclikc, int childItemOnclik) {
        try {
            //-1 表示点击在标题位置
            boolean isAllChildItem;
            // A childItemOnclik of -1 is a title tap: the title flag is flipped, and its new value
            // is applied to every child of that group.
            if (-1 == childItemOnclik) {
                AppCleanEntity mTitleEntity = mGroupList.get(groupItemOnclikc);
                List<AppCleanEntity> mChildList = this.mChildList.get(groupItemOnclikc);

                mTitleEntity.titleIsSelect = !mTitleEntity.titleIsSelect;
                isAllChildItem = mTitleEntity.titleIsSelect;
                checkGroupForChildDataStatus(mChildList, isAllChildItem);
            } else {
                List<AppCleanEntity> mChildList = this.mChildList.get(groupItemOnclikc);
                AppCleanEntity mChilIlItem = mChildList.get(childItemOnclik);
                if (mChilIlItem.childSelect) {
                    mChilIlItem.childSelect = false;
                    //包含项目则直接取消
                    needDeleteList.remove(mChilIlItem);
                } else {
                    mChilIlItem.childSelect = true;
                    needDeleteList.add(mChilIlItem);
                }
                // The title is recomputed after a single child toggles, so it follows whether all
                // children are now ticked.
                checkChildSelectData(mChildList, groupItemOnclikc);
            }
            mPhoneRubbishListAdapter.notifyDataSetChanged();
            updateShowSelectTitleText();
        } catch (Exception e) {
        }
    }

    /**
     * 检测标题是否需要选中
     * @param mChilIlist      子项数据集
     * @param groupPsitionint 父布局项目位置
     */
    private void checkChildSelectData(List<AppCleanEntity> mChilIlist, int groupPsitionint) {
        try {
            // For example, 3 of 4 children ticked gives 3 != 4, so the title is off. An empty
            // child list gives 0 == 0, so the title is on.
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

    /**
     * 根据标题的选中状态设置全部子项
     */
    private void checkGroupForChildDataStatus(List<AppCleanEntity> mChilIlist, boolean isAllChaeckChildItem) {
        // When selecting, children are added only if absent, which avoids duplicates from repeated
        // title taps. When deselecting, each child is removed once.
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
     * 更新标题显示缓存大小
     */
    private void updateShowSelectTitleText() {
        // Sums childFileSize over the selection and formats it. Empty formatted text leaves the
        // label unchanged, "0B" shows the title alone, and any other size is appended in
        // parentheses, giving title + " ( " + size + " )". The title is read from resources on
        // every call.
        long mTotalSelectLong = 0;
        for (AppCleanEntity mCleanItem : needDeleteList) {
            mTotalSelectLong += mCleanItem.childFileSize;
        }
        String mTotalData = MainUtils.byteToStringUnit(mTotalSelectLong);
        if (TextUtils.isEmpty(mTotalData))
            return;
        String titleClean = getString(R.string.clean_laj);
        if ("0B".equals(mTotalData))
            mCleanText.setText(titleClean);
        else
            mCleanText.setText(titleClean + " ( " + mTotalData + " )");
    }

}
