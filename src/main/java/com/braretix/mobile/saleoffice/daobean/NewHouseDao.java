/*
 * Typed BaseDAO for NewHouseBean rows at AppContext.dbVersion; one constructor takes an explicit
 * table name, while the one-argument form passes none.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.personalcenter.view.NewHouseBean;
import com.leju.common.dao.base.BaseDAO;

public class NewHouseDao extends BaseDAO<NewHouseBean> {

    public NewHouseDao(Context ctx, String tableName) {
        super(ctx, tableName, AppContext.dbVersion);
    }

    public NewHouseDao(Context ctx) {
        super(ctx, AppContext.dbVersion);
    }
}
