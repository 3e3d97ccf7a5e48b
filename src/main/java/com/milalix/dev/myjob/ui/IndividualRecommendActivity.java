/*
 * Lets the user send a target user's resume to an HR mail address together with a note. init reads
 * targetid and targetname from the extras that the home page puts in. The send button checks the
 * mail and then the note, asks for confirmation in a dialog, checks the network, and then posts
 * the sender's stored id and mail along with the target and the two inputs. A reply with state 0
 * shows a notice and closes the screen.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.CommonResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.CommonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 个人用户推荐
 */
public class IndividualRecommendActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout common_head_layout_left_rl;
	private TextView common_head_layout_text;
	
	private EditText hr_mail_address_et,recommend_post_et;
	private Button recommend_send_btn;
	/**
	 * Set once in init from the extras keys targetid and targetname. They are used in the
	 * confirmation title and in the request.
	 */
	private String targetid,targetname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_individual_activity);
		
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		common_head_layout_left_rl=(RelativeLayout)findViewById(R.id.common_head_layout_left_rl);
		common_head_layout_text=(TextView)findViewById(R.id.common_head_layout_text);
		
		hr_mail_address_et=(EditText)findViewById(R.id.hr_mail_address_et);
		recommend_post_et=(EditText)findViewById(R.id.recommend_post_et);
		recommend_send_btn=(Button)findViewById(R.id.recommend_send_btn);
	}

	@Override
	protected void init() {
		common_head_layout_text.setText(getString(R.string.recommend));
		
		Bundle bundle=getIntent().getExtras();
		targetid=bundle.getString("targetid");
		targetname=bundle.getString("targetname");
	}

	@Override
	protected void setListener() {
		common_head_layout_left_rl.setOnClickListener(this);
		recommend_send_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:
			finish();
			break;
		case R.id.recommend_send_btn:
			sendRecommend();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检测邮箱输入框文本是否有效
	 * @param mail
	 * @return true:邮箱有效  false:邮箱无效
	 */
	private boolean checkMail(String mail){
		// Returns true only when the mail is non-empty and matches the pattern; each kind of
		// failure shows its own toast.
		boolean flag = false;
		
		if (TextUtils.isEmpty(mail)) {
			showShortToast(R.string.recommend_mail_empty);
		}
		else if (!mail.matches("^\\w+([_]?\\w+)*@\\w+([\\.-]?\\w+){1,}(\\.\\w{2,3})+$")) {
			showShortToast(R.string.login_mail_format);
		}
		else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 检测推荐附言输入框文本是否有效
	 * @param post
	 * @return true:有效  false:无效
	 */
	private boolean checkPost(String post){
		boolean flag = false;
		if (TextUtils.isEmpty(post)) {
			showShortToast(R.string.recommend_post_empty);
		}
		else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 推荐好友按钮
	 */
	private void sendRecommend(){
		// Both inputs are trimmed, so text made only of whitespace counts as empty.
		final String mail=hr_mail_address_et.getEditableText().toString().trim();
		final String post=recommend_post_et.getEditableText().toString().trim();
		// The && short-circuits, so the note is checked only after the mail is valid and at most
		// one toast appears.
		if (checkMail(mail)&&checkPost(post)) {
			SweetAlertDialog alertDialog = new SweetAlertDialog(IndividualRecommendActivity.this, SweetAlertDialog.SUCCESS_TYPE);
			alertDialog.setTitleText("将"+targetname+"的简历发送给HR");
			alertDialog.setConfirmText("确定");
			alertDialog.setCancelText("取消");
			// Tapping cancel or touching outside the dialog closes it without sending anything.
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismissWithAnimation();
				}
			}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sDialog) {
					sDialog.dismissWithAnimation();
					
					// Connectivity is checked only after confirmation; when offline, a toast is
					// shown and no request is made.
					if (!CommonUtils.isConnect(IndividualRecommendActivity.this)) {
						showShortToast(R.string.network_exception);
					}
					else {
						SharedPreferences sp=getSharedPreferences("myjob_common",Context.MODE_PRIVATE);
						String userid=sp.getString("pref_key_user_userid", "0");
						// The username parameter is filled from the stored mail preference, or an
						// empty string if none is stored.
						String username=sp.getString("pref_key_user_mail","");
						
						RequestParams params = new RequestParams();
						params.put("userid", userid);
						params.put("username", username);
						params.put("targetid", targetid);
						params.put("targetname", targetname);
						params.put("mail", mail);
						params.put("post", post);
						showProgressDialog("正在发送，请稍候");
						HttpUtil.post("https://jobs.example/shixibao/mobileapi/do.php?function=sendRecommend", params, new AsyncHttpResponseHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								dismissProgressDialog();
								String result=new String(responseBody);
								BaseResult objResult=CommonResult.decodeJson(result);
								// A reply that decodes to null shows the resume-not-found toast. A
								// state other than 0 leaves the screen open with no message.
								if(objResult==null){
									showShortToast("未找到该人的简历！");
								}
								else{
									switch (objResult.getState()) {
									case 0:
										showShortToast("邮件将在24小时内发送到HR邮箱");
										finish();
										break;
									default:
										break;
									}
								}
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers,	byte[] responseBody,
									Throwable error) {
								dismissProgressDialog();
								showShortToast("推荐失败，请重试");
							}
							
						});
					}
				}
			}).show();
		}
	}
	
	//触摸空白隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity, meaning one no child view handled, hides the
		// keyboard tied to the mail field before the default handling runs.
		CommonUtils.hideSoftInput(hr_mail_address_et);
		return super.onTouchEvent(event);
	}
}
