/*
 * Stand-in for the maker's dialog library cn.com.milalix.library.dialog (served by no registry; known only from
 * its call sites). Its layout and ids (dialogplus_*) are in the app's res, as an AAR's would be merged.
 * OnDialogDismissListener: the dialog was dismissed, in whatever way.
 */
package cn.com.milalix.library.dialog;

public interface OnDialogDismissListener {

	default void onDismiss(PopupDialog dialog) {
		onDismiss((BaseAlertDialog) dialog);
	}

	default void onDismiss(BaseAlertDialog dialog) {
	}
}
