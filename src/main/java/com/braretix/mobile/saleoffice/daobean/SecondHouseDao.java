/*
 * Typed BaseDAO for SecondHouse records at AppContext.dbVersion; one constructor takes an explicit
 * table name, while the one-argument form passes none.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.SecondHouse;
import com.leju.common.dao.base.BaseDAO;

public class SecondHouseDao extends BaseDAO<SecondHouse> {

    public SecondHouseDao(Context ctx, String tableName) {
        super(ctx, tableName, AppContext.dbVersion);
    }

    public SecondHouseDao(Context ctx) {
        super(ctx, AppContext.dbVersion);
    }
}
