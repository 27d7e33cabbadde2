/*
 * States passed to OnWifiStateChangeListener: two transitional, two settled, plus UNKNOWN.
 */
package com.welmera.wifimanager.wifimanagerdata.wifitaskdata;

public enum State {
    ENABLING, ENABLED,
    DISABLING, DISABLED,
    UNKNOWN,
}
