/*
 * Typed BaseDAO over NewLookHouseInfo's parent item type, opened at AppContext.dbVersion by its
 * only constructor, with nothing added to BaseDAO.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.info.NewLookHouseInfo;
import com.leju.common.dao.base.BaseDAO;

/**
 * @function: 推荐线路缓存
 */
public class NewLookHouseLineDao extends BaseDAO<NewLookHouseInfo.NewLookHouseParentItemInfo> {

    public NewLookHouseLineDao(Context ctx) {
        super(ctx, AppContext.dbVersion);
    }
}
