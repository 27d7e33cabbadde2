/*
 * Finds files under the fixed storage folders named by WeixinUtils constants, totals their sizes,
 * groups them by day and deletes paths on request. Each public method hands its work to a shared
 * five-thread pool and reports through CleanView callbacks, which run on that pool thread. For the
 * summary, loadWxTitleLjJeFileData gathers path lists with searchFileForPath, and
 * titleDataCallBack turns each list into one sized entity for category 0 to 4;
 * beginCleanWeXtitleData later deletes the paths stored in those entities. For the detail lists,
 * loadWxOtherFileData gathers File objects, backWxinXinOtherData filters them through
 * initTempListForType, and resultLoadAllData sorts them and adds day headers with totals. The two
 * date formatters are shared by every task, which is why initTempListForType is synchronized.
 */
package com.welmera.wifimanager.weixincleanback;

import android.content.res.Resources;
import android.text.TextUtils;

import com.welmera.wifimanager.Applications;
import com.welmera.wifimanager.R;
import com.welmera.wifimanager.utils.MainUtils;
import com.welmera.wifimanager.utils.WeixinUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Implements the CleanPerBack side of WxCleanInterface: each overridden method returns at once and
 * delivers its result later through mCallBackView.
 */
public class WxCleanTaskImpl implements WxCleanInterface.CleanPerBack {

    /**
     * May be null; every callback site checks it first, so tasks still run but their results are
     * dropped.
     */
    private final WxCleanInterface.CleanView mCallBackView;
    /**
     * Every scan, delete and list build in this class is submitted here, so up to five of them run
     * at the same time.
     */
    private final ExecutorService mExecutorService;
    private final SimpleDateFormat formatter;
    /**
     * Full date-and-time text, used only for display; the day-only formatter is the one used as
     * the grouping key.
     */
    private final SimpleDateFormat twoSimpleData;


    public WxCleanTaskImpl(WxCleanInterface.CleanView callBackView){

        mCallBackView=callBackView;

        // Core and maximum are both five, so the pool never grows past five threads; the queue is
        // unbounded, so extra tasks wait in line instead of being rejected.
        ThreadPoolExecutor executor=new ThreadPoolExecutor(5,5,60L,TimeUnit.SECONDS,new LinkedBlockingQueue<>());
        //空闲的线程会退出，界面关闭后不留下线程
        executor.allowCoreThreadTimeOut(true);
        mExecutorService=executor;

        // Its output is the day key that resultLoadAllData compares, so changing this pattern
        // changes how files are grouped under headers.
        formatter=new SimpleDateFormat("yyyy年MM月dd日");

        twoSimpleData=new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

    }

    @Override
    public void initBottomWxViewAdapterData() {
        // Builds the fixed bottom rows from resources; no file system access happens here.
        mExecutorService.execute(()->{

            List<MyFilesEntity> cleanList = new ArrayList<>();

            Applications instance = Applications.getInstance();

            Resources resources = instance.getResources();

            String[] weixin_title_txt = resources.getStringArray(R.array.weixin_title_txt);

            String[] weixin_detail_txt = resources.getStringArray(R.array.weixin_detail_txt);

            // Icons are matched to titles by position, so the title array must have at most five
            // entries and the detail array at least as many as the title array, or the task throws
            // an index error and never calls back.
            int[] cleanImage=new int[]{R.mipmap.weixin_clean_image, R.mipmap.weixin_clean_video,
                    R.mipmap.weixin_clean_music, R.mipmap.weixin_clean_file, R.mipmap.weixin_clean_emog};

            int titleSize = weixin_title_txt.length;

            for (int i = 0; i < titleSize; i++) {

                MyFilesEntity entity = new MyFilesEntity();
                entity.topIcon = cleanImage[i];
                entity.showTypeText = weixin_title_txt[i];
                entity.itemDetailText = weixin_detail_txt[i];
                entity.itemId = i;
                cleanList.add(entity);
            }

            if(null!=mCallBackView){
                //将数据回传到view；
                mCallBackView.initWxAdapterBack(cleanList);
            }
        });
    }


    @Override
    public void beginCleanWeXtitleData(final List<MyFilesEntity> cleanList) {

        mExecutorService.execute(()-> {

            try {
                // The 1.5 second pause comes before any deletion; an interrupt is only printed and
                // deletion still goes ahead.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                // A null cleanList or a null fileItemPathList throws inside the try, which stops
                // the remaining entities but still reaches the completion callback in finally.
                for (MyFilesEntity entity : cleanList) {
                    List<String> fileItemPathList = entity.fileItemPathList;
                    if(fileItemPathList.size()>0){
                        for (String path:fileItemPathList){
                            if(TextUtils.isEmpty(path))continue;
                            File file = new File(path);
                            if(file.exists()){
                                // The delete result is ignored, so the view is told the clean
                                // finished even if some files remain.
                                file.delete();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                //回调清理完成；
                if(null!=mCallBackView){

                    // Called from finally, so it fires once per request whether deletion
                    // succeeded, partly failed or threw.
                    mCallBackView.cleanWeiXinTitleDataBack();
                }
            }
        });


    }

    @Override
    public void loadWxTitleLjJeFileData() {

        // Scans five categories one after another and reports each as soon as it is done, so the
        // view gets updates for types 0, 1, 2, 3 and 4 in that order.
        mExecutorService.execute(()->{

            // Only entries named with exactly 32 characters are kept, and each one is treated as a
            // per-account subfolder.
            List<String> friendFileName = getFriendFileName(WeixinUtils.WXLAJBASENAME);
            List<String> tempList1 = new ArrayList<>();//微信内部垃圾文件
            if(friendFileName.size()>0){
                //遍历好友对应文件
                for (String fileName:friendFileName){
                    // Each account contributes its own folder under the base path, and the next
                    // loop adds its sns folder under FRIENDCACHEFILE.
                    searchFileForPath(WeixinUtils.WXLAJBASENAME + fileName, tempList1);
                }
                for (String fileName:friendFileName){
                    searchFileForPath(WeixinUtils.FRIENDCACHEFILE + fileName+ "/sns", tempList1);
                }
            }
            // Type 0 is reported even when no account folder exists; in that case the list is
            // empty.
            titleDataCallBack(tempList1,0);

            List<String> tempList2 = new ArrayList<>();//微信view垃圾数据
            searchFileForPath(WeixinUtils.WEIXINLAJIFILE1, tempList2);
            searchFileForPath(WeixinUtils.WEIXINLAJIFILE7, tempList2);
            searchFileForPath(WeixinUtils.WEIXINLAJIFILE2, tempList2);
            searchFileForPath(WeixinUtils.WEIXINLAJIFILE9, tempList2);
            titleDataCallBack(tempList2,1);

            List<String> tempList3 = new ArrayList<>();//微信图片缓存
            searchFileForPath(WeixinUtils.WEIXINLAJIFILE3, tempList3);
            searchFileForPath(WeixinUtils.WEIXINLAJIFILE4, tempList3);
            searchFileForPath(WeixinUtils.WEIXINLAJIFILE6, tempList3);
            searchFileForPath(WeixinUtils.WEIXINLAJIFILE11, tempList3);
            searchFileForPath(WeixinUtils.WEIXINLAJIFILE12, tempList3);
            searchFileForPath(WeixinUtils.WEIXINLAJIFILE13, tempList3);
            titleDataCallBack(tempList3,2);

            List<String> tempList4 = new ArrayList<>();//微信日志缓存
            searchFileForPath(WeixinUtils.WEIXINLAJIFILE10, tempList4);
            searchFileForPath(WeixinUtils.WEIXINLAJIFILE5, tempList4);
            titleDataCallBack(tempList4,3);

            List<String> tempList5 = new ArrayList<>();//QQ垃圾缓存
            searchFileForPath(WeixinUtils.QQLAJONE, tempList5);
            searchFileForPath(WeixinUtils.QQLAJTWO, tempList5);
            titleDataCallBack(tempList5,4);

        });

    }



    /**
     * Adds File.length of every path, which is 0 for a path that no longer exists; for example
     * files of 1000, 2000 and 500 bytes give fileSize 3500. An empty list sends an entity with no
     * paths or size set, and any exception still sends whatever was filled in.
     */
    private void titleDataCallBack(List<String> fileList, int type) {

        MyFilesEntity entity = new MyFilesEntity();
        try {
            if (fileList.size() > 0) {
                long totalFileSize = 0L;
                for (String path : fileList) {
                    File file = new File(path);
                    long length = file.length();
                    totalFileSize = totalFileSize + length;
                }

                entity.fileItemPathList = fileList;
                entity.fileSize = totalFileSize;
                entity.fileShowSizeText = MainUtils.byteToStringUnit(totalFileSize);
            }
        }catch (Exception e){

        }finally {
            if(null!=mCallBackView){
                //type =0  微信缓存 1、微信view  2、微信图片缓存  3、微信日志 4、qq垃圾缓存
                mCallBackView.updateWxTitleDataBck(type,entity);
            }
        }

    }

    /**
     * Chooses the folders by fileType: image and video scan the same folders and are told apart
     * later by extension, voice and emoji scan per-account subfolders, and any other value falls
     * through to the received-file folders.
     */
    @Override
    public void loadWxOtherFileData(int fileType) {

        if(MainUtils.SHOWTYPE_IMAGE==fileType||MainUtils.SHOWTYPE_VIDEO==fileType){
            mExecutorService.execute(() -> {

                List<File> tempList=new ArrayList<>();

                searchWeiXinImageAndVideoListFile(WeixinUtils.WEIXINIMAGEANDVIDEOFILE, tempList);//wx缓存图片和视频
                searchWeiXinImageAndVideoListFile(WeixinUtils.WEIXINIMAGEANDVIDEOTWOPATH, tempList);//腾讯视频
                searchWeiXinImageAndVideoListFile(WeixinUtils.WEIXINIMAGEPATH, tempList);//其它应用缓存图片
                searchWeiXinImageAndVideoListFile(WeixinUtils.WEIXINIMAGEPATHTWO, tempList);//qq显示应用缓存图片
                searchWeiXinImageAndVideoListFile(WeixinUtils.QQIMAGEANDVIDEOTWOPATH, tempList);//qq缓存图片

                // When nothing is found the view gets null here, but backWxinXinOtherData sends an
                // empty list when files exist yet all are filtered out, so the view must accept
                // both.
                if(tempList.size()>0){
                    backWxinXinOtherData(tempList,fileType);
                }else{
                    if(null!=mCallBackView){
                        mCallBackView.wxOtherFileCallBackData(null);
                    }
                }

            });
        }else if(MainUtils.SHOWTYPE_VOICE==fileType){

            mExecutorService.execute(() -> {

                List<String> friendFileName = getFriendFileName(WeixinUtils.WXLAJBASENAME);
                List<File> tempList=new ArrayList<>();
                if(friendFileName.size()>0){
                    //遍历好友对应文件
                    for (String fileName:friendFileName){
                        searchWeiXinImageAndVideoListFile(WeixinUtils.WXLAJBASENAME + fileName + "/voice2", tempList);
                    }
                }
                // The second base is read without a size check; an empty list just skips the loop.
                List<String> friendFileName2 = getFriendFileName(WeixinUtils.WXLAJTOWBASENAME);
                //遍历好友对应文件
                for (String fileName:friendFileName2){
                    searchWeiXinImageAndVideoListFile(WeixinUtils.WXLAJTOWBASENAME + fileName + "/voice2", tempList);
                }

                if(tempList.size()>0){
                    backWxinXinOtherData(tempList,fileType);
                }else{
                    if(null!=mCallBackView){
                        mCallBackView.wxOtherFileCallBackData(null);
                    }
                }
            });

        }else if(MainUtils.SHOWTYPE_EMOJE==fileType){

            mExecutorService.execute(() -> {
                List<String> friendFileName = getFriendFileName(WeixinUtils.WXLAJBASENAME);
                List<File> tempList=new ArrayList<>();
                if(friendFileName.size()>0){
                    //遍历好友对应文件
                    for (String fileName:friendFileName){
                        // Only the first base path is searched for emoji folders.
                        searchWeiXinImageAndVideoListFile(WeixinUtils.WXLAJBASENAME + fileName + "/emoji", tempList);
                    }
                }
                if(tempList.size()>0){
                    backWxinXinOtherData(tempList,fileType);
                }else{
                    if(null!=mCallBackView){
                        mCallBackView.wxOtherFileCallBackData(null);
                    }
                }
            });
        }else{
            mExecutorService.execute(() -> {

                List<File> tempList=new ArrayList<>();

                searchWeiXinImageAndVideoListFile(WeixinUtils.WEIXINJIESHOUFILE, tempList);//第一个接收文件地址
                searchWeiXinImageAndVideoListFile(WeixinUtils.WEIXINJIESHOUFILE2, tempList);//第二个接收文件地址

                if(tempList.size()>0){
                    backWxinXinOtherData(tempList,fileType);
                }else{
                    if(null!=mCallBackView){
                        mCallBackView.wxOtherFileCallBackData(null);
                    }
                }

            });
        }

    }


    @Override
    public void deleteOhterFileListForPath(final List<String> deleteList) {

        mExecutorService.execute(()->{

            // Starts false, so a null or empty list reports failure even though nothing was
            // attempted.
            boolean isSuc=false;

            try {

                if(null!=deleteList&&deleteList.size()>0){
                    isSuc=true;
                    for (String path:deleteList){
                        if(TextUtils.isEmpty(path))continue;
                        File file = new File(path);
                        // The delete call comes before the flag so each file is still deleted
                        // after an earlier failure; for paths a and b where b fails, the flag goes
                        // true, then false.
                        isSuc=file.delete()&&isSuc;

                    }
                }

            }catch (Exception e){
                // Any exception reports failure, even if some files were already removed.
                isSuc=false;

            }finally {
                if(null!=mCallBackView){
                    mCallBackView.deleteDataCallBack(isSuc);
                }
            }
        });
    }



    /**
     * Maps a display type to a MediaFile check; file and emoji accept everything, and an unlisted
     * fileModel returns false, so its files are never shown.
     */
    private boolean isMediaFileOfModel(MediaFile.MediaFileType fileType, int fileModel) {

        boolean isTrue=false;

        switch (fileModel){
            case MainUtils.SHOWTYPE_IMAGE:
                isTrue=MediaFile.isImageFileType(fileType.fileType);
                break;
            case MainUtils.SHOWTYPE_VIDEO:
                isTrue=MediaFile.isVideoFileType(fileType.fileType);
                break;
            case MainUtils.SHOWTYPE_VOICE:
                isTrue=MediaFile.isAudioFileType(fileType.fileType);
                break;
            case MainUtils.SHOWTYPE_FILE:
                isTrue=true;
                break;
            case MainUtils.SHOWTYPE_EMOJE:
                isTrue=true;
                break;
        }

        return isTrue;
    }

    //formatter 不是线程安全的，两个类型同时加载时要排队
    private synchronized void initTempListForType(List<MyFilesEntity> tempList,List<File> list, int fileModel) {

        // Skips missing files, checks the media type only for modes other than file and emoji, and
        // drops empty files, so the output can be shorter than the input.
        for (File file : list) {

            if(file.exists()){

                String absolutePath = file.getAbsolutePath();

                if(TextUtils.isEmpty(absolutePath))continue;

                MediaFile.MediaFileType fileType;

                boolean isType;

                if(MainUtils.SHOWTYPE_FILE==fileModel||MainUtils.SHOWTYPE_EMOJE==fileModel){
                    isType=true;
                }else{
                    // A null result means the extension is not recognised, and the file is
                    // skipped.
                    fileType= MediaFile.getFileType(absolutePath);
                    if(null==fileType)continue;
                    isType=isMediaFileOfModel(fileType,fileModel);
                }

                if(isType){

                    MyFilesEntity entity = new MyFilesEntity();
                    entity.fileSize = file.length();

                    // Zero-length files are left out before any formatting, so they never show up
                    // or add to a day total.
                    if(0L==entity.fileSize){
                        continue;
                    }

                    long fileLastModeTime = file.lastModified();
                    String name = file.getName();
                    entity.itemDetailText = name;
                    entity.fileUpdateTime = fileLastModeTime;
                    entity.filePath = file.getAbsolutePath();
                    // This day string is the grouping key: two files from the same calendar day
                    // get equal strings and share one header.
                    entity.showFileUpdateTime = formatter.format(fileLastModeTime);
                    entity.showTowFileUpdatTime = twoSimpleData.format(fileLastModeTime);
                    // Marks a content row; header rows with the title type are added in
                    // resultLoadAllData.
                    entity.fileRecycleItemType = MainUtils.IMAGEFILEADAPTERCONTENTTYPE;
                    entity.fileType = fileModel;
                    tempList.add(entity);
                }
            }
        }
    }


    private void backWxinXinOtherData(List<File> list, int fileModel) {
        List<MyFilesEntity> tempList = new ArrayList<>();
        try {
            if(list.size()>0){
                // Holds the lock shared with other tasks while it formats dates, so an image load
                // and a video load take turns here.
                initTempListForType(tempList,list,fileModel);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // If filtering threw partway, the entities built so far are still grouped and sent.
            if(tempList.size()>0){
                resultLoadAllData(tempList,fileModel);
            }else{
                if(null!=mCallBackView){
                    mCallBackView.wxOtherFileCallBackData(tempList);
                }
            }
        }
    }


    // newest files first
    Comparator<MyFilesEntity> comparator=(o1,o2)->{
        // Long.compare avoids the overflow a subtraction of two millisecond times could cause when
        // cast to int.
        return Long.compare(o2.fileUpdateTime, o1.fileUpdateTime);
    };


    /**
     * Sorts newest first and inserts a header row before each new day, then walks the list
     * backwards so each header can receive the size of the rows that follow it. For example, day A
     * files of 100 and 200 bytes and a day B file of 50 give [HA,A1,A2,HB,B1]; reversed, HB gets
     * 50 and HA gets 300.
     */
    private void resultLoadAllData(List<MyFilesEntity> tempList, int fileModel) {

        List<MyFilesEntity> resultList = new ArrayList<>();

        Collections.sort(tempList,comparator);

        // This sentinel never equals a formatted day, so the first entity always opens a header.
        String tempTime="0"+"Temp";
        int recycleType=0;

        for (MyFilesEntity entity : tempList) {

            String showFileUpdateTime = entity.showFileUpdateTime;

            if(!tempTime.equals(showFileUpdateTime)){
                tempTime=showFileUpdateTime;
                MyFilesEntity temp = new MyFilesEntity();
                temp.fileRecycleItemType = MainUtils.IMAGEFILEADAPTERTITLETYPE;
                temp.showFileUpdateTime = tempTime;
                resultList.add(temp);
                // Counts headers from 1, so each content row stores the number of the day group it
                // belongs to.
                recycleType++;
            }
            entity.showContentType = recycleType;
            resultList.add(entity);
        }
        // After this reverse each header comes after its content rows, so the running total is
        // complete when a header is reached.
        Collections.reverse(resultList);

        // File mode also sets an icon on each content row from the file's extension.
        if(MainUtils.SHOWTYPE_FILE==fileModel){
            long totalSize=0L;
            Iterator<MyFilesEntity> iterator = resultList.iterator();
            while (iterator.hasNext()){
                MyFilesEntity next = iterator.next();
                int fileRecycleItemType = next.fileRecycleItemType;
                if(MainUtils.IMAGEFILEADAPTERTITLETYPE==fileRecycleItemType){
                    next.fileShowSizeText = MainUtils.byteToStringUnit(totalSize);
                    totalSize=0L;
                }else if(MainUtils.IMAGEFILEADAPTERCONTENTTYPE==fileRecycleItemType){
                    totalSize=totalSize+next.fileSize;
                    int fileResourceIcon = getFileResourceIcon(next.filePath);
                    next.fileTypeResource = fileResourceIcon;
                }
            }
        }else if(MainUtils.SHOWTYPE_VOICE==fileModel){
            long totalSize=0L;
            Iterator<MyFilesEntity> iterator = resultList.iterator();
            while (iterator.hasNext()){
                MyFilesEntity next = iterator.next();
                int fileRecycleItemType = next.fileRecycleItemType;
                if(MainUtils.IMAGEFILEADAPTERTITLETYPE==fileRecycleItemType){
                    next.fileShowSizeText = MainUtils.byteToStringUnit(totalSize);
                    totalSize=0L;
                }else if(MainUtils.IMAGEFILEADAPTERCONTENTTYPE==fileRecycleItemType){
                    totalSize=totalSize+next.fileSize;
                    // Voice rows all get the same icon.
                    next.fileTypeResource = R.mipmap.ic_launcher;
                }
            }
        }else{
            long totalSize=0L;
            Iterator<MyFilesEntity> iterator = resultList.iterator();
            while (iterator.hasNext()){
                MyFilesEntity next = iterator.next();
                int fileRecycleItemType = next.fileRecycleItemType;
                if(MainUtils.IMAGEFILEADAPTERTITLETYPE==fileRecycleItemType){
                    next.fileShowSizeText = MainUtils.byteToStringUnit(totalSize);
                    totalSize=0L;
                }else if(MainUtils.IMAGEFILEADAPTERCONTENTTYPE==fileRecycleItemType){
                    totalSize=totalSize+next.fileSize;
                }
            }
        }

        // Restores newest-first order with each header before its day's rows.
        Collections.reverse(resultList);

        if(null!=mCallBackView){
            mCallBackView.wxOtherFileCallBackData(resultList);
        }

    }

    /**
     * 获取文档类型的icon
     */
    public int getFileResourceIcon(String filePath){
        int resource=R.mipmap.ic_launcher;
        try{
            // The extension is the text after the last dot, matched without regard to case; a path
            // with no dot uses the whole path, and a null path throws, is caught, and gives the
            // default icon.
            String substring = filePath.substring(filePath.lastIndexOf(".") + 1);
            if(substring.equalsIgnoreCase("doc")||substring.equalsIgnoreCase("docx")){
                resource=R.mipmap.ic_launcher;
            }else if(substring.equalsIgnoreCase("pdf")){
                resource=R.mipmap.ic_launcher;
            }else if(substring.equalsIgnoreCase("txt")){
                resource=R.mipmap.ic_launcher;
            }else if(substring.equalsIgnoreCase("zip")){
                resource=R.mipmap.ic_launcher;
            }else if(substring.equalsIgnoreCase("rar")){
                resource=R.mipmap.ic_launcher;
            }
        }catch (Exception e){

        }
        return resource;
    }


    /**
     * Lists the direct children of fileUrl whose names are exactly 32 characters long, files and
     * folders alike; a missing or unreadable folder gives an empty list.
     */
    private List<String> getFriendFileName(String fileUrl) {
        List<String> list = new ArrayList<>();
        //每个用户id一串（mm）
        File weixinBaseFile = new File(fileUrl);
        if (weixinBaseFile.exists()) {
            File[] friendFiles = weixinBaseFile.listFiles();
            if(null==friendFiles||friendFiles.length==0)return list;
            for (File file : friendFiles) {
                String fileName = file.getName();
                if (fileName.length() == 32) {
                    list.add(fileName);
                }
            }
        }
        return list;
    }

    /**
     * Walks the folder tree depth first and appends every regular file found; any exception ends
     * the walk silently and keeps what was already added.
     */
    private void searchWeiXinImageAndVideoListFile(String filePath, List<File> tempList) {

        try {
            File file = new File(filePath);

            if (!file.exists()) return;

            File[] files = file.listFiles();

            if (files != null && files.length > 0) {

                for (File file1 : files) {

                    if (file1.isDirectory()) {
                        searchWeiXinImageAndVideoListFile(file1.getAbsolutePath(), tempList);
                    } else {
                        if(file1.exists()&&file1.isFile()){
                            tempList.add(file1);
                        }

                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same depth-first walk as searchWeiXinImageAndVideoListFile, but it stores absolute path
     * strings, which titleDataCallBack and the delete methods work with.
     */
    private void searchFileForPath(String filePath, List<String> tempList) {

        try {
            File file = new File(filePath);
            if (!file.exists()) return;

            File[] files = file.listFiles();

            if (files != null && files.length > 0) {

                for (File file1 : files) {

                    if (file1.isDirectory()) {
                        searchFileForPath(file1.getAbsolutePath(), tempList);
                    } else {
                        if(file1.exists()&&file1.isFile()){
                            tempList.add(file1.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
