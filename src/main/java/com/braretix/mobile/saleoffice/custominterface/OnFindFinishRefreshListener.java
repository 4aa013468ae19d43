/*
 * Single callback with no arguments and no result; the caller decides when it fires.
 */
package com.braretix.mobile.saleoffice.custominterface;

public interface OnFindFinishRefreshListener {
    /**
     * 刷新视图
     */
    public void onRefreshView();
}
