/*
 * Typed BaseDAO over NewLookHouseInfo's child item type, opened at AppContext.dbVersion by its
 * only constructor, with nothing added to BaseDAO.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.info.NewLookHouseInfo;
import com.leju.common.dao.base.BaseDAO;

/**
 * @function: 楼盘信息缓存
 */
public class NewLookHouseHouseDao extends BaseDAO<NewLookHouseInfo.NewLookHouseChildItemInfo> {

    public NewLookHouseHouseDao(Context ctx) {
        super(ctx, AppContext.dbVersion);
    }
}
