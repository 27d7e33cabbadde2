/*
 * Holds one check row's label and whether that check is still running.
 */
package com.welmera.wifimanager.wifimanagerdata;

public class SofteCheckBean {
    public String softText;
    public boolean isCheckIng;

}
