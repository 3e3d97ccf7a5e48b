/*
 * Stand-in for the maker's dialog library cn.com.milalix.library.dialog (served by no registry; known only from
 * its call sites). Its layout and ids (dialogplus_*) are in the app's res, as an AAR's would be merged.
 * The callers receive the dialog under six names: BaseAlertDialog, CommonDialog, CustomDialog, ActionDialog,
 * AppDialog and PopupDialog. They form one line of subclasses and PopupDialog, the last, is the dialog that is
 * shown. It reports to the listener overload for its own type, and each listener's default overloads hand on
 * to the overload for the next supertype, so every caller's overload is reached.
 */
package cn.com.milalix.library.dialog;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseAlertDialog extends Dialog {

	BaseAlertDialog(Context context) {
		super(context);
	}
}
