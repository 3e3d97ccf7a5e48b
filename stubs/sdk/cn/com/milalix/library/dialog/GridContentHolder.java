/*
 * Stand-in for the maker's dialog library cn.com.milalix.library.dialog (served by no registry; known only from
 * its call sites). Its layout and ids (dialogplus_*) are in the app's res, as an AAR's would be merged.
 * GridContentHolder: the rows as cells of a grid with the given number of columns.
 */
package cn.com.milalix.library.dialog;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.GridView;

public class GridContentHolder extends Holder {

	private int columns;

	public GridContentHolder(int columns) {
		this.columns = columns;
	}

	@Override
	AbsListView createView(Context context) {
		GridView grid = new GridView(context);
		grid.setNumColumns(columns);
		return grid;
	}
}
