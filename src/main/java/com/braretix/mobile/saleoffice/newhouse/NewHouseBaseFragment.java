/*
 * Does the same for new-house fragments: "city" comes from the global AppContext.cityEN, and the
 * one-argument GET is tagged NEW_HOUSE. It also provides the DICT_ALL label constant to
 * subclasses.
 */
package com.braretix.mobile.saleoffice.newhouse;

import com.braretix.mobile.saleoffice.AppContext;
import com.braretix.mobile.saleoffice.assessment.AssessmentBaseFragment;
import com.braretix.mobile.saleoffice.util.HttpRequestUtil;

import java.util.concurrent.Future;

/**
 * 选房基类，主要继承评估 用于新房
 * 
 */
public class NewHouseBaseFragment extends AssessmentBaseFragment{
    protected static final String DICT_ALL = "不限";
    @Override
    protected void putCity() {
        put("city", AppContext.cityEN);
    }
    @Override
    @SuppressWarnings("deprecation")
    @Deprecated
    protected Future<?> doAsyncRequestGet(String actionId) {
    	return super.doAsyncRequestGet(HttpRequestUtil.FromIndex.NEW_HOUSE, actionId);
    }
   
}
