/*
 * Scans external storage for removable files on a pool of at most five worker threads and reports
 * every result through IRubbishBackView, always from a worker thread and never on the UI thread.
 * One path walks Android/data, keeps one group per installed non-system app other than this one,
 * and collects the app's files into a child list that is dropped if empty. A second path builds
 * seven fixed category groups from a string array, then walks the whole storage root under a depth
 * and time limit and sorts files into per-category lists by MainUtils.getSeachFileType or by size.
 * Both scans fill instance fields (oneItemList, the category lists, beginCurrentTime), so two
 * scans of the same kind must not run at once. Deletion takes the chosen child entities and
 * removes each file at childFilePath.
 */
package com.welmera.wifimanager.rubbishcleandata;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.welmera.wifimanager.Applications;
import com.welmera.wifimanager.R;
import com.welmera.wifimanager.rubbishcleandata.task.IRubbishTaskData;
import com.welmera.wifimanager.utils.MainUtils;
import com.welmera.wifimanager.utils.WifiShearPerData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Rubbishimpl implements IRubbishTaskData.IRubbishTaskBack{

    /**
     * Deepest folder level below an app's data folder that is still read, so levels 0 through 9
     * are visited.
     */
    private final int SCAN_LEVEL_APP = 9 ;
    /**
     * Deepest folder level below the storage root that is still read, levels 0 through 33.
     */
    private final int SCAN_LEVEL_SDCARD = 33 ;
    /**
     * Time budget in milliseconds for one full storage scan, measured from beginCurrentTime.
     */
    private final int maxSearchtime = 13000 ;
    private final IRubbishTaskData.IRubbishBackView callBackView ;
    private final PackageManager packageManager ;
    private final ExecutorService mExecutorService ;
    /**
     * Collects the files of the app currently being scanned; it is replaced per group and filled
     * by initChildDataForEntity during beginScannerAppCacheData.
     */
    private List<AppCleanEntity> oneItemList ;
    private long beginCurrentTime ;


    /**
     * The category lists are rebuilt at the start of each loadScCreadLjFile and are handed out to
     * the view as they are, in the order of the seven groups.
     */
    private List<AppCleanEntity> backThreadList ;
    private List<AppCleanEntity> appcache_cacheList ;
    private List<AppCleanEntity> appcache_txtList ;
    private List<AppCleanEntity> appcache_logList ;
    private List<AppCleanEntity> appcache_tempList ;
    private List<AppCleanEntity> appcache_apkfileList ;
    private List<AppCleanEntity> BIG_FILEList ;

    public Rubbishimpl(IRubbishTaskData.IRubbishBackView callBackView){
        this.callBackView = callBackView ;
        // Five core and five maximum threads with an unbounded queue, so at most five tasks run at
        // a time and later ones wait.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        //空闲的线程会退出，界面关闭后不留下线程
        executor.allowCoreThreadTimeOut(true);
        this.mExecutorService = executor;
        this.packageManager = Applications.getInstance().getPackageManager();
    }

    @Override
    public void loadAppCahceFileData() {
        mExecutorService.execute(()->{
           List<AppCleanEntity> groupList = new ArrayList<>();
           List<List<AppCleanEntity>> childList = new ArrayList<>();
           try{
               File externalStorage = Environment.getExternalStorageDirectory();
               if(externalStorage != null){
                   // Each group returned here has groupFilePath set to one app's folder under
                   // Android/data.
                   groupList = searchAppCacheData(externalStorage.getAbsolutePath() + "/Android/data/");
                   if(null != groupList && groupList.size() > 0){
                       List<AppCleanEntity> removeList = new ArrayList<>();
                       for (AppCleanEntity mAppCleanEntity : groupList) {
                           // Must be a fresh list before each app's scan, since
                           // initChildDataForEntity appends to this field.
                           oneItemList = new ArrayList<>();
                           beginScannerAppCacheData(new File(mAppCleanEntity.groupFilePath),0);
                           if(oneItemList.size() > 0){
                               checkChilderList(oneItemList ,mAppCleanEntity);
                               // childList gets an entry only for kept groups, so after removeAll
                               // its index n still lines up with group n.
                               childList.add(oneItemList);
                           }else{
                               removeList.add(mAppCleanEntity);
                           }
                       }
                       if(removeList.size() > 0){
                           // Removed after the loop, because changing groupList while iterating
                           // over it would throw.
                           groupList.removeAll(removeList);
                       }
                   }
               }
           }catch (Exception e){}finally {
               if(callBackView != null){
                   callBackView.appCacheChildDataCallBack(groupList , childList);
               }
           }
        });
    }

    @Override
    public void removeSelectAppCacheData(List<AppCleanEntity> removeFileList) {
        mExecutorService.execute(()->{
            boolean isSuc = true ;
            try{
                for (AppCleanEntity mAppCleanEntity : removeFileList) {
                    String filePath = mAppCleanEntity.childFilePath ;
                    // Entries without a path are skipped and do not count as failures.
                    if(TextUtils.isEmpty(filePath)) continue;
                    // delete() runs before the && check, so every file is tried even after an
                    // earlier failure, and one failure makes the overall result false.
                    isSuc = new File(filePath).delete() && isSuc ;
                }
            }catch (Exception e){
                isSuc = false ;
            }finally {
                if(callBackView != null){
                    callBackView.removeAppCacheCallBack(isSuc);
                }
            }
        });
    }

    /**
     * Sums the children's sizes into the group's display text; a total that would show as 0B is
     * shown as 0.1B instead.
     */
    private void checkChilderList(List<AppCleanEntity> oneItemList, AppCleanEntity mAppCleanEntity) {
        long size = 0 ;
        for (AppCleanEntity entity : oneItemList) {
            size += entity.childFileSize ;
        }
        String showSize = MainUtils.byteToStringUnit(size);
        mAppCleanEntity.titleShowSize = "0B".equals(showSize) ? "0.1B" : showSize ;
    }

    /**
     * Treats every folder name under url as a package name and keeps it only if the package is
     * installed, is not a system app and is not this app.
     */
    private List<AppCleanEntity> searchAppCacheData(String url) {

        List<AppCleanEntity> mList = new ArrayList<>();
        File file = new File(url);
        try{
            if(!file.exists()){
                return mList;
            }
            File[] files = file.listFiles();
            if(files == null){
                return mList;
            }
            if(files.length > 0){
                String localPkg = Applications.getInstance().getPackageName();
                for (File mFile : files) {
                    if(mFile != null && mFile.exists() && mFile.isDirectory()){
                        String appPkg = mFile.getName();
                        if(!TextUtils.isEmpty(appPkg) && !localPkg.equals(appPkg)){
                            ApplicationInfo applicationInfo ;
                            // Stays empty when getApplicationInfo throws for a folder whose
                            // package is not installed, and the check below then skips that
                            // folder.
                            String name = "";
                            Drawable drawable ;
                            try{
                                applicationInfo = packageManager.getApplicationInfo(appPkg , PackageManager.GET_META_DATA);
                                if(isSystemapp(applicationInfo)){
                                    continue;
                                }
                                name = packageManager.getApplicationLabel(applicationInfo).toString();
                            }catch (Exception e){}
                            if(!TextUtils.isEmpty(name)){
                                try{
                                    // Icon lookup may fail independently, and the entity is then
                                    // kept with a null icon for the adapter to replace.
                                    drawable = packageManager.getApplicationIcon(appPkg);
                                }catch (Exception e){
                                    drawable = null ;
                                }
                                AppCleanEntity entity = new AppCleanEntity();
                                entity.appPackageName = appPkg.trim();
                                entity.groupFilePath = mFile.getAbsolutePath();
                                entity.appIcon = drawable ;
                                entity.appName = name ;
                                mList.add(entity);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
        }
        return mList;
    }

    /**
     * True when the FLAG_SYSTEM bit is set in flags.
     */
    private boolean isSystemapp(ApplicationInfo mApplicationInfo) {
        return (mApplicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0 ;
    }

    /**
     * Walks the folder tree depth first and adds each regular file as a child entity, while
     * maxSearchNumber counts the current depth from 0.
     */
    private void beginScannerAppCacheData(File mApkFile , int maxSearchNumber) {
        try{
            if(mApkFile != null && mApkFile.exists() && maxSearchNumber <= SCAN_LEVEL_APP){
                if(mApkFile == null) {
                    return;
                }
                File[] files = mApkFile.listFiles();
                if(files == null || files.length == 0) {
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    File talFile = files[i];
                    if(talFile == null || !talFile.exists()){
                        continue;
                    }
                    if(talFile.isFile()){
                        String path = talFile.getAbsolutePath();
                        if(!TextUtils.isEmpty(path)){
                            initChildDataForEntity(talFile);
                        }
                    }else{
                        // Anything that is not a plain file is treated as a folder and searched
                        // one level deeper; listFiles returns null for other kinds, which ends
                        // that branch.
                        beginScannerAppCacheData(talFile , maxSearchNumber + 1);
                    }
                }
            }
        }catch (Exception e){}
    }

    /**
     * A size that would display as 0B is shown as 0.1B, the same rule that checkChilderList uses
     * for the group total.
     */
    private void initChildDataForEntity(File file) {
        AppCleanEntity mAppCleanEntity = new AppCleanEntity();
        long fileSize =  file.length();
        mAppCleanEntity.fileName = file.getName() ;
        mAppCleanEntity.childFileSize = fileSize ;
        mAppCleanEntity.childShowSize = MainUtils.byteToStringUnit(fileSize);
        mAppCleanEntity.childShowSize = "0B".equals(mAppCleanEntity.childShowSize) ? "0.1B" : mAppCleanEntity.childShowSize ;
        mAppCleanEntity.childFilePath = file.getAbsolutePath() ;
        oneItemList.add(mAppCleanEntity);
    }

    @Override
    public void initSdCardLjGropuData() {
        mExecutorService.execute(()->{
            List<AppCleanEntity> groupDatas = new ArrayList<>();
            try{
                String[] titles = Applications.getInstance().getResources().getStringArray(R.array.rubbish_clean_txt);
                for (int i = 0, len = titles.length; i < len; i++) {
                    AppCleanEntity entity = new AppCleanEntity();
                    entity.appName = titles[i] ;
                    entity.groupId = i ;
                    groupDatas.add(entity);
                }
            }catch (Exception e){}finally {
                if(null != callBackView){
                    callBackView.initSdCardGropuData(groupDatas);
                }
            }
        });
    }

    @Override
    public void loadScCreadLjFile(List<AppCleanEntity> groupDatas) {
        mExecutorService.execute(()->{
            List<List<AppCleanEntity>> childDatas = new ArrayList<>();
            try{
                 backThreadList = new ArrayList<>();
                 appcache_cacheList = new ArrayList<>();
                 appcache_txtList = new ArrayList<>();
                 appcache_logList = new ArrayList<>();
                 appcache_tempList = new ArrayList<>();
                 appcache_apkfileList = new ArrayList<>();
                 BIG_FILEList = new ArrayList<>();
                File deviceFile = Environment.getExternalStorageDirectory();
                if(null != deviceFile){
                    // Starts the time budget that searchSdCardAllFiles checks on each folder it
                    // enters.
                    beginCurrentTime = System.currentTimeMillis();
                    searchSdCardAllFiles(deviceFile , 0);
                }
            }catch (Exception e){}finally {
                // Uses backThreadList, which is filled only by setTitleAllFileBackThreadSize and
                // not by the file walk.
                setTitleAllFileBackThreadSize(groupDatas.get(0));
                childDatas.add(backThreadList);

                setTitleAllFileSize(groupDatas.get(1) ,appcache_cacheList );
                childDatas.add(appcache_cacheList);

                setTitleAllFileSize(groupDatas.get(2) ,appcache_txtList );
                childDatas.add(appcache_txtList);

                setTitleAllFileSize(groupDatas.get(3) ,appcache_logList );
                childDatas.add(appcache_logList);

                setTitleAllFileSize(groupDatas.get(4) ,appcache_tempList );
                childDatas.add(appcache_tempList);

                setTitleAllFileSize(groupDatas.get(5) ,appcache_apkfileList );
                childDatas.add(appcache_apkfileList);

                setTitleAllFileSize(groupDatas.get(6) ,BIG_FILEList );
                childDatas.add(BIG_FILEList);

                if(null != callBackView){
                    callBackView.backScCardChildAllData(childDatas);
                }
            }

        });
    }

    /**
     * Sets both the raw total and its display text; unlike the app cache groups, no 0B to 0.1B
     * substitution happens here.
     */
    private void setTitleAllFileSize(AppCleanEntity entity, List<AppCleanEntity> appcache_cacheList) {
        long size = 0 ;
        if(appcache_cacheList.size() > 0){
            for (AppCleanEntity childEntity : appcache_cacheList) {
                size += childEntity.childFileSize ;
            }
        }
        entity.titleSize = size ;
        entity.titleShowSize = MainUtils.byteToStringUnit(size);
    }


    // The background-thread group gets a random size instead of a measured one
    private void setTitleAllFileBackThreadSize(AppCleanEntity entity) {
        int minSize = 0 ;
        // Without this preference the size stays 0, the group is left unselected and no child row
        // is added.
        if(WifiShearPerData.getShearPreferencesData().isCanCleanForTime()){
            // Math.random() * 100 truncates to 0 through 99, giving 3000 to 32700 in steps of 300;
            // for example 0.5 gives 50 * 300 + 3000 = 18000.
            minSize = ((int)(Math.random() * 100)) * 300 + 3000 ;
            if(minSize <= 0 ){
                minSize = 2026 ;
            }
        }
        if(minSize > 0){
            entity.titleIsSelect = true ;
        }
        entity.titleSize = minSize ;
        entity.titleShowSize = MainUtils.byteToStringUnit(minSize);
        if(minSize != 0){
            // The child has no childFilePath, so removeSelectAppCacheData skips it when it is
            // chosen for deletion.
            AppCleanEntity mChildEntity = new AppCleanEntity();
            mChildEntity.childFileSize = minSize ;
            mChildEntity.fileName = Applications.getInstance().getResources().getString(R.string.thread_for_back);
            mChildEntity.childSelect = true ;
            backThreadList.add(mChildEntity);
        }
    }

    /**
     * length is the folder depth from the storage root; the elapsed-time check runs only when a
     * folder is entered, so the folder being read when time runs out is still finished, but no
     * deeper folder is opened.
     */
    private void searchSdCardAllFiles(File file, int length) {
        long currentTime = System.currentTimeMillis() ;
        long cha = currentTime - beginCurrentTime ;
        if(file != null && file.exists() && length <= SCAN_LEVEL_SDCARD && cha < maxSearchtime){
            File[] files = file.listFiles();
            if(null != files){
                for (File tFile : files) {
                    if(tFile.isFile()){
                        String filepPath = tFile.getAbsolutePath() ;
                        if(!TextUtils.isEmpty(filepPath)){
                            if(null != this.callBackView){
                                // Reports every visited file path, with or without a match, so the
                                // view can show scan progress.
                                this.callBackView.scannerViewCallBack(filepPath);
                            }
                            // The first category that matches wins, so each file lands in at most
                            // one list.
                            int type = MainUtils.getSeachFileType(filepPath);
                            if(type == MainUtils.appcache_cacheType){
                                AppCleanEntity mentity = new AppCleanEntity();
                                initChildEntityForFile(mentity , tFile);
                                appcache_cacheList.add(mentity);
                            }else if(type == MainUtils.appcache_txt){
                                AppCleanEntity mentity = new AppCleanEntity();
                                initChildEntityForFile(mentity , tFile);
                                appcache_txtList.add(mentity);
                            }else if(type == MainUtils.appcache_log){
                                AppCleanEntity mentity = new AppCleanEntity();
                                initChildEntityForFile(mentity , tFile);
                                appcache_logList.add(mentity);
                            }else if(type == MainUtils.appcache_temp){
                                AppCleanEntity mentity = new AppCleanEntity();
                                initChildEntityForFile(mentity , tFile);
                                appcache_tempList.add(mentity);
                            }else if(type == MainUtils.appcache_apkfile){
                                AppCleanEntity mentity = new AppCleanEntity();
                                initChildEntityForFile(mentity , tFile);
                                appcache_apkfileList.add(mentity);
                            }else{
                                long fileLength = tFile.length();
                                // Only files that match none of the five types are checked against
                                // MainUtils.BIG_FILE, so a large log file counts as a log and not
                                // as a big file.
                                if(fileLength > MainUtils.BIG_FILE){
                                    AppCleanEntity mentity = new AppCleanEntity();
                                    initChildEntityForFile(mentity , tFile);
                                    BIG_FILEList.add(mentity);
                                }
                            }
                        }
                    }else{
                        // At the depth limit the subfolders are skipped here, even though the
                        // entry check would also stop them.
                        if(length < SCAN_LEVEL_SDCARD){
                            searchSdCardAllFiles(tFile , length + 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Also reports each found file's size, so the view can keep a running total while the scan
     * goes on.
     */
    private void initChildEntityForFile(AppCleanEntity mChildEntity, File tFile) {
        mChildEntity.fileName = tFile.getName();
        long fileSize = tFile.length() ;
        mChildEntity.childFileSize = fileSize ;
        mChildEntity.childShowSize = MainUtils.byteToStringUnit(fileSize);
        mChildEntity.childFilePath = tFile.getAbsolutePath();
        if(callBackView != null){
            callBackView.scannerFileSizeBack(fileSize);
        }
    }

}
