/*
 * Stand-in for the maker's dialog library cn.com.milalix.library.dialog (served by no registry; known only from
 * its call sites). Its layout and ids (dialogplus_*) are in the app's res, as an AAR's would be merged.
 * OnDialogClickListener: a footer button was clicked; the view is the button.
 */
package cn.com.milalix.library.dialog;

import android.view.View;

public interface OnDialogClickListener {

	default void onClick(PopupDialog dialog, View view) {
		onClick((AppDialog) dialog, view);
	}

	default void onClick(AppDialog dialog, View view) {
		onClick((ActionDialog) dialog, view);
	}

	default void onClick(ActionDialog dialog, View view) {
		onClick((CustomDialog) dialog, view);
	}

	default void onClick(CustomDialog dialog, View view) {
		onClick((CommonDialog) dialog, view);
	}

	default void onClick(CommonDialog dialog, View view) {
		onClick((BaseAlertDialog) dialog, view);
	}

	default void onClick(BaseAlertDialog dialog, View view) {
	}
}
