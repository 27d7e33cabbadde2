/*
 * Holds the mutable fields for one row of the adapters in this package: a header, a file or a
 * summary entry, told apart by fileRecycleItemType. The two show-time strings and fileShowSizeText
 * start non-null, so binding them to a TextView before they are set shows empty text or "0B".
 */
package com.welmera.wifimanager.weixincleanback;

import java.io.Serializable;
import java.util.List;

public class MyFilesEntity implements Serializable {
    //文件的类型
    public int fileType;
    //文件日期
    public long fileUpdateTime;
    //文件原始的日期
    public String showFileUpdateTime="";
    //最后展示的日期
    public String showTowFileUpdatTime="";
    //显示类型的文字
    public String showTypeText;
    //文件名称文字显示
    public String itemDetailText;

    //recycleViewItemCode
    public int fileRecycleItemType;
    public int showContentType;
    public int fiteRecycleItemType;
    //文件展示的图片
    public String filePath;

    //文件大小
    public long fileSize;

    //显示文件大小
    public String fileShowSizeText="0B";

    //是否选中（编辑状态）
    public boolean isSelect;

    //其他默认图标类型
    public int fileTypeResource;

    //微信首页标题显示类型ic
    public int topIcon;

    //删除多个文件到列表
    public List<String> fileItemPathList;

    //当前的item的ID
    public int itemId;

}
