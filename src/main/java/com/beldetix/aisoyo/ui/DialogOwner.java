package com.beldetix.aisoyo.ui;

/**
 * 弹出对话框的界面：对话框按钮的监听器（如 DismissDialogListener）以它为宿主
 */
interface DialogOwner {
}
