/*
 * Typed BaseDAO over NewLookHouseParentSignInfo's sign-info type, opened at AppContext.dbVersion
 * by its only constructor, with nothing added to BaseDAO.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.info.NewLookHouseParentSignInfo;
import com.leju.common.dao.base.BaseDAO;

/**
 * @function: 报名缓存
 */
public class NewLookHouseSignInfoDao extends BaseDAO<NewLookHouseParentSignInfo.NewLookHouseSignInfo> {

    public NewLookHouseSignInfoDao(Context ctx) {
        super(ctx, AppContext.dbVersion);
    }
}
