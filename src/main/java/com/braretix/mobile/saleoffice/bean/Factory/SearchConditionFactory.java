/*
 * Builds SearchConditionBean instances and maps of them, either as copies of a source or as copies
 * reset to index 0. Each copy gets a new top-level bean and a new bean for every mapArea entry,
 * but keys and values are only assigned, so the objects they refer to are shared with the source.
 * Only one level of mapArea is rebuilt. The two map methods apply the bean-level clone or init to
 * each entry under the same key.
 */
package com.braretix.mobile.saleoffice.bean.Factory;

import com.braretix.mobile.saleoffice.bean.SearchConditionBean;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 查询条件内存构造
 */
public class SearchConditionFactory {

	/**
	 * 得到全新的对象
	 */
	public static SearchConditionBean getNewSearchConditonBean() {
		return new SearchConditionBean();
	}

	/**
	 * 复制SearchConditionBean对象
	 */
	public static SearchConditionBean getCloneSearchConditonBean(SearchConditionBean parentBean) {
		
		SearchConditionBean newBean = new SearchConditionBean();
		// Assigned, not rebuilt: the clone and parentBean point at the same keys and values
		// objects, so changing their contents through one shows in the other.
		newBean.keys = parentBean.keys;
		newBean.values = parentBean.values;
		newBean.index = parentBean.index;

		Iterator<String> iterator = parentBean.mapArea.keySet().iterator();
		while (iterator.hasNext()) {
		
			String key = iterator.next();
			// Each child bean gets index, keys and values only; the child's own mapArea entries
			// are not carried into the copy.
			SearchConditionBean bean = new SearchConditionBean();
			bean.index = parentBean.mapArea.get(key).index;
			bean.keys = parentBean.mapArea.get(key).keys;
			bean.values = parentBean.mapArea.get(key).values;
			newBean.mapArea.put(key, bean);
		}

		return newBean;
	}
	
	/**
	 * 获取初始化的SearchConditionBean
	 */
	public static SearchConditionBean getInitSearchConditonBean(SearchConditionBean parentBean) {

		SearchConditionBean newBean = new SearchConditionBean();
		newBean.keys = parentBean.keys;
		newBean.values = parentBean.values;
		// Setting index to 0 here and on every child is the only difference from
		// getCloneSearchConditonBean.
		newBean.index = 0;

		Iterator<String> iterator = parentBean.mapArea.keySet().iterator();
		while (iterator.hasNext()) {

			String key = iterator.next();
			SearchConditionBean bean = new SearchConditionBean();
			bean.index = 0;
			bean.keys = parentBean.mapArea.get(key).keys;
			bean.values = parentBean.mapArea.get(key).values;
			newBean.mapArea.put(key, bean);
		}

		return newBean;
	}
	
	/**
	 * 获取初始的 查询条件的Map
	 */
	public static HashMap<String, SearchConditionBean> getInitConditonMap(HashMap<String, SearchConditionBean> parentMap){
		HashMap<String, SearchConditionBean> newMap = null;
		// A null map yields null rather than an empty map.
		if( parentMap == null ){
			
			newMap = null;
		}else{
			
			newMap = new HashMap<String, SearchConditionBean>();
			Iterator<String> iterator = parentMap.keySet().iterator();
			while (iterator.hasNext()) {
			
				String key = iterator.next();
				SearchConditionBean bean = getInitSearchConditonBean(parentMap.get(key));
				newMap.put(key, bean);
			}
		}
		return newMap;
	}

	/**
	 * 复制HashMap<String, SearchConditionBean>对象
	 */
	public static HashMap<String, SearchConditionBean> getCloneConditonMap(HashMap<String, SearchConditionBean> parentMap){
		
		HashMap<String, SearchConditionBean> newMap = new HashMap<String, SearchConditionBean>();
		// parentMap's keySet is read directly, so a null map throws NullPointerException here.
		Iterator<String> iterator = parentMap.keySet().iterator();
		while (iterator.hasNext()) {
		
			String key = iterator.next();
			SearchConditionBean bean = getCloneSearchConditonBean(parentMap.get(key));
			newMap.put(key, bean);
		}
		return newMap;
	}
}
