/*
 * Stand-in for the maker's dialog library cn.com.milalix.library.dialog (served by no registry; known only from
 * its call sites). Its layout and ids (dialogplus_*) are in the app's res, as an AAR's would be merged.
 * OnDialogItemClickListener: a row of the content was clicked; item is the adapter's item at that position.
 */
package cn.com.milalix.library.dialog;

import android.view.View;

public interface OnDialogItemClickListener {

	default void onItemClick(PopupDialog dialog, Object item, View view, int position) {
		onItemClick((BaseAlertDialog) dialog, item, view, position);
	}

	default void onItemClick(BaseAlertDialog dialog, Object item, View view, int position) {
	}
}
