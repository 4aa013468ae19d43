/*
 * Dialog base whose window is stretched to the default display's full pixel size in every
 * constructor. Only the layout-id constructor applies the dialog_menu style and sets content, and
 * it does both before sizing the window.
 */
package com.braretix.mobile.saleoffice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.braretix.mobile.saleoffice.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        setProperty();
    }

    public CustomDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setProperty();
    }

    public CustomDialog(Context context, int layoutId) {
        super(context, R.style.dialog_menu);
        setContentView(layoutId);
        setProperty();
    }

    /**
     * The window params are read, overwritten and written back, so other attributes keep their
     * values; the suppression covers Display's deprecated getWidth and getHeight.
     */
    @SuppressWarnings("deprecation")
    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参值
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽

        p.height = d.getHeight() * 1; // 高度设置为屏幕的高度
        p.width = d.getWidth() * 1; // 宽度设置为屏幕的宽度

        window.setAttributes(p);// 保存设置

    }

}
