/*
 * Reads the device's total received and sent byte counters to produce traffic rates and totals,
 * and times an ICMP-style reachability probe. getNetSpeed, getNetSpeed_load and showNetSpeed each
 * keep their own static baseline that every call replaces, so each result covers only the span
 * since that method's previous call.
 */
package com.welmera.wifimanager.utils;

import android.net.TrafficStats;

import java.net.InetAddress;

public class WifiSpeedUtils {
    /**
     * Baselines taken when the class loads, so the first getNetSpeed call counts all traffic since
     * then.
     */
    public static long total_data = TrafficStats.getTotalRxBytes();
    public static long upload_data= TrafficStats.getTotalTxBytes();
    public static final int count = 3;


    public static long getNetSpeed() {
        long download_bytespeed = TrafficStats.getTotalRxBytes() - total_data;
        total_data= TrafficStats.getTotalRxBytes();
        // Divides the byte change by 1024 and by count, so it yields KB per second only if calls
        // are 3 seconds apart; 30,720 bytes gives 10.
        return download_bytespeed / 1024 / count;
    }

    public static long getNetSpeed_load() {
        long upload_bytespeed = TrafficStats.getTotalTxBytes() - upload_data;
        upload_data= TrafficStats.getTotalTxBytes();
        return upload_bytespeed / 1024 / count;
    }

    private static  long lastTimeStamp=0;

    private static long lastTotalRxBytes=0;
    /*流量下载*/
    public static  String showNetSpeed(){

        long totalRxBytes = TrafficStats.getTotalRxBytes();  ////// 这里是byte
        long time = System.currentTimeMillis();
        // The first call divides by the time since the epoch, so it reports about 0; two calls in
        // the same millisecond divide by zero and throw ArithmeticException.
        long speed = (totalRxBytes - lastTotalRxBytes) * 1000 / (time - lastTimeStamp) / 1024;////毫秒转换, byte转kb

        lastTimeStamp = time;
        lastTotalRxBytes = totalRxBytes;

        return speed + " kb/s";
    }
    /*流量下载*/
    public  static  long getTotalRxBytes1(){
 // Raw byte total, which is TrafficStats.UNSUPPORTED (-1) where the device cannot report it.
 return  TrafficStats.getTotalRxBytes();
    }
    /*流量下载*/
    public static long getTotalRxBytes() {
        // UNSUPPORTED is reported as 0; any other total is converted to whole KB.
        return TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED ? 0 :(TrafficStats.getTotalRxBytes()/1024);
    }
    /*流量上传*/
    public static long getTotalTxBytes() {
        return TrafficStats.getTotalTxBytes() == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes()/1024);
    }






    /**
     * 判断当前网络延迟  是否正常
     * @return
     */
    public static  long   getWfiiDiuBao(String ipaddress){
        // -1 means no reply within 3,000 ms or a failure during lookup or probing.
        long st=-1;
        try {
            long now=System.currentTimeMillis();
            // The timing includes host-name resolution, so for a name rather than a literal
            // address, DNS time is part of the result.
            boolean status = InetAddress.getByName(ipaddress).isReachable(3 * 1000);
            if (status)
                st=System.currentTimeMillis()-now;
        } catch (Exception e) {
        }
return  st;
    }




    public static void  speedData() {
    }

}
