/*
 * Stand-in for the maker's dialog library cn.com.milalix.library.dialog (served by no registry; known only from
 * its call sites). Its layout and ids (dialogplus_*) are in the app's res, as an AAR's would be merged.
 * ListHolder: the rows one under another.
 */
package cn.com.milalix.library.dialog;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListHolder extends Holder {

	@Override
	AbsListView createView(Context context) {
		return new ListView(context);
	}
}
