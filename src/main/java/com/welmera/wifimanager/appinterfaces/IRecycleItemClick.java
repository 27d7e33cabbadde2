/*
 * Callback through which a clicked list item reports its adapter position.
 */
package com.welmera.wifimanager.appinterfaces;

/**
 * RecyclerView 列表项点击回调
 */
public interface IRecycleItemClick {

    void recycleViewItemClickBack(int position);
}
