package com.milalix.dev.myjob.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;

import org.xutils.x;

import cn.com.milalix.library.dialog.DialogStyle;
import cn.com.milalix.library.dialog.Holder;
import cn.com.milalix.library.dialog.OnDialogCancelListener;
import cn.com.milalix.library.dialog.OnDialogClickListener;
import cn.com.milalix.library.dialog.OnDialogDismissListener;
import cn.com.milalix.library.dialog.OnDialogItemClickListener;
import cn.com.milalix.library.dialog.PopupDialog;

/**
 * 新版界面的基类：onCreate 中完成 xUtils 注入（@ContentView、@ViewInject、@Event），子类在 super.onCreate 之后即可使用注入的控件。
 * 关闭界面默认带右滑动画。
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		x.view().inject(this);
	}

	@Override
	protected void onDestroy() {
		BaseApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void openActivityPushLeft(Class<?> cls) {
		openActivityPushLeftWithExtras(cls, null);
	}

	protected void openActivityPushLeftWithExtras(Class<?> cls, Bundle extras) {
		startActivity(buildIntent(cls, extras));
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	protected void openActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
		startActivityForResult(buildIntent(cls, extras), requestCode);
	}

	private Intent buildIntent(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return intent;
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	protected void finishWithoutAnimation() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * 居中的确认框：点“确定”“取消”都回调 clickListener，按钮 id 为 R.id.dialogplus_footer_confirm_btn / dialogplus_footer_cancel_btn
	 */
	protected void showCenterDialog(Context context, String message, OnDialogClickListener clickListener) {
		new PopupDialog(context, Gravity.CENTER, false)
				.setMessage(message)
				.setFooter(getString(R.string.confirm), getString(R.string.cancel))
				.setListeners(clickListener, null, null, null)
				.show();
	}

	/**
	 * 列表或网格（由 holder 决定）加一个取消按钮
	 */
	protected void showDialogWithCancelButton(Holder holder, int gravity, BaseAdapter adapter, String cancelText,
			OnDialogItemClickListener itemClickListener, OnDialogDismissListener dismissListener,
			OnDialogCancelListener cancelListener, boolean expanded) {
		new PopupDialog(this, gravity, expanded)
				.setContent(holder, adapter)
				.setFooter(null, cancelText)
				.setListeners(null, itemClickListener, dismissListener, cancelListener)
				.show();
	}

	/**
	 * 带标题的列表或网格，页脚一个取消按钮（footerText）
	 */
	protected void showDialogWithTitleAndFooter(Holder holder, int gravity, BaseAdapter adapter, String title,
			String footerText, OnDialogClickListener clickListener, OnDialogItemClickListener itemClickListener,
			OnDialogDismissListener dismissListener, OnDialogCancelListener cancelListener, boolean expanded) {
		new PopupDialog(this, gravity, expanded)
				.setHeader(title)
				.setContent(holder, adapter)
				.setFooter(null, footerText)
				.setListeners(clickListener, itemClickListener, dismissListener, cancelListener)
				.show();
	}

	protected void showActionListDialog(DialogStyle style, int gravity, BaseAdapter adapter, String title,
			String cancelText, OnDialogClickListener clickListener, OnDialogItemClickListener itemClickListener,
			OnDialogDismissListener dismissListener, OnDialogCancelListener cancelListener, boolean expanded) {
		showDialogWithTitleAndFooter(style, gravity, adapter, title, cancelText, clickListener, itemClickListener,
				dismissListener, cancelListener, expanded);
	}

}
