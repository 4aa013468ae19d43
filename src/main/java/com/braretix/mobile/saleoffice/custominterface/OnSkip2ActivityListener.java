/*
 * Single callback that takes an int index; the implementer decides what the index selects.
 */
package com.braretix.mobile.saleoffice.custominterface;

public interface OnSkip2ActivityListener {
    public void skip2Activity(int index);
}
