/*
 * Declares the callback interfaces that the dialogs extending this class accept for their confirm,
 * cancel and return buttons, each taking a View.
 */
package com.miritix.www.dialog;

import android.view.View;

public class BaseDaiLog {

    /**
     * 确定按钮监听事件
     *
     */
    public interface OnSureButtonListener {
        void onSureclick(View view);
    }


    /**
     * 取消按钮监听事件
     *
     */
    public interface OnCancelButtonListener {
        void onCancellick(View view);
    }


    /**
     * 退货按钮监听事件
     *
     */
    public interface OnTuiHuiButtonListener {
        void onTuiHuiclick(View view);
    }

}
