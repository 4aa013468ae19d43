/*
 * Sets up requests for the new-house activities: the "city" parameter always comes from the global
 * AppContext.cityEN, and the three-argument GET is sent with the NEW_HOUSE source index.
 */
package com.braretix.mobile.saleoffice.newhouse;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.assessment.AssessmentBaseActivity;
import com.braretix.mobile.saleoffice.util.HttpRequestUtil;

import java.util.concurrent.Future;

/**
 * 选房基类，主要继承评估 用于新房
 * 
 */
public class NewHouseBaseActivity extends AssessmentBaseActivity {
    @Override
    protected void putCity() {
        put("city", AppContext.cityEN);
    }
    @Override
    @Deprecated
    protected Future<?> doAsyncRequestGet(String actionId, boolean showLoadingMsg, String loadingMsg) {
        return super.doAsyncRequestGet(HttpRequestUtil.FromIndex.NEW_HOUSE, actionId, showLoadingMsg, loadingMsg);
    }
}
