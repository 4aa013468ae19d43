/*
 * Typed BaseDAO for CityBean records; the one-argument constructor also runs a column check for
 * "ljd".
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.bean.CityBean;
import com.leju.common.dao.base.BaseDAO;
import com.leju.common.util.Logger;

public class CityDao extends BaseDAO<CityBean> {

    /**
     * Passes the caller's version straight to BaseDAO and skips the column check.
     */
    public CityDao(Context ctx, int verson) {
        super(ctx, verson);
    }

    public CityDao(Context ctx) {
        super(ctx, AppContext.dbVersion);

        // Only versions 4 and 5 run the check, so dbVersion 6 skips it; alterTable runs only when
        // checkColumnExist returns false.
        if (AppContext.dbVersion >= 4 && AppContext.dbVersion <= 5) {
            if (!checkColumnExist("ljd")) {
                alterTable("ljd");

                Logger.d("数据库城市表升级....");
            }

        }
    }
}
