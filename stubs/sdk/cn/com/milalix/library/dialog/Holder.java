/*
 * Stand-in for the maker's dialog library cn.com.milalix.library.dialog (served by no registry; known only from
 * its call sites). Its layout and ids (dialogplus_*) are in the app's res, as an AAR's would be merged.
 * Holder: what shows the adapter's rows in a dialog's content area.
 */
package cn.com.milalix.library.dialog;

import android.content.Context;
import android.widget.AbsListView;

public abstract class Holder {

	abstract AbsListView createView(Context context);
}
