/*
 * Typed BaseDAO for HousePreferentialSignInfo records; the caller can pass any version to the
 * two-argument constructor, which hands it straight to BaseDAO.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.bean.HousePreferentialSignInfo;
import com.leju.common.dao.base.BaseDAO;

public class HousePreferentialSignDao extends BaseDAO<HousePreferentialSignInfo> {

    /**
     * Delegates to the two-argument form with AppContext.dbVersion.
     */
    public HousePreferentialSignDao(Context ctx) {
        this(ctx, AppContext.dbVersion);
    }

    public HousePreferentialSignDao(Context ctx, int verson) {
        super(ctx, verson);
    }
}
