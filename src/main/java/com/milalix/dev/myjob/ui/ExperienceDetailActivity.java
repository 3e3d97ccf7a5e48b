/*
 * Shows one experience post passed in through the launching intent: it fills the header, avatar
 * and content at once, then reloads the author, counts and content from the server every time the
 * screen resumes. The header's more button opens a bottom action list whose items share to QQ,
 * WeChat Moments or Yixin Moments, or report the post. The like button flips the like state
 * locally before it sends the matching request. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, adds one to the shown comment count for each matching broadcast.
 * Leaving through goBack, which the system back key also uses, hands the final like state back to
 * the caller with result code 6.
 */
package com.milalix.dev.myjob.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.milalix.library.dialog.BaseAlertDialog;
import cn.com.milalix.library.dialog.DialogStyle;
import cn.com.milalix.library.dialog.OnDialogCancelListener;
import cn.com.milalix.library.dialog.OnDialogClickListener;
import cn.com.milalix.library.dialog.OnDialogDismissListener;
import cn.com.milalix.library.dialog.OnDialogItemClickListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.moments.YixinMoments;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.DefaultTags;
import com.milalix.dev.myjob.adapter.ActionListDialog;
import com.milalix.dev.myjob.bean.ExperienceListBean;
import com.milalix.dev.myjob.bean.UserDetailBean;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.response.BlogDetailResponse;
import com.milalix.dev.myjob.ui.base.BaseActivity;
import com.milalix.dev.myjob.utils.ApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 经验详情
 */

@ContentView(R.layout.activity_experience_detail)
public class ExperienceDetailActivity extends BaseActivity{

	@ViewInject(R.id.header_center_tv)
	private TextView headerCenterText;
	@ViewInject(R.id.header_goback_ll)
	private LinearLayout headerGoBackLayout;
	@ViewInject(R.id.header_forward_iv)
	private ImageView headerForwardImage;

	@ViewInject(R.id.avatar_iv)
	private ImageView avatarImage;
	@ViewInject(R.id.username_tv)
	private TextView usernameText;
	@ViewInject(R.id.motto_tv)
	private TextView mottoText;
	@ViewInject(R.id.count_number_tv)
	private TextView countText;
	@ViewInject(R.id.content_tv)
	private TextView contentView;
	@ViewInject(R.id.whole_title_tv)
	private TextView wholeTitleText;
	@ViewInject(R.id.whole_title_ll)
	private LinearLayout wholeTitleLayout;
	@ViewInject(R.id.like_btn)
	private Button likeButton;
	@ViewInject(R.id.comment_btn)
	private Button commentButton;

	/**
	 * The post being shown. The intent extra must be present because onCreate reads its title
	 * straight away. loadDetail, toggleLike and the receiver update it in place, and goBack
	 * reports its like fields back.
	 */
	private ExperienceListBean experience;
	/**
	 * type and position come from the intent untouched and are returned by goBack, so the caller
	 * can find the row it opened.
	 */
	private int type;
	private int position;
	private Resources resources;
	private ImageOptions imageOptions;
	private String contentString;
	/**
	 * Current user's id from the YSX preferences, 0 when absent; toggleLike stores it as like_id
	 * to mark the post liked.
	 */
	private int uid;
	/**
	 * When nonzero, loadDetail shows this number on the comment button instead of the server's
	 * reply count.
	 */
	private int commentCount;

	private CommentCountReceiver commentReceiver;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ShareSDK is initialised here, before any share item calls ShareSDK.getPlatform.
		ShareSDK.initSDK(this);

		resources = getResources();
		experience = (ExperienceListBean) getIntent().getSerializableExtra("experience");
		type = getIntent().getIntExtra("type",0);
		position = getIntent().getIntExtra("position", 0);
		uid = getSharedPreferences("YSX",MODE_PRIVATE).getInt("uid", 0);
		headerCenterText.setText(experience.getTitle());
		wholeTitleText.setText(experience.getTitle());
		headerGoBackLayout.setVisibility(View.VISIBLE);
		headerForwardImage.setImageResource(R.drawable.more_btn_selector);
		headerForwardImage.setVisibility(View.VISIBLE);

		// Worked example: if getDimension returns 60, avatarHeight is 40, so the side is
		// dip2px(40) and the radius is dip2px(40 * 1.5), which is dip2px(60).
		float avatarHeight = resources.getDimension(R.dimen.user_avatar_height) / 1.5f;
		imageOptions = new ImageOptions.Builder()
				.setLoadingDrawableId(R.drawable.avatar_round_default)
				.setFailureDrawableId(R.drawable.avatar_round_default)
				.setCrop(true)
				.setSize(DensityUtil.dip2px(avatarHeight),DensityUtil.dip2px(avatarHeight))
				.setRadius(DensityUtil.dip2px((float) (avatarHeight * 1.5)))
				.setIgnoreGif(false)
				.setImageScaleType(ImageView.ScaleType.CENTER)
				.build();
		// Shows the avatar from the intent's copy right away; loadDetail binds it again with the
		// server's URL and the same options.
		x.image().bind(avatarImage, experience.getUser_avatar_url(), imageOptions);

		// Html.fromHtml turns the stored HTML into plain text; if it throws, the raw content
		// string is shown instead, and trim drops leading and trailing whitespace such as line
		// breaks left by block tags.
		try {
			contentString = Html.fromHtml(experience.getContent()).toString();
		} catch (Exception e) {
			contentString = experience.getContent();
		}
		contentView.setText(contentString.trim());

		// This receiver is paired with unregisterReceiver in onDestroy, so each activity instance
		// registers exactly once.
		IntentFilter filter = new IntentFilter();
		commentReceiver = new CommentCountReceiver();
		filter.addAction("cn.com.milalix.ysx.ExperienceCommentCountPlus");
		registerReceiver(commentReceiver,filter);

	}

	/**
	 * xUtils binds this one method to all five views, and the view id picks the action.
	 */
	@Event({R.id.like_btn, R.id.comment_btn, R.id.header_goback_ll, R.id.header_center_tv, R.id.header_forward_iv})
	private void onClickListener(View view) {
		switch (view.getId()) {
			case R.id.header_goback_ll:
				goBack();
				break;
			case R.id.header_forward_iv:
				// The positions handled in onItemClick below must match the order of the entries
				// built by initShareData: 0 QQ, 1 WeChat Moments, 2 Yixin Moments, 3 report.
				List<Map<String,Object>> data = DefaultTags.initShareData(this);
				ActionListDialog shareDialog =
						new ActionListDialog(this,data,true);
				showActionListDialog(new DialogStyle(4), Gravity.BOTTOM,
						shareDialog,
						resources.getString(R.string.shareto),
						resources.getString(R.string.cancel),
						new OnDialogClickListener() {
							@Override
							public void onClick(BaseAlertDialog dialog, View view) {

							}
						},
						new OnDialogItemClickListener() {
							@Override
							public void onItemClick(BaseAlertDialog baseAlertDialog, Object obj, View view, int position) {
								// Each case builds its share params from the current experience,
								// which loadDetail may already have refreshed. Positions outside 0
								// to 3 do nothing but still dismiss the dialog.
								switch (position) {
									case 0: {
										QQ.ShareParams qqParams = new QQ.ShareParams();
										qqParams.setTitle(experience.getTitle());
										//分享地址
										qqParams.setTitleUrl("http://api.example/ysx/Home/Blog/detail/id/" + experience.getId());
										// The author's name is the share text and the avatar is
										// the image; unlike the two moments cases, a null avatar
										// is passed on as is.
										qqParams.setText(experience.getUsername());
										qqParams.setImageUrl(experience.getUser_avatar_url());

										Platform qq = ShareSDK.getPlatform(QQ.NAME);
										qq.setPlatformActionListener(new PlatformActionListener() {
											@Override
											public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

											}

											@Override
											public void onError(Platform platform, int i, Throwable throwable) {

											}

											@Override
											public void onCancel(Platform platform, int i) {

											}
										});
										// 执行图文分享
										qq.share(qqParams);
									}
									break;
									case 1: {
										try {
											WechatMoments.ShareParams wechatParams = new WechatMoments.ShareParams();
											// SHARE_WEBPAGE sends the moment as a link to the
											// post's page, built from its id.
											wechatParams.setShareType(Platform.SHARE_WEBPAGE);
											wechatParams.setTitle(experience.getTitle());
											wechatParams.setText(experience.getUsername());
											// Falls back to a fixed default avatar image when the
											// post has no avatar URL; the Yixin case does the
											// same.
											if (experience.getUser_avatar_url() != null) {
												wechatParams.setImageUrl(experience.getUser_avatar_url());
											} else {
												wechatParams.setImageUrl("http://api.example/ysx/Uploads/Avatar/images/noavatar_boy_big.png");
											}
											wechatParams.setUrl("http://api.example/ysx/Home/Blog/detail/id/" + experience.getId());
											Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
											wechat.setPlatformActionListener(new PlatformActionListener() {
												@Override
												public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

												}

												@Override
												public void onError(Platform platform, int i, Throwable throwable) {

												}

												@Override
												public void onCancel(Platform platform, int i) {

												}
											});

											// 执行图文分享
											wechat.share(wechatParams);
										} catch (Exception ex) {
											// Any exception while building or sending the share
											// shows a short failure toast instead of escaping the
											// dialog callback.
											showShortToast("分享失败");
										}
									}
									break;
									case 2: {
										try {
											YixinMoments.ShareParams yixinParams = new YixinMoments.ShareParams();
											yixinParams.setShareType(Platform.SHARE_WEBPAGE);
											yixinParams.setTitle(experience.getTitle());
											yixinParams.setText(experience.getUsername());
											if (experience.getUser_avatar_url() != null) {
												yixinParams.setImageUrl(experience.getUser_avatar_url());
											} else {
												yixinParams.setImageUrl("http://api.example/ysx/Uploads/Avatar/images/noavatar_boy_big.png");
											}
											yixinParams.setUrl("http://api.example/ysx/Home/Blog/detail/id/" + experience.getId());

											Platform yixin = ShareSDK.getPlatform(YixinMoments.NAME);
											yixin.setPlatformActionListener(new PlatformActionListener() {
												@Override
												public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

												}

												@Override
												public void onError(Platform platform, int i, Throwable throwable) {

												}

												@Override
												public void onCancel(Platform platform, int i) {

												}
											});
											// 执行图文分享
											yixin.share(yixinParams);
										} catch (Exception ex) {
											showShortToast("分享失败");
										}
									}
									break;
									case 3: {
										// The report result arrives later as a toast from report's
										// callback.
										report(experience.getId());
									}
									break;
								}
								// The dialog is dismissed after every item, including reports and
								// unmatched positions.
								baseAlertDialog.dismiss();
							}
						},
						new OnDialogDismissListener() {
							@Override
							public void onDismiss(BaseAlertDialog dialog) {

							}
						},
						new OnDialogCancelListener() {
							@Override
							public void onCancel(BaseAlertDialog dialog) {

							}
						}, false);
				break;
			case R.id.header_center_tv:
				// Tapping the header title toggles the separate full-title block, whose text
				// onCreate set.
				if (wholeTitleLayout.getVisibility() == View.GONE) {
					wholeTitleLayout.setVisibility(View.VISIBLE);
				} else {
					wholeTitleLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.comment_btn:
				Bundle bundle = new Bundle();
				// The comment list receives only the post id.
				bundle.putInt("id", experience.getId());
				openActivityPushLeftWithExtras(CommentListActivity.class,bundle);
				break;
			case R.id.like_btn:
				toggleLike();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the counts after returning from the comment list or
		// any other screen; the first load runs right after onCreate.
		loadDetail(experience.getId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(commentReceiver);
	}

	@Override
	public void onBackPressed() {
		// Routing the back key through goBack means the caller always gets result code 6 with the
		// like data.
		goBack();
	}

	private class CommentCountReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Counts locally, one per broadcast: with reply_num 4 the button shows the comment
			// label followed by (5). A later loadDetail overwrites reply_num with the server
			// value.
			experience.setReply_num(experience.getReply_num() + 1);
			commentButton.setText(resources.getString(R.string.comment) + "(" + experience.getReply_num() + ")");
		}
	}

	private void goBack() {
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("position", position);
		// favourNum and isLike carry the possibly toggled like count and like_id; isLike is an id,
		// positive when liked and 0 after an unlike, not a boolean.
		bundle.putInt("favourNum",experience.getFavour_num());
		bundle.putInt("isLike", experience.getLike_id());
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(6, intent);
		finish();
	}

	/**
	 * 加载详情
	 */
	private void loadDetail(int experienceId) {
		// This request goes through ApiRequest, whereas toggleLike and report call x.http()
		// directly and add the cookie themselves.
		ApiRequest request = new ApiRequest<BlogDetailResponse>(this,
				HttpMethod.GET,
				"https://api.example/ysx/Rest/Home/blogDetail/" + experienceId);
		request.setCallback(new Callback.CommonCallback<BlogDetailResponse>() {
			@Override
			public void onSuccess(BlogDetailResponse response) {
				int rspCode = response.getRspCode();
				// Code 0 shows the server message, code 1 copies the fields below into experience
				// and redraws the screen, and any other code is ignored.
				switch (rspCode) {
					/* 获取失败 */
					case 0:
						showShortToast(response.getRspMsg());
						break;
					/* 获取成功 */
					case 1:
						UserDetailBean result = response.getResult();
						// like_id is not among the copied fields, so the like state from the
						// intent or from toggleLike stays in force.
						experience.setId(result.getId());
						experience.setUser_avatar_url(result.getUser_avatar_url());
						experience.setMatto(result.getMatto());
						experience.setContent(result.getContent());
						experience.setFavour_num(result.getFavour_num());
						experience.setReply_num(result.getReply_num());
						experience.setView_num(result.getView_num());
						x.image().bind(avatarImage, experience.getUser_avatar_url(), imageOptions);
						usernameText.setText(result.getUsername());
						String mottoString;
						// An empty or null motto falls back to the default motto string.
						if (TextUtils.isEmpty(experience.getMatto())) {
							mottoString = resources.getString(R.string.motto);
						} else {
							mottoString = experience.getMatto();
						}
						mottoText.setText(mottoString);

						try {
							contentString = Html.fromHtml(experience.getContent()).toString();
						} catch (Exception e) {
							contentString = experience.getContent();
						}
						contentView.setText(contentString.trim());

						// The liked label is used when like_id is positive and the like label
						// otherwise, each followed by the count, for example liked(12).
						if (experience.getLike_id() > 0) {
							likeButton.setText(resources.getString(R.string.liked) + "(" + experience.getFavour_num() + ")");
						} else {
							likeButton.setText(resources.getString(R.string.like) + "(" + experience.getFavour_num() + ")");
						}
						if (commentCount == 0) {
							commentButton.setText(resources.getString(R.string.comment) + "(" + experience.getReply_num() + ")");
						} else {
							commentButton.setText(resources.getString(R.string.comment) + "(" + commentCount + ")");
						}
						// Concatenating with an empty string turns the int into text, so setText
						// does not treat it as a resource id.
						countText.setText("" + experience.getView_num());

						break;
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		}).send();
	}


	/**
	 * 点赞
	 *
	 */
	private void toggleLike() {
		String url;
		// The local state is flipped first so the button updates without waiting for the server.
		// Example: like_id 9 and favour 7 become like_id 0 and favour 6, and the button shows the
		// like label with (6).
		if (experience.getLike_id() > 0) {
			experience.setLike_id(0); // 取消
			experience.setFavour_num(experience.getFavour_num() - 1);
			likeButton.setText(resources.getString(R.string.like) + "(" + experience.getFavour_num() + ")");
		} else {
			experience.setLike_id(uid);
			experience.setFavour_num(experience.getFavour_num() + 1);
			likeButton.setText(resources.getString(R.string.liked) + "(" + experience.getFavour_num() + ")");
		}

		HttpMethod httpMethod;
		// The request follows the new state: now liked sends PUT to experienceLike, now unliked
		// sends DELETE to experienceUnlike.
		if (experience.getLike_id() > 0) {
			httpMethod = HttpMethod.PUT;
			url = "https://api.example/ysx/Rest/Home/experienceLike/" + experience.getId();
		} else {
			httpMethod = HttpMethod.DELETE;
			url = "https://api.example/ysx/Rest/Home/experienceUnlike/" + experience.getId();
		}

		RequestParams params = new RequestParams(url);
		// These direct xUtils requests carry the session cookie taken from ApiRequest.
		params.addHeader("Cookie", ApiRequest.getCookie(this));
		x.http().request(httpMethod, params, new Callback.CommonCallback<BaseResponse>() {
			// Nothing is done with the reply; the optimistic state set above stands until the next
			// loadDetail, which reloads favour_num.
			@Override
			public void onSuccess(BaseResponse response) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}


	/**
	 * 举报
	 */
	private void report(int experienceId) {
		String url = "https://api.example/ysx/Rest/Home/experienceReport/" + experienceId;

		RequestParams params = new RequestParams(url);
		params.addHeader("Cookie", ApiRequest.getCookie(this));
		x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				// rspCode 1 shows the success text; any other code shows the failure text.
				showShortToast(getResources().getString(response.getRspCode() == 1 ? R.string.report_success : R.string.report_failure));
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed request also shows the failure text, while a cancelled one shows
				// nothing.
				showShortToast(getResources().getString(R.string.report_failure));
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}


}
