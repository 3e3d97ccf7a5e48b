/*
 * Stand-in for the maker's dialog library cn.com.milalix.library.dialog (served by no registry; known only from
 * its call sites). Its layout and ids (dialogplus_*) are in the app's res, as an AAR's would be merged.
 * PopupDialog: the dialog that is shown (see BaseAlertDialog): an optional header, message and content (the
 * adapter's rows in a list or grid), and footer buttons; shown at the given gravity.
 */
package cn.com.milalix.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milalix.dev.myjob.R;

public class PopupDialog extends AppDialog {

	private OnDialogClickListener clickListener;
	private OnDialogItemClickListener itemClickListener;
	private OnDialogDismissListener dismissListener;
	private OnDialogCancelListener cancelListener;

	/**
	 * @param expanded true: the dialog takes the whole height of the screen
	 */
	public PopupDialog(Context context, int gravity, boolean expanded) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogplus_view);
		getWindow().setGravity(gravity);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				expanded ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.dialogplus_footer_confirm_btn).setOnClickListener(footerClickListener);
		findViewById(R.id.dialogplus_footer_cancel_btn).setOnClickListener(footerClickListener);
		super.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (dismissListener != null) {
					dismissListener.onDismiss(PopupDialog.this);
				}
			}
		});
		super.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (cancelListener != null) {
					cancelListener.onCancel(PopupDialog.this);
				}
			}
		});
	}

	public PopupDialog setHeader(String title) {
		showText(R.id.dialogplus_header_tv, title);
		return this;
	}

	public PopupDialog setMessage(String message) {
		showText(R.id.dialogplus_message_tv, message);
		return this;
	}

	public PopupDialog setContent(Holder holder, final BaseAdapter adapter) {
		AbsListView content = holder.createView(getContext());
		content.setAdapter(adapter);
		content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(PopupDialog.this, adapter.getItem(position), view, position);
				}
			}
		});
		((ViewGroup) findViewById(R.id.dialogplus_content_fl)).addView(content);
		return this;
	}

	/**
	 * A button whose text is null stays hidden.
	 */
	public PopupDialog setFooter(String confirmText, String cancelText) {
		showText(R.id.dialogplus_footer_confirm_btn, confirmText);
		showText(R.id.dialogplus_footer_cancel_btn, cancelText);
		return this;
	}

	public PopupDialog setListeners(OnDialogClickListener clickListener, OnDialogItemClickListener itemClickListener,
			OnDialogDismissListener dismissListener, OnDialogCancelListener cancelListener) {
		this.clickListener = clickListener;
		this.itemClickListener = itemClickListener;
		this.dismissListener = dismissListener;
		this.cancelListener = cancelListener;
		return this;
	}

	private void showText(int id, String text) {
		if (text != null) {
			TextView view = findViewById(id);
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both buttons report to the click listener; the cancel button then cancels the dialog if the listener left
	 * it showing.
	 */
	private View.OnClickListener footerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (clickListener != null) {
				clickListener.onClick(PopupDialog.this, view);
			}
			if (view.getId() == R.id.dialogplus_footer_cancel_btn && isShowing()) {
				cancel();
			}
		}
	};
}
