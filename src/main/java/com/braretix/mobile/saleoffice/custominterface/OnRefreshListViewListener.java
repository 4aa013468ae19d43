/*
 * Two callbacks that pass an untyped Object, so implementers must cast it to whatever type the
 * caller sends.
 */
package com.braretix.mobile.saleoffice.custominterface;

public interface OnRefreshListViewListener {
    /**
     * 刷新进度条
     */
    public void onRefreshComplete(Object value);

    /**
     * 添加item视图
     */
    public void addItemView(Object value);
}
