/*
 * Groups two nested contracts with no implementation here: CleanView receives results as lists of
 * MyFilesEntity, a single updated item with its position, and a success flag for deletions, while
 * CleanPerBack takes requests such as a file type to load or a list of paths to delete.
 */
package com.welmera.wifimanager.weixincleanback;

import java.util.List;

public interface WxCleanInterface {

    interface CleanView{
        //初始化adapter数据
        public void initWxAdapterBack(List<MyFilesEntity> adapterList);
        //更新微信首页titleData
        public void updateWxTitleDataBck(int itemPositon,MyFilesEntity myFilesEntity);
        //绘制WeiX的其他文件
        public void wxOtherFileCallBackData(List<MyFilesEntity> otherFileList);
        //清理本地数据完成
        public void cleanWeiXinTitleDataBack();

        /**
         * 删除文件回调
         */
        public void deleteDataCallBack(boolean isSuccess);
    }

    interface CleanPerBack{
        public void initBottomWxViewAdapterData();

        //加载朋友图片和视频数据
        public void loadWxTitleLjJeFileData();
        //开始清理微信title数据
        public void beginCleanWeXtitleData(List<MyFilesEntity> updateDataList);

        //加载微信其他的文件
        public void loadWxOtherFileData(int fileType);

        /**
         * 删除文件
         */
        public void deleteOhterFileListForPath(List<String> deletePathList);
    }
}
