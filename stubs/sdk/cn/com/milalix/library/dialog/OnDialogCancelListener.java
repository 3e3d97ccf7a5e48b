/*
 * Stand-in for the maker's dialog library cn.com.milalix.library.dialog (served by no registry; known only from
 * its call sites). Its layout and ids (dialogplus_*) are in the app's res, as an AAR's would be merged.
 * OnDialogCancelListener: the dialog was cancelled (back key, a touch outside, or its cancel button).
 */
package cn.com.milalix.library.dialog;

public interface OnDialogCancelListener {

	default void onCancel(PopupDialog dialog) {
		onCancel((BaseAlertDialog) dialog);
	}

	default void onCancel(BaseAlertDialog dialog) {
	}
}
