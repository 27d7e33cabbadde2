/*
 * Shows one category of chat files, chosen by the int extra under MainUtils.STARTFILEITEMKEY, and
 * lets the user open or delete them. Images, videos and emoji go to a 4-column grid with
 * ImageAndVideoAdapter, and every other type goes to a vertical list with OtehrFileAdapter; both
 * adapters share mAdapterList. WxCleanTaskImpl loads the entries and reports back through
 * wxOtherFileCallBackData, which swaps the list contents on the UI thread. Deleting runs in this
 * order: edit toggle, item taps that fill needDoListPath, DeleteDialogView confirmation, onDelete,
 * the task's delete call, and deleteDataCallBack, which reloads and leaves edit mode on success.
 * Edit mode lives in the static MainUtils.FILEEDITMODLE flag.
 */
package com.welmera.wifimanager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmera.wifimanager.appinterfaces.IRecycleItemClick;
import com.welmera.wifimanager.base.BaseActivity;
import com.welmera.wifimanager.dialogview.DeleteDialogView;
import com.welmera.wifimanager.utils.MainUtils;
import com.welmera.wifimanager.utils.OpenFileUtil;
import com.welmera.wifimanager.weixincleanback.ImageAndVideoAdapter;
import com.welmera.wifimanager.weixincleanback.MyFilesEntity;
import com.welmera.wifimanager.weixincleanback.OtehrFileAdapter;
import com.welmera.wifimanager.weixincleanback.WxCleanInterface;
import com.welmera.wifimanager.weixincleanback.WxCleanTaskImpl;

import java.util.ArrayList;
import java.util.List;

public class WeixinResourceActivity extends BaseActivity implements View.OnClickListener, IRecycleItemClick, WxCleanInterface.CleanView, DeleteDialogView.DeleteBack {

    /**
     * Backing list for whichever adapter is active. It is created in the matching init method, so
     * it is null until one of them runs. Results clear and refill it in place, so the adapter
     * keeps the same reference.
     */
    private List<MyFilesEntity>mAdapterList;
    private RecyclerView mOtherFileRecycleView;
    private OtehrFileAdapter mOtehrFileAdapter;
    private TextView mLoadText;
    private WxCleanInterface.CleanPerBack mTaskData;
    private TextView mTitleEditText;
    /**
     * True for image, video and emoji types; it picks which adapter gets notified after each
     * change.
     */
    private boolean isImageOrVideoStyle=false;
    private ImageAndVideoAdapter mImageAndVideoAdapter;
    /**
     * Category read from the intent extra; it is reused to reload the same category after a
     * successful delete.
     */
    private int showType;
    private TextView mWcDeleteBtn;
    private ProgressDialog deleteDialog;
    private DeleteDialogView mDeleteDialog;
    /**
     * Paths of the selected entries, handed as a whole to the task when deleting; it is emptied
     * when edit mode ends.
     */
    private List<String>needDoListPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_sho);
        Intent intent=getIntent();
        if(null==intent){
            Toast.makeText(this,R.string.no_data,Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // -1 is the default when the extra is missing, so that case and a null intent both toast
        // and close before any view is wired.
        showType=intent.getIntExtra(MainUtils.STARTFILEITEMKEY,-1);
        if(-1==showType){
            Toast.makeText(this,R.string.no_data,Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        mWcDeleteBtn=findViewById(R.id.wxclean_btn);
        mWcDeleteBtn.setOnClickListener(this);
       initView(showType);
        // Created before loading starts, so item clicks and checkDeleteOver never see a null list.
        needDoListPath=new ArrayList<>();
        if(MainUtils.SHOWTYPE_IMAGE==showType||MainUtils.SHOWTYPE_VIDEO==showType
                ||MainUtils.SHOWTYPE_EMOJE==showType){
            isImageOrVideoStyle=true;
            initImageVideoRecycleView();
        }else{
            initOtherFileRecycleView();
        }
        // The task calls back into this activity as its CleanView. Loading starts only after the
        // adapter and mAdapterList exist, since the callback writes into that list.
        mTaskData=new WxCleanTaskImpl(this);
        mTaskData.loadWxOtherFileData(showType);
    }
    /**
     * 初始化view*/
    private void initView(int type) {
        mOtherFileRecycleView=findViewById(R.id.otherfile_recycle);
        mLoadText=findViewById(R.id.loadtext);
        mTitleEditText=findViewById(R.id.right_edit_text);
        mTitleEditText.setOnClickListener(this);
        findViewById(R.id.left_back_view).setOnClickListener(this);
        TextView mTitleText=findViewById(R.id.title_text);
        // Sets the title by category; any type other than image, video, emoji or voice gets the
        // generic file title.
        if(type==MainUtils.SHOWTYPE_IMAGE){
            mTitleText.setText("聊天图片");
        }else if(MainUtils.SHOWTYPE_VIDEO==type){
            mTitleText.setText("聊天视频");
        }else if(MainUtils.SHOWTYPE_EMOJE==type){
            mTitleText.setText("聊天表情");
        }else if(MainUtils.SHOWTYPE_VOICE==type){
            mTitleText.setText("聊天语音");
        }else{
            mTitleText.setText("聊天文件");
        }
    }
    /**
     * 初始化文件recycleview*/
    private void initOtherFileRecycleView() {
        // Shows the list view that initView already looked up; in grid mode this view is left in
        // its layout default state.
        mOtherFileRecycleView=findViewById(R.id.otherfile_recycle);
        mOtherFileRecycleView.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mOtherFileRecycleView.setLayoutManager(linearLayoutManager);
        mAdapterList=new ArrayList<>();
        mOtehrFileAdapter=new OtehrFileAdapter(this,mAdapterList,this);
        mOtherFileRecycleView.setAdapter(mOtehrFileAdapter);
    }
    /**
     * 图片视频adapter
     * */
    private void initImageVideoRecycleView() {
        RecyclerView recyclerView=findViewById(R.id.file_item_recycleview);
        recyclerView.setVisibility(View.VISIBLE);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,4);
        // Title entries span all 4 columns so each heads its own row, while every other entry
        // takes one cell. The lookup reads mAdapterList at layout time, after it is assigned
        // below.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                MyFilesEntity entity=mAdapterList.get(position);
                if(entity.fileRecycleItemType==MainUtils.IMAGEFILEADAPTERTITLETYPE){
                    return 4;
                }else{
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        mAdapterList=new ArrayList<>();
        mImageAndVideoAdapter=new ImageAndVideoAdapter(this,mAdapterList,this);
        recyclerView.setAdapter(mImageAndVideoAdapter);
    }

    /**
     * Leaves edit mode: clears the static flag, restores the toggle label, hides the delete button
     * and drops every selection. Callers notify the adapter or reload afterward.
     */
    private void checkDeleteOver(){
        MainUtils.FILEEDITMODLE=false;
        mTitleEditText.setText("编辑");
        mWcDeleteBtn.setVisibility(View.GONE);
        needDoListPath.clear();
        for(MyFilesEntity entity:mAdapterList){
            entity.isSelect=false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.left_back_view:
                finish();
                break;
            case R.id.right_edit_text:
                // The toggle flips edit mode either way, then the active adapter is redrawn so
                // rows can reflect the new mode.
                if(MainUtils.FILEEDITMODLE){
                   checkDeleteOver();
                }else{
                    MainUtils.FILEEDITMODLE=true;
                    mTitleEditText.setText("取消编辑");
                    mWcDeleteBtn.setVisibility(View.VISIBLE);
                }
                if(isImageOrVideoStyle){
                    mImageAndVideoAdapter.notifyDataSetChanged();
                }else {
                    mOtehrFileAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.wxclean_btn:
                // With nothing selected the confirm dialog is not shown. The dialog is created
                // once and reused, and its confirmation arrives in onDelete.
                if(0==needDoListPath.size()){
                    Toast.makeText(this,"请先选择文件",Toast.LENGTH_LONG).show();
                }else {
                    if(null==mDeleteDialog){
                        mDeleteDialog=new DeleteDialogView(this,this);
                    }
                    mDeleteDialog.show();
                }
                break;
        }
    }
    /**
     * 删除文件*/
    private void deleteImage(){
        // The progress dialog is built on the first delete and then reused. deleteDataCallBack
        // cancels it, so it must be shown here before the task is asked to delete.
        if(null==deleteDialog){
            deleteDialog=new ProgressDialog(this);
            deleteDialog.setMessage(getString(R.string.delete_fileing));
        }
        deleteDialog.show();
        mTaskData.deleteOhterFileListForPath(needDoListPath);
    }
    @Override
    public void recycleViewItemClickBack(int position) {
       final MyFilesEntity fileEntity= mAdapterList.get(position);
       // In edit mode a tap toggles selection instead of opening the file.
       if(MainUtils.FILEEDITMODLE){
           // Only content entries take part, so title rows are never selected; in list mode this
           // also skips entries of any other item type. Each entry with the tapped path toggles on
           // its own and adds or removes that path, so two unselected entries sharing a path put
           // it in needDoListPath twice.
           for(MyFilesEntity entity:mAdapterList){
               if(MainUtils.IMAGEFILEADAPTERCONTENTTYPE!=entity.fileRecycleItemType){
                   continue;
               }
               if(entity.filePath.equals(fileEntity.filePath)){
                   if(entity.isSelect){
                       entity.isSelect=false;
                       needDoListPath.remove(fileEntity.filePath);
                   }else{
                       entity.isSelect=true;
                       needDoListPath.add(fileEntity.filePath);
                   }
               }
           }
            if(isImageOrVideoStyle){
                mImageAndVideoAdapter.notifyDataSetChanged();
            }else {
                mOtehrFileAdapter.notifyDataSetChanged();
            }
       }else {
           // Outside edit mode the file is opened through OpenFileUtil; any exception it throws
           // becomes a failure toast.
           try {
               OpenFileUtil.openFileForFilePath(this,fileEntity.filePath);
           } catch (Exception e) {
               Toast.makeText(this,"打开文件失败",Toast.LENGTH_LONG).show();
           }
       }
    }
    @Override
    public void initWxAdapterBack(List<MyFilesEntity> myFilesBeanList) {

    }

    @Override
    public void cleanWeiXinTitleDataBack() {

    }

    @Override
    public void updateWxTitleDataBck(int action, MyFilesEntity myFilesBean) {

    }

    @Override
    public void wxOtherFileCallBackData(final List<MyFilesEntity> list) {
        // Both branches do their work on the UI thread, where the views and the adapter's list are
        // touched; they differ only in which adapter is notified.
        if(isImageOrVideoStyle){
            runOnUiThread(() -> {
                if(null!=list&&list.size()>0){
                    mAdapterList.clear();
                    mAdapterList.addAll(list);
                    mImageAndVideoAdapter.notifyDataSetChanged();
                    mLoadText.setVisibility(View.GONE);
                    mTitleEditText.setVisibility(View.VISIBLE);
                }else{
                    mAdapterList.clear();
                    mImageAndVideoAdapter.notifyDataSetChanged();
                    mLoadText.setText(R.string.no_data);
                    mLoadText.setVisibility(View.VISIBLE);
                    mTitleEditText.setVisibility(View.INVISIBLE);
                }
                // The delete button is hidden after each load, whatever the result.
                mWcDeleteBtn.setVisibility(View.GONE);
            });
        }else{
            runOnUiThread(() -> {
                if(null!=list&&list.size()>0){
                    mAdapterList.clear();
                    mAdapterList.addAll(list);
                    mOtehrFileAdapter.notifyDataSetChanged();
                    mLoadText.setVisibility(View.GONE);
                    mTitleEditText.setVisibility(View.VISIBLE);
                }else{
                    mAdapterList.clear();
                    mOtehrFileAdapter.notifyDataSetChanged();
                    mLoadText.setText(R.string.no_data);
                    mLoadText.setVisibility(View.VISIBLE);
                    mTitleEditText.setVisibility(View.INVISIBLE);
                }
                mWcDeleteBtn.setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void deleteDataCallBack(final boolean isSuccess) {
        // On success the same category is reloaded and edit mode ends. On failure the selection
        // and edit mode stay, so the user can retry.
        runOnUiThread(() -> {
            deleteDialog.cancel();
            if(isSuccess){
                Toast.makeText(WeixinResourceActivity.this, R.string.delete_success, Toast.LENGTH_LONG).show();
                mTaskData.loadWxOtherFileData(showType);
                checkDeleteOver();
            }else{
                Toast.makeText(WeixinResourceActivity.this,R.string.delete_fial,Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDelete() {
        deleteImage();
    }

    @Override
    protected void onDestroy() {
        // The edit flag is static and onCreate does not reset it, so it is cleared here so that a
        // later instance does not start with it still set.
        MainUtils.FILEEDITMODLE=false;
        super.onDestroy();
    }
}
