/*
 * Base for the older screens. On creation each activity registers itself with the application
 * object and records the screen size, and on destruction it unregisters, so BaseApplication.exit
 * can finish every screen still open. Subclasses implement findViewById, init and setListener, and
 * call them themselves. The remaining methods are shared helpers: toasts, one reusable progress
 * dialog, a two-button warning dialog, launches with optional extras or a request code, launches
 * and finishes with the slide animations, and an exit confirmation that ends in
 * BaseApplication.exit.
 */
package com.milalix.dev.myjob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

/**
 * 旧版界面的基类。子类在 setContentView 之后自行调用 findViewById()、init()、setListener()。
 */
public abstract class BaseActivity extends FragmentActivity {
	
	/**
	 * Set in onCreate by casting getApplication(), so the app's application class must be
	 * BaseApplication or the cast throws.
	 */
	protected BaseApplication baseApplication;
	
	/** 屏幕宽高（像素） **/
	protected int mScreenWidth;
	protected int mScreenHeight;
	
	/**
	 * Created by the first showProgressDialog call and then kept, so later calls reuse the same
	 * dialog and only change its title.
	 */
	private SweetAlertDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with removal in onDestroy, which keeps the application's
		// list limited to activities that have not been destroyed.
		baseApplication = (BaseApplication) getApplication();
		baseApplication.addActivity(this);
		// The size is read once, when the activity is created, and nothing in this class updates
		// it later.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
	}
	
	@Override
	protected void onDestroy() {
		// The activity is removed before super.onDestroy, so the list no longer holds it once it
		// is destroyed.
		baseApplication.removeActivity(this);
		super.onDestroy();
	}
	
	protected abstract void findViewById();
	
	protected abstract void init();
	
	protected abstract void setListener();
	
	protected void showShortToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	
	protected void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	protected void showLongToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 显示等待框；已在显示时只更换文字
	 */
	protected void showProgressDialog(String msg) {
		if (progressDialog == null) {
			// Built only once, with the progress style and the waitbar colour; touches outside the
			// dialog do not close it.
			progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
			progressDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.waitbar));
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setTitleText(msg);
		progressDialog.show();
	}
	
	protected void dismissProgressDialog() {
		// Does nothing if no dialog was ever created or if it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	protected void showAlertDialog(String title, String confirmText, OnSweetClickListener confirmListener,
			String cancelText, OnSweetClickListener cancelListener) {
		// Unlike the progress dialog, a new warning dialog is built on every call.
		SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		alertDialog.setTitleText(title);
		alertDialog.setConfirmText(confirmText);
		alertDialog.setConfirmClickListener(confirmListener);
		alertDialog.setCancelText(cancelText);
		alertDialog.setCancelClickListener(cancelListener);
		alertDialog.show();
	}
	
	protected void startActivity(Class<?> cls) {
		// Passes null extras, so the intent carries no bundle.
		startActivity(cls, null);
	}
	
	protected void startActivity(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
	
	protected void startActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivityForResult(intent, requestCode);
	}
	
	/** 带默认切换动画启动界面 **/
	protected void defaultStartActivity(Class<?> cls) {
		// overridePendingTransition is called right after startActivity so that the animations
		// apply to this launch.
		startActivity(new Intent(this, cls));
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/** 带默认切换动画关闭界面 **/
	protected void defaultFinish() {
		// The transition override follows finish() so that it applies to this closing.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	/**
	 * 确认后退出应用
	 */
	protected void exit(Context context) {
		// The dialog is built on the context that is passed in rather than on this activity.
		SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
		alertDialog.setTitleText("确定退出吗？");
		alertDialog.setConfirmText("确定");
		alertDialog.setCancelText("取消");
		alertDialog.setCancelClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismissWithAnimation();
			}
		});
		alertDialog.setConfirmClickListener(new OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismiss();
				// Confirm closes the dialog at once, without animation, and then finishes every
				// registered activity.
				baseApplication.exit();
			}
		});
		alertDialog.show();
	}

}
