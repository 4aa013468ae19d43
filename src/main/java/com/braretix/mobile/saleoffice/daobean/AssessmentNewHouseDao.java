/*
 * Typed BaseDAO for AssessmentRecordNewHouseBean records, always opened at AppContext.dbVersion;
 * one constructor names the table explicitly, while the other passes no table name.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.preferential.bean.AssessmentRecordNewHouseBean;
import com.leju.common.dao.base.BaseDAO;

public class AssessmentNewHouseDao extends BaseDAO<AssessmentRecordNewHouseBean> {

    public AssessmentNewHouseDao(Context ctx, String tableName) {
        super(ctx, tableName, AppContext.dbVersion);
    }

    public AssessmentNewHouseDao(Context ctx) {
        super(ctx, AppContext.dbVersion);
    }
}
