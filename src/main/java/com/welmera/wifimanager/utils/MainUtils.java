/*
 * Holds shared constants, plus helpers that turn a byte count into a short size label, report
 * whether a network is active, and map a file name's suffix to one of the appcache_* type codes.
 * Two fields, FILEEDITMODLE and showapppxtype, are mutable statics, so any code that reads them
 * sees the last value set anywhere in the process.
 */
package com.welmera.wifimanager.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welmera.wifimanager.Applications;

import java.text.DecimalFormat;

public class MainUtils {

    //扫描文件列表展示 页面 标题
    public  static final  int IMAGEFILEADAPTERTITLETYPE=0;
    //展示内容
    public  static final  int IMAGEFILEADAPTERCONTENTTYPE=1;
    //展示内容多行
    public  static final  int IMAGERECYCLETYPELINE=3;


    //大文件阈值 10M
    public static final  long BIG_FILE=1024*1024*10;

    //隐藏传递文件数据 item   key
    public static final  String  STARTFILEITEMKEY="file_item_key";


    //图片
    public static  final  int SHOWTYPE_IMAGE=0;
    //视频
    public static  final  int SHOWTYPE_VIDEO=1;
    //语音
    public static  final  int SHOWTYPE_VOICE=2;
    //文件
    public static  final  int SHOWTYPE_FILE=3;
    //表情
    public static  final  int SHOWTYPE_EMOJE=4;

    //是否可删除 编辑模式
    public  static  boolean FILEEDITMODLE=false;

    //应用缓存格式化跳转类型
    // 缓存
    public  final  static  int appcache_cacheType=1;
    // txt
    public  final  static  int appcache_txt=2;
    // log
    public  final  static  int appcache_log=3;
    //temp
    public  final  static  int appcache_temp=4;
    //apk
    public  final  static  int appcache_apkfile=5;


    //应用缓存 公共路径   /Android/data/
    public   static final  String SDBASEPATH= "/Android/data/";


    // 应用清理文件排序 类型  1   时间  2     大小

    public   static  final  int   shoappfortime=1;
    public   static  final  int   showappforsize=2;
    /**
     * A mutable global that starts as sort-by-size; it holds one of shoappfortime (1) or
     * showappforsize (2) until something reassigns it.
     */
    public   static  int  showapppxtype=MainUtils.showappforsize;


    //wifi 点击类型    -1  清除密码  0   已连接  1   已保存  2  无密码 3需要输入密码
    public static  final  int wifitype_cleanwifipd=-1;
    public static  final  int wifitype_conned=0;
    public static  final  int wifitype_saved=1;
    public static  final  int wifitype_nopassword=2;
    public static  final  int wifitype_inputpassword=3;


    //wifi 点击一瞬间 函数执行的类型  0 优化  1  软件检测  2  网络检测
    public static  final  int wifi_click_net_yh=0;
    public static  final  int wifi_click_softe_check=1;
    public static  final  int wifi_click_net_check=2;



    /**
     * 获取资源大小
     * @param size
     * @return
     */
    public static String byteToStringUnit(long size) {
        StringBuilder mBuilder = new StringBuilder();
        // "###.0" always prints one decimal place, so 1024 bytes gives "1.0KB" and 1536 gives
        // "1.5KB".
        DecimalFormat df = new DecimalFormat("###.0");
        // Branches run largest unit first, so each value uses the biggest unit it reaches;
        // 1024*1024*1024 is 1,073,741,824, which still fits in an int before widening to long.
        if (size >= (1024 * 1024 * 1024)) {
            double num = size / (double) (1024 * 1024 * 1024);
            mBuilder.append(df.format(num));
            mBuilder.append("GB");
        } else if (size >= (1024 * 1024)) {
            double num = size / (double) (1024 * 1024);
            mBuilder.append(df.format(num));
            mBuilder.append("MB");
        } else if (size >= 1024) {
            double num = size / (double) (1024);
            mBuilder.append(df.format(num));
            mBuilder.append("KB");
        } else if (size < 1024) {
            // Zero and negative sizes both print "0B"; sizes 1 to 1023 print whole bytes, so 512
            // gives "512B".
            if (size <= 0) {
                mBuilder.append("0B");
            } else {
                mBuilder.append((int) size);
                mBuilder.append("B");
            }
        }
        return mBuilder.toString();
    }


    /**
     * 判断网络可用
     * @return
     */
    public static boolean hasNetConnection() {
        // Uses the application context from the singleton, so the check works without an Activity.
        ConnectivityManager manager = (ConnectivityManager) Applications.getInstance().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network, which makes the method
        // return false.
        NetworkInfo ni = manager.getActiveNetworkInfo();
        if (ni != null && ni.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * 获取文件类型
     *
     * @param fileName
     * @return
     */
    public static int getSeachFileType(String fileName) {
        try {
            // A null name throws here, and the catch below turns that into -1.
            String fileNameLower=fileName.toLowerCase();
             // Order matters: the bare "cache" suffix also covers ".cache", and a name ending in
             // ".logs" is typed as cache, not log, because this test runs first.
             if (fileNameLower.endsWith(".dir") || fileNameLower.endsWith(".cache") || fileNameLower.endsWith(".logs")
                    ||fileNameLower.endsWith("cache")) {
                return appcache_cacheType;
            } else  if (
                    fileNameLower.endsWith(".txt")
                     ||fileNameLower.endsWith(".pdf")
                     ||fileNameLower.endsWith(".jar")
                    )
            {
                return appcache_txt;
            } else if (fileNameLower.endsWith(".xlog") || fileNameLower.endsWith(".log")) {
                return appcache_log;
            } else if (fileNameLower.endsWith(".tmp") || fileNameLower.endsWith(".temp")) {
                return appcache_temp;
            } else if (fileNameLower.endsWith(".apk") || fileNameLower.endsWith(".apks")) {
                return MainUtils.appcache_apkfile;
            }
            else {
                // Unmatched suffixes, including names with no extension, give -1.
                return -1;
            }
        }catch (Exception e){}
        return -1;
    }

}
