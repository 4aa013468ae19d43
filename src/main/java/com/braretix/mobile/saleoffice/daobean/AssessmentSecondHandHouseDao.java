/*
 * Typed BaseDAO for AssessmentRecordSecondHandHouseBean records, always opened at
 * AppContext.dbVersion; one constructor names the table explicitly, while the one-argument form
 * passes no table name.
 */
package com.braretix.mobile.saleoffice.daobean;

import android.content.Context;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.preferential.bean.AssessmentRecordSecondHandHouseBean;
import com.leju.common.dao.base.BaseDAO;

public class AssessmentSecondHandHouseDao extends BaseDAO<AssessmentRecordSecondHandHouseBean> {

    public AssessmentSecondHandHouseDao(Context ctx, String tableName) {
        super(ctx, tableName, AppContext.dbVersion);
    }

    public AssessmentSecondHandHouseDao(Context ctx) {
        super(ctx, AppContext.dbVersion);
    }
}
