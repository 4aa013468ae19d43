/*
 * Typed BaseDAO for RentHouseZWSearchBean records, with a single constructor that opens it at
 * AppContext.dbVersion.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.bean.RentHouseZWSearchBean;
import com.leju.common.dao.base.BaseDAO;

public class RentHouseDao extends BaseDAO<RentHouseZWSearchBean> {

    public RentHouseDao(Context ctx) {
        super(ctx, AppContext.dbVersion);
    }
}
