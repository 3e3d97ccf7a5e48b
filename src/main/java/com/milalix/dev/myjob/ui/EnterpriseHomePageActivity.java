/*
 * Shows an enterprise's home page from the EnterpriseStar passed as "entity": its logo, links to
 * its introduction and job posts, and a follow button. Clicking the button sends the opposite of
 * the current follow state to the server. When the server answers with state 0, the code flips
 * isFollowed on the entity and saves a connection row keyed by the company's pinyin initial
 * through ConnectionDao. It then updates the button label and notifies observers of the connection
 * content URI. The user id is read once in init from the shared preferences.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.db.dao.ConnectionDao;
import com.milalix.dev.myjob.entity.Connection;
import com.milalix.dev.myjob.entity.EnterpriseStar;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.CommonResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.widget.CharacterParser;
import com.milalix.dev.myjob.widget.RoundImageView;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 企业主页
 * 
 */
public class EnterpriseHomePageActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout common_head_layout_left_rl;
	private TextView common_head_layout_text;
	
	private RoundImageView homepage_avatar_iv;

	private RelativeLayout homepage_introduction_rl;
	private RelativeLayout homepage_post_rl;
	private Button homepage_attention_btn;

	private EnterpriseStar enterpriseStarEntity;
	
	private DataHelper dataHelper;
	/**
	 * Static and assigned in init from CharacterParser.getInstance(); the follow callback uses it
	 * to build the pinyin initial.
	 */
	private static CharacterParser characterParser;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_homepage_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		common_head_layout_left_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl);
		common_head_layout_text = (TextView) findViewById(R.id.common_head_layout_text);

		homepage_avatar_iv = (RoundImageView)findViewById(R.id.homepage_avatar_iv);
		homepage_introduction_rl = (RelativeLayout) findViewById(R.id.homepage_introduction_rl);
		homepage_post_rl = (RelativeLayout) findViewById(R.id.homepage_post_rl);
		homepage_attention_btn = (Button) findViewById(R.id.homepage_attention_btn);
	}

	@Override
	protected void init() {
		common_head_layout_text.setText(getString(R.string.enterprise_homepage));
		SharedPreferences pref = getSharedPreferences("myjob_common", MODE_PRIVATE);
		userid = pref.getString("pref_key_user_userid", "0");

		enterpriseStarEntity = getIntent().getParcelableExtra("entity");
		// With no logo URL the default picture is shown. Otherwise the last name of the URL (from
		// CommonUtils.lastName) is joined to IMAGE_PATH_ROOT as a local file URI, and any
		// exception from setImageURI falls back to the default.
		if (enterpriseStarEntity.getLogo_url() == null) {
			homepage_avatar_iv.setResourseId(R.drawable.pic_default);
		} else {
			String thumbnailName = CommonUtils.lastName(enterpriseStarEntity.getLogo_url());
			try { 
				homepage_avatar_iv.setImageURI(Uri.parse(Constants.IMAGE_PATH_ROOT
								+ File.separator + thumbnailName));
			} catch (Exception e) {
				homepage_avatar_iv.setResourseId(R.drawable.pic_default);
			}
		}
		
		// isFollowed 1 means the user already follows the company, so the button offers to
		// unfollow; any other value offers to follow.
		if(enterpriseStarEntity.getIsFollowed() == 1){
			homepage_attention_btn.setText("取消关注");
		} else {
			homepage_attention_btn.setText("关注");
		}
		
		dataHelper = DataHelper.getHelper(this);
		characterParser = CharacterParser.getInstance();
	}

	@Override
	protected void setListener() {
		common_head_layout_left_rl.setOnClickListener(this);
		homepage_introduction_rl.setOnClickListener(this);
		homepage_post_rl.setOnClickListener(this);
		homepage_attention_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:
			finish();
			break;
		case R.id.homepage_introduction_rl:
			Bundle b_introduction = new Bundle();
			// Passes the company id under the "userid" key, with type 1, to ResumeActivity.
			b_introduction.putString("userid", enterpriseStarEntity.getCompanyid());
			b_introduction.putInt("type", 1);
			startActivity(ResumeActivity.class, b_introduction);
			break;
		case R.id.homepage_post_rl:
			Intent intent = new Intent(this, MainActivity.class);
			// Opens MainActivity on a web page whose address ends with the company id.
			intent.putExtra(MainActivity.INTENT_KEY_SHOW_URL,
					"https://app.example/shixibao_wap/index.php/Home/Found/enterprisepost/companyid/"
					+ enterpriseStarEntity.getCompanyid());
			startActivity(intent);
			break;
		case R.id.homepage_attention_btn:
			showProgressDialog("正在请求服务器，请稍候");
			// Passes the current isFollowed as a string; toggleFollow inverts it before sending.
			toggleFollow(enterpriseStarEntity.getCompanyid(), userid,
					String.valueOf(enterpriseStarEntity.getIsFollowed()),
					"1");
			break;
		default:
			break;
		}
	}

	/**
	 * The caller has already shown the progress dialog, so every path here dismisses it, including
	 * the offline branch.
	 */
	private void toggleFollow(String followedid, String followerid,
			String follow, String type) {
		if (!CommonUtils.isConnect(this)) { // 网络不可用
			dismissProgressDialog();
			showShortToast(R.string.network_exception);
		} else {
			// "1" becomes "0" and anything else becomes "1". For example, isFollowed 0 sends
			// follow=1.
			String newFollow = "1".equalsIgnoreCase(follow) ? "0" : "1";
			RequestParams params = new RequestParams();
			params.put("followerid", followerid); // 关注者id
			params.put("followedid", followedid); // 被关注者id
			params.put("follow", newFollow); // 是否关注，0:取消关注 1:关注
			params.put("type", type); // 用户类型

			HttpUtil.post("https://app.example/shixibao/mobileapi/do.php?function=follow", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int i, Header[] headers,
								byte[] bytes, Throwable throwable) {
							dismissProgressDialog();
							showShortToast("请求失败，请重试");
						}

						@Override
						public void onSuccess(int i, Header[] headers,
								byte[] bytes) {
							dismissProgressDialog();

							String result = new String(bytes);
							Log.i("result--qu", result);
							BaseResult objResult = CommonResult
									.decodeJson(result);
							// A body that decodes to null gets a long toast instead of the short
							// one used for state -1.
							if (objResult == null) {
								showLongToast(R.string.data_exception);
							} else {
								switch (objResult.getState()) {
								case -1:
									showShortToast(R.string.data_exception);
									break;
								case 0:
									CommonResult commonResult = (CommonResult) objResult;
									showShortToast(commonResult.getMsg());
									
									String letter;
									// "#" is the fallback when the company name is empty.
									// Otherwise the initial is the first character of its pinyin,
									// upper-cased with Locale.ENGLISH so the device locale cannot
									// change the letter.
									String pinyin = "#";
									if (!"".equalsIgnoreCase(enterpriseStarEntity.getCompanyname())) { // 企业名称非空时取其拼音
										pinyin = characterParser.getSelling(enterpriseStarEntity.getCompanyname());
									}
									letter = pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH);

									// Was followed, so the entity flips to unfollowed. The two
									// save calls differ only in their sixth and eighth arguments:
									// 0 here and 1 in the follow branch.
									if (enterpriseStarEntity.getIsFollowed() == 1) { // 已关注
										enterpriseStarEntity.setIsFollowed(0);
										ConnectionDao connectionDao = new ConnectionDao();
										try {
											Dao<Connection, Integer> dao = dataHelper.getConnectionDao();
											connectionDao.saveConnectionToDB(dao, enterpriseStarEntity.getCompanyid(),
													enterpriseStarEntity.getCompanyname(), letter,
													enterpriseStarEntity.getLogo_url(),2, 0, 0, 0, "1", "");
											// The label changes only after the save returns; if
											// the save throws, the label stays as it was.
											homepage_attention_btn.setText("关注");
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										enterpriseStarEntity.setIsFollowed(1);
										ConnectionDao connectionDao = new ConnectionDao();
										try {
											Dao<Connection, Integer> dao = dataHelper.getConnectionDao();
											connectionDao.saveConnectionToDB(dao, enterpriseStarEntity.getCompanyid(),
													enterpriseStarEntity.getCompanyname(), letter,
													enterpriseStarEntity.getLogo_url(),2, 1, 0, 1, "1", "");
											homepage_attention_btn.setText("取消关注");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									// 通知联系人数据已变化
									getContentResolver().notifyChange(Uri.parse("content://com.milalix.dev.myjob.myjobh/connection"), null);
									break;
								// Any state other than -1 and 0 is ignored with no toast.
								default:
									break;
								}
							}
						}
					});
		}
	}
}
