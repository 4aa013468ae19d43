package com.braretix.mobile.saleoffice.network;

/**
 * 网络库入口
 */
public class LejuLib {
}
