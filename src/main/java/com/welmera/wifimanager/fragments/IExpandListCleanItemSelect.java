/*
 * Callback taking a group and a child position; the adapter passes -1 as the child for a
 * whole-group click.
 */
package com.welmera.wifimanager.fragments;

/**
 * 清理列表项的回调事件
 */
public interface IExpandListCleanItemSelect {

    void expandItemClickSelect(int groupPositon, int childPositon);
}
