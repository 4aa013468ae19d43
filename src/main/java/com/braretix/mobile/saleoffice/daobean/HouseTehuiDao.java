/*
 * Typed BaseDAO for TeHuiBean records; the one-argument constructor also runs a check for the
 * "is_sort" column.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.bean.TeHuiBean;
import com.leju.common.dao.base.BaseDAO;
import com.leju.common.util.Logger;

public class HouseTehuiDao extends BaseDAO<TeHuiBean> {
    public HouseTehuiDao(Context ctx, String tableName) {
        super(ctx, tableName, AppContext.dbVersion);
    }

    public HouseTehuiDao(Context ctx) {
        super(ctx, AppContext.dbVersion);
        // Every version up to 6 runs the check, for example 3 or 6, while 7 skips it; the
        // table-name constructor never runs it.
        if (AppContext.dbVersion <= 6) {
            if (!checkColumnExist("is_sort")) {
                alterTable("is_sort");
                Logger.d("数据库表升级....");
            }
        }
    }
}
