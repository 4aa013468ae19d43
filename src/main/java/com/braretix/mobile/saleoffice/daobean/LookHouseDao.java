/*
 * Typed BaseDAO for LookHouseSaveBean records, with a single constructor that opens it at
 * AppContext.dbVersion.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.bean.LookHouseSaveBean;
import com.leju.common.dao.base.BaseDAO;

public class LookHouseDao extends BaseDAO<LookHouseSaveBean> {
    public LookHouseDao(Context ctx) {
        super(ctx, AppContext.dbVersion);
    }
}
