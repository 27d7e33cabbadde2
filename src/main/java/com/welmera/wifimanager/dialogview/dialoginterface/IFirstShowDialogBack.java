/*
 * Single-method callback that hands one boolean result back to its implementer.
 */
package com.welmera.wifimanager.dialogview.dialoginterface;

/**
 * APP 第一次开启才会显示的对话框一些是否同意使用条款逻辑同意信息
 */
public interface IFirstShowDialogBack {

    void firstDialogCallBack(boolean isAppUserOk);
}
