/*
 * Typed BaseDAO for UsePreferentialBean records, always opened at AppContext.dbVersion; one
 * constructor takes an explicit table name, while the one-argument form passes none.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.preferential.bean.UsePreferentialBean;
import com.leju.common.dao.base.BaseDAO;

public class UsePreferentialDao extends BaseDAO<UsePreferentialBean> {

    public UsePreferentialDao(Context ctx, String tableName) {
        super(ctx, tableName, AppContext.dbVersion);
    }

    public UsePreferentialDao(Context ctx) {
        super(ctx, AppContext.dbVersion);
    }
}
