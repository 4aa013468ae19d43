/*
 * Single callback that an implementer answers with an int for a named table.
 */
package com.braretix.mobile.saleoffice.custominterface;

public interface GetLocalCacheIndexListener {
    /**
     * 获取数据表中的所有数据的数量
     */
    public int getLocalCacheSize(String tableName);
}
