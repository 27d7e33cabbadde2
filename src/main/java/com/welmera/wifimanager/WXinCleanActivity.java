/*
 * Runs the WeChat/QQ cleanup screen: a task object of type WxCleanTaskImpl scans five file
 * categories and a list of further file groups, then reports back through the
 * WxCleanInterface.CleanView callbacks this activity implements. Each category result fills a size
 * label and adds its entity to mNeedUpdateList; after four results the header total appears and
 * the loading GIF is swapped for the content view. Tapping a category row or its check image
 * toggles its entity in needRemoveList, whose summed size drives the clean button text. The clean
 * button passes that list to the task, and cleanWeiXinTitleDataBack then resets all selection
 * state and rescans.
 */
package com.welmera.wifimanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.welmera.wifimanager.appinterfaces.IRecycleItemClick;
import com.welmera.wifimanager.base.BaseActivity;
import com.welmera.wifimanager.base.BaseRecycleView;
import com.welmera.wifimanager.utils.MainUtils;
import com.welmera.wifimanager.weixincleanback.MyFilesEntity;
import com.welmera.wifimanager.weixincleanback.WeiXCleanBottRecycleViewAdapter;
import com.welmera.wifimanager.weixincleanback.WxCleanInterface;
import com.welmera.wifimanager.weixincleanback.WxCleanTaskImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the view for the cleaning task: callbacks may arrive off the UI thread, so each one that
 * touches views posts its work through runOnUiThread.
 */
public class WXinCleanActivity extends BaseActivity implements WxCleanInterface.CleanView, IRecycleItemClick, View.OnClickListener {
    private View mTitleCleanView, mWxTitleView;
    private ScrollView mScrollView;
    /**
     * Measured height of the clean header, 0 until the first layout pass; it scales the fade of
     * the top title bar.
     */
    private int titleCleanViewHeight;
    private View mCleanTopmainView;
    private ImageView mEndImage, mFirendImage, mNoFileImage, mLajFileImage, mUpdateFileImage, mQqFileImage, mTitleWxImage;
    /**
     * Set while a clean request is outstanding, so a second tap on the clean button is refused
     * until cleanWeiXinTitleDataBack clears it.
     */
    private boolean isCleanTitleIng = false;
    //清理的逻辑实现
    private WxCleanInterface.CleanPerBack mWxCleanTaskImpl;
    /**
     * Backing list handed to the bottom adapter; it is refilled in place so that adapter keeps
     * seeing the same list object.
     */
    private List<MyFilesEntity> bottomAdapterList;
    private WeiXCleanBottRecycleViewAdapter mRecycleViewAdapter;
    private TextView mFriendSizeText, mNoFileSizeText, mLajFileSizeText, mUpdateFileSizeText, mQqFileSizeText, mMainTitleSizeText, mAllTitleCleanSize;
    //保存更新了的数据
    private List<MyFilesEntity> mNeedUpdateList;
    //需要清理的文件列表
    private List<MyFilesEntity> needRemoveList;
    private TextView mSelectedCleanSize;
    private TextView mCleanBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_clean_layout);
        initView();
        showLoadViewAndStartAnimal();
        // Both lists must exist before the task starts, because its callbacks add to and remove
        // from them.
        mNeedUpdateList = new ArrayList<>();
        needRemoveList = new ArrayList<>();

        mWxCleanTaskImpl = new WxCleanTaskImpl(this);
        // Running sum of every category size reported by the current scan; reset here and again
        // after each clean.
        allSize = 0;
        mWxCleanTaskImpl.loadWxTitleLjJeFileData();
        mWxCleanTaskImpl.initBottomWxViewAdapterData();
    }

    /**
     * The header shows either the loading view (GIF) or the content view with sizes, never both;
     * showLoadViewAndStartAnimal and showTitleData switch between them.
     */
    private View mTitleLoadView, mTitleContentView;

    private void initView() {
        mTitleCleanView = findViewById(R.id.clean_titleview);
        mWxTitleView = findViewById(R.id.wx_title_view);
        mWxTitleView.setAlpha(0.0f);
        mEndImage = findViewById(R.id.open_or_close);
        mTitleContentView = findViewById(R.id.wx_title_clean_view);
        mTitleLoadView = findViewById(R.id.wx_title_load_view);
        mTitleWxImage = findViewById(R.id.image_wxclean);
        mScrollView = findViewById(R.id.scroolview);
        mMainTitleSizeText = findViewById(R.id.wx_file_has_size);
        mCleanTopmainView = findViewById(R.id.title_clean_mainview);
        mFriendSizeText = findViewById(R.id.friend_size_text);
        mNoFileSizeText = findViewById(R.id.nofile_size_text);
        mLajFileSizeText = findViewById(R.id.cache_laji_size_text);
        mUpdateFileSizeText = findViewById(R.id.update_file_size_text);
        mQqFileSizeText = findViewById(R.id.qqfilesize);
        mAllTitleCleanSize = findViewById(R.id.title_clean_all_size);
        mSelectedCleanSize = findViewById(R.id.select_size);
        mFirendImage = findViewById(R.id.friendcheck);
        mFirendImage.setOnClickListener(this);
        mNoFileImage = findViewById(R.id.nofilecheck);
        mNoFileImage.setOnClickListener(this);
        mLajFileImage = findViewById(R.id.cache_lajicheck);
        mLajFileImage.setOnClickListener(this);
        mUpdateFileImage = findViewById(R.id.update_file_lajicheck);
        mUpdateFileImage.setOnClickListener(this);
        BaseRecycleView recycleView = findViewById(R.id.recyclview);

        mQqFileImage = findViewById(R.id.qqfiledata);
        mQqFileImage.setOnClickListener(this);

        mCleanBtn = findViewById(R.id.title_clean);
        mCleanBtn.setOnClickListener(this);
        findViewById(R.id.left_back_view).setOnClickListener(this);
        findViewById(R.id.top_wx_views).setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        bottomAdapterList = new ArrayList<>();
        mRecycleViewAdapter = new WeiXCleanBottRecycleViewAdapter(this, bottomAdapterList);
        recycleView.setAdapter(mRecycleViewAdapter);
        findViewById(R.id.wxoneview).setOnClickListener(this);
        findViewById(R.id.wxtwoview).setOnClickListener(this);
        findViewById(R.id.wxthreeview).setOnClickListener(this);
        findViewById(R.id.wxviews).setOnClickListener(this);
        findViewById(R.id.qqcleanview).setOnClickListener(this);
        initScroolViewCheck();
        // The height is read in a posted runnable because the view has no size until layout has
        // run; until then the scroll listener keeps the title bar transparent.
        mTitleCleanView.post(new Runnable() {
            @Override
            public void run() {
                titleCleanViewHeight = mTitleCleanView.getHeight();
            }
        });
        // One Intent is reused for every list tap; putExtra overwrites the same key, so it carries
        // only the latest index.
        wxItemIntent = new Intent(this, WeixinResourceActivity.class);
    }
    /**
     * Volatile so the background loop in startAnimalThread sees the UI thread clearing it.
     */
    private volatile boolean isStartAnimalThread = true;
    private void initScroolViewCheck() {
        // Scroll-change listeners on a View need API 23 (M); on older devices the title bar simply
        // stays transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY == 0 || titleCleanViewHeight == 0) {
                    mWxTitleView.setAlpha(0.0f);
                } else {
                    if (scrollY >= titleCleanViewHeight) {
                        mWxTitleView.setAlpha(1.0f);
                    } else {
                        // Alpha grows linearly with scroll until the header has scrolled away,
                        // e.g. height 400 and scrollY 100 give alpha 0.25, while scrollY 400 or
                        // more gives 1.0.
                        mWxTitleView.setAlpha((float) (scrollY / (double) titleCleanViewHeight));
                    }
                }

            });
        } else {
            mWxTitleView.setAlpha(0.0f);
        }
    }

    private void showTitleData() {
        mTitleContentView.setVisibility(View.VISIBLE);
        mTitleLoadView.setVisibility(View.GONE);
        // Clearing the flag ends the loop started by startAnimalThread.
        isStartAnimalThread = false;
    }

    private void showLoadViewAndStartAnimal() {
        mTitleContentView.setVisibility(View.GONE);
        isStartAnimalThread = true;
        mTitleLoadView.setVisibility(View.VISIBLE);
        // Glide loads the drawable as an animated GIF into the header image while scanning or
        // cleaning runs.
        Glide.with(this).asGif().load(R.drawable.wx_title_clean).into(mTitleWxImage);
        startAnimalThread();
    }

    private void startAnimalThread() {
        // A new single-thread executor is created on every call; its task sleeps one second per
        // pass while isStartAnimalThread stays true.
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            while (isStartAnimalThread) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // shutdown() accepts no new tasks but lets the running loop finish, after which the
        // executor's thread ends.
        executorService.shutdown();
    }

    @Override
    protected void onDestroy() {
        // Stops the background loop so its thread does not outlive the screen.
        isStartAnimalThread = false;
        super.onDestroy();
    }

    @Override
    public void deleteDataCallBack(boolean isSuc) {
    }

    @Override
    public void initWxAdapterBack(List<MyFilesEntity> lists) {
        runOnUiThread(() -> {
            // Contents are replaced rather than the field reassigned, since the adapter was built
            // with this list object.
            bottomAdapterList.clear();
            bottomAdapterList.addAll(lists);
            mRecycleViewAdapter.notifyDataSetChanged();
            mScrollView.smoothScrollBy(0, 0);
        });
    }

    /**
     * Shared between the scan callback, which adds each category size, and the clean callback,
     * which zeroes it before a rescan.
     */
    private long allSize = 0;

    //更新微信清理文件的数据
    @Override
    public void updateWxTitleDataBck(int index, MyFilesEntity myfileEntity) {
        // The sum is updated before the UI work is posted, so by the time the posted block runs it
        // already includes this entity.
        allSize = allSize + myfileEntity.fileSize;
        runOnUiThread(() -> {
            // Index picks the category: 0 friends folder, 1 useless data, 2 cache junk, 3
            // updatable files, 4 QQ files.
            if (index == 0) {
                //微信好友文件夹
                mFriendSizeText.setText(myfileEntity.fileShowSizeText);
            } else if (1 == index) {
                //无用数据
                mNoFileSizeText.setText(myfileEntity.fileShowSizeText);
                // Only categories 1 and 2 are pre-selected when they hold data; with zero bytes
                // the check is cleared and the entity dropped from the selection.
                if (myfileEntity.fileSize > 0) {
                    checkWxCleanImageStatus(myfileEntity, 1);
                } else {
                    mNoFileImage.setSelected(false);
                    needRemoveList.remove(myfileEntity);
                    updateCenterCleanShowView();
                }
            } else if (2 == index) {
                //缓存垃圾
                mLajFileSizeText.setText(myfileEntity.fileShowSizeText);
                if (myfileEntity.fileSize > 0) {
                    checkWxCleanImageStatus(myfileEntity, 2);
                } else {
                    mLajFileImage.setSelected(false);
                    needRemoveList.remove(myfileEntity);
                    updateCenterCleanShowView();
                }
            } else if (3 == index) {
                //属于更新文件
                mUpdateFileSizeText.setText(myfileEntity.fileShowSizeText);
            } else if (4 == index) {
                //qq文件大小
                mQqFileSizeText.setText(myfileEntity.fileShowSizeText);
            }
            // Results are stored by arrival order; loadedTitleEntity later reads them back by
            // position, so position n matches category n only when results arrive in index order.
            mNeedUpdateList.add(myfileEntity);
            // From the fourth stored result on, every further result (such as a fifth) recomputes
            // and rewrites the totals and hides the loader.
            if (mNeedUpdateList.size() >= 4) {
                //更新总的大小
                String allShowSize;

                // With nothing to clean the detail panel is collapsed and the arrow set to the
                // collapsed icon, matching the state the top_wx_views toggle uses.
                if (0 == allSize) {
                    allShowSize = "0B";
                    mCleanTopmainView.setVisibility(View.GONE);
                    mEndImage.setImageResource(R.mipmap.right_up);
                } else {
                    allShowSize = MainUtils.byteToStringUnit(allSize);
                }
                mAllTitleCleanSize.setText("/"+allShowSize);
                mMainTitleSizeText.setText(allShowSize);
                showTitleData();
            }
        });
    }

    @Override
    public void cleanWeiXinTitleDataBack() {
        runOnUiThread(() -> {
            allSize = 0;
            isCleanTitleIng = false;
            Toast.makeText(this, "清理完成", Toast.LENGTH_LONG).show();
            // Clearing mNeedUpdateList makes every row tap report nothing to clean until fresh
            // scan results arrive.
            needRemoveList.clear();
            mNeedUpdateList.clear();
            showTitleData();
            // Starts a fresh scan; its results rebuild allSize and mNeedUpdateList from zero.
            mWxCleanTaskImpl.loadWxTitleLjJeFileData();
            updateCenterCleanShowView();
            // All five check images are cleared to match the now empty needRemoveList.
            mFirendImage.setSelected(false);
            mNoFileImage.setSelected(false);
            mLajFileImage.setSelected(false);
            mUpdateFileImage.setSelected(false);
            mQqFileImage.setSelected(false);
        });
    }

    @Override
    public void wxOtherFileCallBackData(List<MyFilesEntity> lists) {

    }

    private Intent wxItemIntent;

    @Override
    public void recycleViewItemClickBack(int index) {
        // The tapped position is forwarded to WeixinResourceActivity under
        // MainUtils.STARTFILEITEMKEY.
        wxItemIntent.putExtra(MainUtils.STARTFILEITEMKEY, index);
        startActivity(wxItemIntent);
    }

    /**
     * Toggles one category: if its check image is unselected it becomes selected and the entity is
     * added to needRemoveList, otherwise it is deselected and removed; type uses the same 0–4
     * numbering as the scan callback.
     */
    private void checkWxCleanImageStatus(MyFilesEntity myfileEntity, int type) {
        if (myfileEntity == null) return;
        try {
            switch (type) {
                case 0:
                    //好友文件
                    if (!mFirendImage.isSelected()) {
                        mFirendImage.setSelected(true);
                        needRemoveList.add(myfileEntity);
                    } else {
                        mFirendImage.setSelected(false);
                        needRemoveList.remove(myfileEntity);
                    }
                    break;
                case 1:
                    //无用数据
                    if (!mNoFileImage.isSelected()) {
                        mNoFileImage.setSelected(true);
                        needRemoveList.add(myfileEntity);
                    } else {
                        mNoFileImage.setSelected(false);
                        needRemoveList.remove(myfileEntity);
                    }
                    break;
                case 2:
                    //缓存垃圾
                    if (!mLajFileImage.isSelected()) {
                        mLajFileImage.setSelected(true);
                        needRemoveList.add(myfileEntity);
                    } else {
                        mLajFileImage.setSelected(false);
                        needRemoveList.remove(myfileEntity);
                    }
                    break;
                case 3:
                    //可以更新文件
                    if (!mUpdateFileImage.isSelected()) {
                        mUpdateFileImage.setSelected(true);
                        needRemoveList.add(myfileEntity);
                    } else {
                        mUpdateFileImage.setSelected(false);
                        needRemoveList.remove(myfileEntity);
                    }
                    break;
                case 4:
                    //qq文件
                    if (!mQqFileImage.isSelected()) {
                        mQqFileImage.setSelected(true);
                        needRemoveList.add(myfileEntity);
                    } else {
                        mQqFileImage.setSelected(false);
                        needRemoveList.remove(myfileEntity);
                    }
                    break;
            }
            // Runs after every toggle so the selected total and button text follow needRemoveList;
            // if an exception is thrown it is only logged and this refresh is skipped.
            updateCenterCleanShowView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //扫描结果还没回来（或清理后正在重新扫描）时为null
    private MyFilesEntity loadedTitleEntity(int index) {
        return index < mNeedUpdateList.size() ? mNeedUpdateList.get(index) : null;
    }

    //更新选择数据的显示
    private void updateCenterCleanShowView() {
        // Sums the sizes of the selected entities, e.g. 1024 and 2048 bytes give 3072, formatted
        // by MainUtils.byteToStringUnit for both labels.
        if (needRemoveList.size() > 0) {
            long allSize = 0;
            for (MyFilesEntity myFilesEntity : needRemoveList) {
                allSize += myFilesEntity.fileSize;
            }
            String showSize = MainUtils.byteToStringUnit(allSize);
            mSelectedCleanSize.setText("已选:" + showSize);
            mCleanBtn.setText("一键清理 " + showSize);
        } else {
            mSelectedCleanSize.setText("已选:0B");
            mCleanBtn.setText("未选择清理内容");
        }
    }

    @Override
    public void onClick(View v) {
        // Each category has two click targets (its row and its check image) sharing one branch, so
        // either toggles the same selection.
        switch (v.getId()) {
            case R.id.left_back_view://返回键
                finish();
                break;
            case R.id.friendcheck:
            case R.id.wxoneview://好友文件夹
                MyFilesEntity myFilesEntity1 = loadedTitleEntity(0);
                // A category not yet scanned or with zero bytes cannot be selected; the user gets
                // a toast instead.
                if (null == myFilesEntity1 || 0L == myFilesEntity1.fileSize) {
                    Toast.makeText(this, R.string.no_clean_file, Toast.LENGTH_SHORT).show();
                    return;
                }
                checkWxCleanImageStatus(myFilesEntity1, 0);
                break;
            case R.id.nofilecheck:
            case R.id.wxtwoview://无用数据
                MyFilesEntity myFilesEntity2 = loadedTitleEntity(1);
                if (null == myFilesEntity2 || 0L == myFilesEntity2.fileSize) {
                    Toast.makeText(this, R.string.no_clean_file, Toast.LENGTH_SHORT).show();
                    return;
                }
                checkWxCleanImageStatus(myFilesEntity2, 1);
                break;
            case R.id.cache_lajicheck:
            case R.id.wxthreeview://缓存垃圾
                MyFilesEntity myFilesEntity3 = loadedTitleEntity(2);
                if (null == myFilesEntity3 || 0L == myFilesEntity3.fileSize) {
                    Toast.makeText(this, R.string.no_clean_file, Toast.LENGTH_SHORT).show();
                    return;
                }
                checkWxCleanImageStatus(myFilesEntity3, 2);
                break;
            case R.id.update_file_lajicheck:
            case R.id.wxviews://可更新文件
                MyFilesEntity myFilesEntity4 = loadedTitleEntity(3);
                if (null == myFilesEntity4 || 0L == myFilesEntity4.fileSize) {
                    Toast.makeText(this, R.string.no_clean_file, Toast.LENGTH_SHORT).show();
                    return;
                }
                checkWxCleanImageStatus(myFilesEntity4, 3);
                break;
            case R.id.qqcleanview:
            case R.id.qqfiledata:
                MyFilesEntity myFilesEntity5 = loadedTitleEntity(4);
                if (null == myFilesEntity5 || 0L == myFilesEntity5.fileSize) {
                    Toast.makeText(this, R.string.no_clean_file, Toast.LENGTH_SHORT).show();
                    return;
                }
                checkWxCleanImageStatus(myFilesEntity5, 4);
                break;
            // Expands or collapses the category detail panel and flips the arrow icon to match.
            case R.id.top_wx_views://清理详情
                if (mCleanTopmainView.getVisibility() == View.VISIBLE) {
                    mCleanTopmainView.setVisibility(View.GONE);
                    mEndImage.setImageResource(R.mipmap.right_up);
                } else {
                    mCleanTopmainView.setVisibility(View.VISIBLE);
                    mEndImage.setImageResource(R.mipmap.right_down);
                }
                break;
            case R.id.title_clean://一键清理
                // Cleaning needs at least one selected category and no clean already outstanding.
                if (needRemoveList.size() == 0) {
                    Toast.makeText(this, "请先选择需要清理的数据", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isCleanTitleIng) {
                    Toast.makeText(this, "正在清理，请稍后", Toast.LENGTH_SHORT).show();
                    return;
                }
                isCleanTitleIng = true;
                // The selection list itself is passed to the task; it is emptied only when
                // cleanWeiXinTitleDataBack runs, and the loader stays up until then.
                mWxCleanTaskImpl.beginCleanWeXtitleData(needRemoveList);
                showLoadViewAndStartAnimal();
                break;
        }
    }
}
