/*
 * Plain mutable record for one row of the expandable clean list, either a group header carrying
 * app or category name, total size and selection, or a child file with path, size and selection.
 */
package com.welmera.wifimanager.rubbishcleandata;

import android.graphics.drawable.Drawable;

public class AppCleanEntity {

    public String appName ;         //应用名称
    public String appPackageName ;  //应用包名

    public int fileType ;

    public String childFilePath ;   //二级路径
    public String groupFilePath ;   //一级路径
    public String fileName ;        //文件名称
    public String childShowSize ;   //二级文件大小
    public long childFileSize ;
    public boolean childSelect = false ;    //二级子项目选中状态
    public boolean titleIsSelect = false ;//一级子项目选中状态

    public int groupId ;    //SD卡垃圾搜索类型

    public Drawable appIcon ;

    public String titleShowSize ;
    public long titleSize ;
}
