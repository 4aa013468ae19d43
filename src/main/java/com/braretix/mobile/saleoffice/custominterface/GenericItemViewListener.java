/*
 * Contract for an item that supplies its own View and is filled from one Entry.
 */
package com.braretix.mobile.saleoffice.custominterface;

import android.view.View;

import com.braretix.mobile.saleoffice.info.Entry;

public interface GenericItemViewListener {

    public View fetchView();

    public void setData(Entry item);
}
