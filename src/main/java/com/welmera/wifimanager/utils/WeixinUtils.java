/*
 * Holds fixed external-storage paths used for cache and media lookups: folders under the
 * Android/data folder of the package named by WXPACKAGENAME, under the shared "tencent" folder,
 * and under Pictures and Download. Every path is built from SDCARDBASE, which is read from
 * Environment once when the class loads. The one method checks whether that package is installed.
 */
package com.welmera.wifimanager.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.util.List;

public class WeixinUtils {

    /**
     * This package name is used both in the data-folder paths below and in the install check.
     */
    public static final String WXPACKAGENAME = "com.tencent.mm";
 
    //sd卡路径
    public static final String SDCARDBASE = Environment.getExternalStorageDirectory()
            .getAbsolutePath();


    //微信路径
    public static final String  LAJITWOPATH=WeixinUtils.SDCARDBASE+"/tencent/";

    //应用缓存 公共路径
    public static final String  SDBASEPATH= "/Android/data/";


    //微信空间数据   需要大于某个值
    public static final String WXLAJBASENAME = WeixinUtils.SDCARDBASE + "/Android/data/"+WXPACKAGENAME+"/MicroMsg/";

    /**
     * LAJITWOPATH already ends with a slash, so this and the three "/MicroMsg/..." paths below
     * contain a doubled slash after "tencent".
     */
    public static final String WXLAJTOWBASENAME = LAJITWOPATH + "/MicroMsg/";


    //微信缓存数据(不区分大小写) 是否存在
    public static final String FRIENDCACHEFILE =
            WeixinUtils.SDCARDBASE + "/Android/data/"+WXPACKAGENAME+"/" +
                    "cache/";


    //1     crash
    public static final String WEIXINLAJIFILE1 = WXLAJBASENAME + "crash";

    //3     xlog
    public static final String WEIXINLAJIFILE7 = WXLAJBASENAME + "xlog";

    //2.    wxacache
    public static final String WEIXINLAJIFILE3 = WXLAJBASENAME + "wxacache";


    //3     WebNetFile
    public static final String WEIXINLAJIFILE4 = WXLAJBASENAME + "WebNetFile";
      //4    CheckResUpdate
    public static final String WEIXINLAJIFILE5 = WXLAJBASENAME + "CheckResUpdate";
   //5     FailMsgFileCache
    public static final String WEIXINLAJIFILE2 = WXLAJBASENAME + "FailMsgFileCache";
   //6     mapsdk/tencentmapsdk/com.tencent.mm/logs
    public static final String WEIXINLAJIFILE6 = WXLAJBASENAME + "mapsdk/tencentmapsdk/com.tencent.mm/logs";
   //7  vusericon
    public static final String WEIXINLAJIFILE9 = WXLAJBASENAME + "vusericon";
    //8     CDNTemp
    public static final String WEIXINLAJIFILE10 = WXLAJBASENAME + "CDNTemp";

    /**
     * These three sit under the "tencent" folder, not under the package's Android/data folder used
     * by the WEIXINLAJIFILE paths above.
     */
    public static final String WEIXINLAJIFILE11 = LAJITWOPATH + "/MicroMsg/SQLTrace";

    public static final String WEIXINLAJIFILE12 = LAJITWOPATH + "/MicroMsg/crash";

    public static final String WEIXINLAJIFILE13 = LAJITWOPATH + "/MicroMsg/wxvideotmp";



    //QBLIST  缓存文件
    public static final String TENCENTPATHMAIN = LAJITWOPATH + "MicroMsg/";


    // /tencent/ams/cache/ 下的缓存文件
    public static final String WEIXINLAJI1=LAJITWOPATH+"ams/cache";
     //图片数据
    public static final String WEIXINIMAGEANDVIDEOFILE =
            LAJITWOPATH + "MicroMsg/WeiXin/";

    /**
     * A media folder under Pictures, outside both the "tencent" tree and Android/data.
     */
    public static final String WEIXINIMAGEANDVIDEOTWOPATH= WeixinUtils.SDCARDBASE+"/Pictures/WeiXin";



    //微信缓存图片占用空间大地址1
    public static final String WEIXINIMAGEPATH = WeixinUtils.SDCARDBASE + "/com.tencent.mm/images/";

    //微信缓存图片占用空间大地址2
    public static final String WEIXINIMAGEPATHTWO = WeixinUtils.SDCARDBASE + "/Android/data/" +
            "com.tencent.mm";

    /**
     * Private base for the "MobileQQ" folder under "tencent"; only QQLAJONE and QQLAJTWO are built
     * from it.
     */
    private static final String QQBASEPATH = LAJITWOPATH + "MobileQQ/";


    /**
     * 缓存的log日志
     */
    public static final String QQLAJONE = QQBASEPATH + "log/";

    /**
     * 缓存涂鸦等静态图 需要大于某个值
     */
    public static final String QQLAJTWO = QQBASEPATH + "doodle_template/";


    /**
     * emoji  缓存文件
     */
    public static final String EMOJIFILEPATH = LAJITWOPATH + "MicroMsg/";


    /**
     * 微信接收文件
     */
    public static final String WEIXINJIESHOUFILE = LAJITWOPATH + "MicroMsg/Download/";



    /**
     * A download folder under the storage root's Download directory, separate from
     * WEIXINJIESHOUFILE under "tencent".
     */
    public static final String WEIXINJIESHOUFILE2 = SDCARDBASE + "/Download/WeiXin/";


    /**
     * Built like WEIXINIMAGEANDVIDEOTWOPATH, but for the "QQ" folder under Pictures.
     */
    public static final String QQIMAGEANDVIDEOTWOPATH= WeixinUtils.SDCARDBASE+"/Pictures/QQ";





    /**
     * 判断微信是否安装
     *
     * @param context  上下文对象
     * @return 返回true是安装，false是未安装
     */
    public static boolean haiWxApp(Context context) {

        PackageManager pm = context.getPackageManager();
        //所有应用的信息
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            // A linear scan that stops at the first exact package-name match; no match, or a null
            // list, gives false.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (WXPACKAGENAME.equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

}
