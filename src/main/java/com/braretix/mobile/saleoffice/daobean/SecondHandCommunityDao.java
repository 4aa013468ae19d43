/*
 * Typed BaseDAO for Community records, with a single constructor that opens it at
 * AppContext.dbVersion.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.secondhandhouse.bean.Community;
import com.leju.common.dao.base.BaseDAO;

public class SecondHandCommunityDao extends BaseDAO<Community> {

    public SecondHandCommunityDao(Context ctx) {
        super(ctx, AppContext.dbVersion);
    }
}
