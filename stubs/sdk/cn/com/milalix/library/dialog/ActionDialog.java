/*
 * Stand-in for the maker's dialog library cn.com.milalix.library.dialog (served by no registry; known only from
 * its call sites). Its layout and ids (dialogplus_*) are in the app's res, as an AAR's would be merged.
 * ActionDialog: a name the callers receive the dialog under (see BaseAlertDialog).
 */
package cn.com.milalix.library.dialog;

import android.content.Context;

public abstract class ActionDialog extends CustomDialog {

	ActionDialog(Context context) {
		super(context);
	}
}
