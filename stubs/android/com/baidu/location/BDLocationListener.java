/*
 * Stand-in for the Baidu location SDK's listener (a vendor service).
 */
package com.baidu.location;

public interface BDLocationListener {
	public void onReceiveLocation(BDLocation location);
}
