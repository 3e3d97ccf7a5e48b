/*
 * Shows one job post and lets the user act on it: collect or uncollect it, apply with a chosen
 * resume or withdraw, ask questions, open its map or company page, share it or report it. onResume
 * fetches the post by the id from the launching intent, fills the views and then fetches the
 * description text separately. The fields post, storeStatus and applyStatus are written by the
 * load callback and by the toggle callbacks, and the next toggle request reads them to pick its
 * HTTP method. A location listener runs between onCreate/onRestart and onStop and fills the
 * distance label only once a post with coordinates has been loaded.
 */
package com.milalix.dev.myjob.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import cn.com.milalix.library.dialog.GridContentHolder;
import cn.com.milalix.library.dialog.ListContentHolder;
import cn.com.milalix.library.dialog.OnDialogCancelListener;
import cn.com.milalix.library.dialog.OnDialogClickListener;
import cn.com.milalix.library.dialog.OnDialogDismissListener;
import cn.com.milalix.library.dialog.OnDialogItemClickListener;
import cn.com.milalix.library.dialog.PopupDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.yixin.moments.YixinMoments;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.DefaultTags;
import com.milalix.dev.myjob.adapter.ActionListDialog;
import com.milalix.dev.myjob.bean.PostDetailBean;
import com.milalix.dev.myjob.bean.ResumeBean;
import com.milalix.dev.myjob.response.BaseResponse;
import com.milalix.dev.myjob.response.PostDetailResponse;
import com.milalix.dev.myjob.response.ResumeListResponse;
import com.milalix.dev.myjob.service.LocationService;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.utils.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 职位详情
 * 
 */
@ContentView(R.layout.activity_post_detail)
public class PostDetailActivity extends BaseSwipeBackActivity {

	/**
	 * Header views are bound by the annotation before onCreate's body runs, which is why onCreate
	 * can set the title and show the back button right after super.onCreate.
	 */
	@ViewInject(R.id.header_center_tv)
	private TextView headerCenterText;
	@ViewInject(R.id.header_goback_ll)
	private LinearLayout headerGoBack;
	
	/**
	 * Detail labels filled by loadPostDetail; labels whose value comes back empty either keep
	 * their layout text or are hidden (property, industry).
	 */
	@ViewInject(R.id.post_name_tv)
	private TextView postName;
	@ViewInject(R.id.salary_tv)
	private TextView salary;
	@ViewInject(R.id.type_tv)
	private TextView type;
	@ViewInject(R.id.city_tv)
	private TextView city;
	@ViewInject(R.id.degree_tv)
	private TextView degree;
	@ViewInject(R.id.property_tv)
	private TextView property;
	@ViewInject(R.id.company_name_tv)
	private TextView companyName;
	@ViewInject(R.id.company_city_tv)
	private TextView companyCity;
	@ViewInject(R.id.industry_tv)
	private TextView industry;
	@ViewInject(R.id.labels_tv)
	private TextView labels;
	@ViewInject(R.id.description_tv)
	private TextView description;
	@ViewInject(R.id.distance_tv)
	private TextView distance;
	@ViewInject(R.id.location_tv)
	private TextView location;
	
	/**
	 * Receives the remote logo only when the post has a non-empty logo URL; otherwise it keeps
	 * whatever the layout sets.
	 */
	@ViewInject(R.id.logo_iv)
	private ImageView logo;					//企业logo
	@ViewInject(R.id.ask_btn)
	private Button askButton;
	@ViewInject(R.id.apply_btn)
	private Button applyButton;
	/**
	 * Collect toggle icon: collection_pressed when storeStatus is 1, collection_normal otherwise;
	 * both loadPostDetail and toggleCollect update it.
	 */
	@ViewInject(R.id.header_forward_second_iv)
	private ImageView collectImage;
	
	
	/**
	 * Null until the first successful detail load; click handlers, sharing and the location
	 * listener check it or read from it, and each onResume replaces it.
	 */
	private PostDetailBean post;
	/**
	 * Read once from the "postid" extra; defaults to 0 when the extra is missing, and every
	 * request URL in this class is built from it.
	 */
	private int postId;								//职位ID
	/**
	 * 1 means collected; passed to toggleCollect so a tap on the icon sends DELETE when 1 and PUT
	 * otherwise.
	 */
	private int storeStatus;						//收藏状态
	/**
	 * 1 means applied; passed to applyPost so the request becomes DELETE (withdraw) when 1 and
	 * POST with a resume id otherwise.
	 */
	private int applyStatus;						//职位申请状态

	/**
	 * Shared instance from the application object; this activity registers and unregisters its own
	 * listener on it, so the start/stop pairing below must stay balanced.
	 */
	private LocationService locationService;
	private Resources resources;

	/**
	 * Reads the intent extras, sets up the header and sharing, and starts location updates; the
	 * post itself is loaded later in onResume, so views stay at layout defaults until then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		Intent intent = getIntent();
		postId = intent.getIntExtra("postid", 0);
		headerCenterText.setText(getResources().getString(R.string.post_detail));
		headerGoBack.setVisibility(View.VISIBLE);
		SharedPreferences sharedPref= getSharedPreferences("YSX", Context.MODE_PRIVATE);
		sharedPref.getInt("uid", 0);
		// Must run before any ShareSDK.getPlatform call in the share dialog.
		ShareSDK.initSDK(this);
		//获取locationservice实例
		locationService = BaseApplication.getInstance().getLocationService();
		//注册监听
		locationService.registerListener(locationListener);
		//设置定位参数
		int from = intent.getIntExtra("from", 0);
		// The "from" extra picks the location options: 0 (or absent) uses the service's default
		// client option, any other value uses getOption().
		if (from == 0) {
			locationService.setLocationOption(locationService.getDefaultLocationClientOption());
		} else {
			locationService.setLocationOption(locationService.getOption());
		}
		// Starts location updates; results arrive in locationListener, which does nothing useful
		// until post has been loaded.
		locationService.start();// 启动定位
	}
	
	
	/**
	 * One handler for every clickable view listed here; the switch dispatches on the view id.
	 */
	@Event(value = { R.id.address_ll, R.id.company_area_rl, R.id.header_forward_iv, R.id.header_goback_ll, R.id.ask_btn, R.id.apply_btn, R.id.header_forward_second_iv })
	private void onClickListener(View view) {
		switch (view.getId()) {
		// Sends the current storeStatus so the server call reverses it.
		case R.id.header_forward_second_iv:
			toggleCollect(postId, storeStatus);		//收藏
			break;
		case R.id.header_goback_ll:
			finish();
			break;
		case R.id.address_ll:
			// Opens the map only when the loaded post has both coordinates above zero; before the
			// first load, or for a post without coordinates, a toast is shown instead.
			if (post != null && post.getLng() > 0 && post.getLat() > 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("post", post);
				openActivityPushLeftWithExtras(PostMapActivity.class, bundle);
			} else {
				showShortToast(getResources().getString(R.string.address_null_error));
			}
			break;
		case R.id.company_area_rl:
			// A company id of 0 or less means the post has no linked company, so the user gets a
			// toast instead of the company screen.
			if (post != null && post.getCompany_id() > 0) {
				Bundle bundle = new Bundle();
				bundle.putInt("companyid", post.getCompany_id());
				openActivityPushLeftWithExtras(CompanyDetailActivity.class, bundle);
			} else {		//没有关联到企业信息
				showShortToast(resources.getString(R.string.post_relate_to_company_error));
			}
			break;
		case R.id.ask_btn:
			//跳转到提问页面
			Bundle bundle = new Bundle();
			bundle.putInt("postid", postId);
			openActivityPushLeftWithExtras(PostAskListActivity.class, bundle);
			break;
		case R.id.apply_btn:
			//显示简历列表，以便选择简历
			if (((Button)view).getText().toString().equals(resources.getString(R.string.apply))) {
				showResumePicker();
			} else {
				//弹出dialog，询问是否取消申请
				showCenterDialog(this, resources.getString(R.string.unapply_post_question), new OnDialogClickListener() {
					
					@Override
					public void onClick(PopupDialog dialog, View view) {
						dialog.dismiss();
						switch (view.getId()) {
						case R.id.dialogplus_footer_confirm_btn:
							// Withdraw path: resume id -1 is never sent, because applyPost adds
							// resumeid only when status is not 1.
							applyPost(-1, applyStatus);
							break;
						}
					}
				});
			}
			
			
			break;
		case R.id.header_forward_iv:
			// Bottom sheet of share targets in a 4-column grid; the dialog's footer button only
			// closes it.
			List<Map<String, Object>> items = DefaultTags.initShareData(this);
			ActionListDialog adapter = new ActionListDialog(this, items, true);
			showDialogWithTitleAndFooter(new GridContentHolder(4), Gravity.BOTTOM, adapter,
					resources.getString(R.string.shareto),
					resources.getString(R.string.cancel),
					new OnDialogClickListener() {
						
						@Override
						public void onClick(PopupDialog dialog, View view) {
						}
					}
					, new OnDialogItemClickListener() {
						
						@Override
						public void onItemClick(PopupDialog dialog, Object item, View view,
								int position) {
							// Positions 0, 1 and 2 share to QQ, WeChat Moments and Yixin Moments;
							// 3 reports the post; any other position only closes the dialog.
							switch (position) {
							case 0:
								// The catch also covers post being null before the detail load,
								// since the share fields read from it; either way the user sees a
								// failure toast.
								try {
									QQ.ShareParams sp = new QQ.ShareParams();
									sp.setTitle(post.getTitle());
									// The shared link is the post's web detail page, built from
									// postId; the post's city is sent as the description text.
									sp.setTitleUrl("http://jobs.example/ysx/Public/Post/detail/id/"+postId);
									sp.setText(post.getCity());
									sp.setImageUrl(post.getLogo()); 
									
									Platform qq = ShareSDK.getPlatform(QQ.NAME);
									qq.setPlatformActionListener(new PlatformActionListener() {
										@Override
										public void onError(Platform arg0, int arg1, Throwable arg2) {
										}
										
										@Override
										public void onComplete(Platform arg0, int arg1,
												HashMap<String, Object> arg2) {
										}
										
										@Override
										public void onCancel(Platform arg0, int arg1) {
										}
									});
									qq.share(sp);
								} catch(Exception e) {
									showShortToast("分享失败");
								}
							    
								break;
							case 1:
								try {
									WechatMoments.ShareParams spwe = new WechatMoments.ShareParams();
									spwe.setShareType(Platform.SHARE_WEBPAGE);
									spwe.setTitle(post.getTitle());
									spwe.setText(post.getCity());
									// WeChat and Yixin shares fall back to a fixed default logo
									// URL when the post has none; the QQ share passes the logo as
									// is.
									if(post.getLogo() != null) {
										spwe.setImageUrl(post.getLogo());
									} else {
										spwe.setImageUrl("http://jobs.example/ysx/Uploads/Enterlogo/company-logo.png");
									}
									spwe.setUrl("http://jobs.example/ysx/Public/Post/detail/id/"+postId);
									
									Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
									weixin.setPlatformActionListener(new PlatformActionListener() {
										
										@Override
										public void onError(Platform arg0, int arg1, Throwable arg2) {
										}
										
										@Override
										public void onComplete(Platform arg0, int arg1,
												HashMap<String, Object> arg2) {
 										}
										
										@Override
										public void onCancel(Platform arg0, int arg1) {
 										}
									});
									weixin.share(spwe);
								} catch(Exception e) {
									showShortToast("分享失败");
								}
								
								break;
							case 2:
									try {
										//yixin
										YixinMoments.ShareParams spyi = new YixinMoments.ShareParams();
										spyi.setShareType(Platform.SHARE_WEBPAGE);
										spyi.setTitle(post.getTitle());
										spyi.setText(post.getCity());
										if(post.getLogo() != null) {
											spyi.setImageUrl(post.getLogo());
										} else {
											spyi.setImageUrl("http://jobs.example/ysx/Uploads/Enterlogo/company-logo.png");
										}
										spyi.setUrl("http://jobs.example/ysx/Public/Post/detail/id/"+postId);
										
										Platform yixin = ShareSDK.getPlatform(YixinMoments.NAME);
										yixin.setPlatformActionListener(new PlatformActionListener(){

											@Override
											public void onError(Platform arg0,int arg1,Throwable arg2){
 											}
											
											@Override
											public void onComplete(Platform arg0,int arg1,HashMap<String,Object> arg2){
 											}
											
											@Override
											public void onCancel(Platform arg0,int arg1){
 											}});
										yixin.share(spyi);
									} catch(Exception e) {
										showShortToast("分享失败");
									}
										break;
							case 3:
								reportPost(postId);
							default:
								break;
							}
							// Runs after every item, including the report case, so the sheet
							// always closes after a choice.
							dialog.dismiss();
						}
					},
					 new OnDialogDismissListener() {
						
						@Override
						public void onDismiss(PopupDialog dialog) {
						}
					},
					new OnDialogCancelListener() {
						
						@Override
						public void onCancel(PopupDialog dialog) {
						}
					}	
					, false);
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads on every return to the screen, so changes made elsewhere (for example a new
	 * question) show up in the counts and status here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadPostDetail();
	}
	
	/**
	 * Re-registers and restarts location because onStop removed the listener and stopped the
	 * service; onCreate does this only for the first start.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		locationService.registerListener(locationListener);
		locationService.start();
	}
	
	/**
	 * Unregisters before stopping so no late location result reaches this activity while it is
	 * hidden.
	 */
	@Override
	protected void onStop() {
		locationService.unregisterListener(locationListener); // 注销掉监听
		locationService.stop(); // 停止定位服务
		super.onStop();
	}

	
	/**
	 * @description 加载职位详情数据
	 */
	private void loadPostDetail() {
		// GET of the post detail, with the id appended to the path; on rspCode 1 it fills all
		// views and state, on 0 it toasts the server message, and other codes or network errors
		// change nothing.
		new ApiRequest<PostDetailResponse>(this, HttpMethod.GET, "https://jobs.example/ysx/Rest/Home/job/" + postId).setCallback(new CommonCallback<PostDetailResponse>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(PostDetailResponse response) {
				int rspCode = response.getRspCode();
				if(rspCode == 0) { 	//有错，发生异常
					showShortToast(response.getRspMsg());
				} else if(rspCode == 1) { //正常显示
					// Replacing post here also enables the distance calculation in
					// locationListener and the map and company clicks.
					post = response.getResult();
					if (TextUtils.isEmpty(post.getLogo())) {
						
					} else {
						// Requests a square image of the company_logo_size dimension, cropped to
						// fill, with the default background while loading or on failure.
						int imWidth =(int) getResources().getDimension(R.dimen.company_logo_size);
						ImageOptions options = new ImageOptions.Builder() // 请求加载的图片
								.setLoadingDrawableId(R.drawable.bg_load_default) // 默认背景
								.setFailureDrawableId(R.drawable.bg_load_default) // 加载失败的背景图片
								.setCrop(true) // 是否裁切，设为true将去掉图片多余的部分，以强制填充效果，图片不变形。
								.setSize(imWidth, imWidth) //图片大小，会影响图片最终大小，如果只想压缩图片，可以用setImageScaleType()
								.setIgnoreGif(false) // 是否忽略GIF格式的图片
								.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE) // 压缩类型，参阅ImageView.ScaleType
								.build();
						x.image().bind(logo, post.getLogo(), options);
					}
					
					//获取收藏状态
					storeStatus = post.getStore_status();
					applyStatus = post.getIs_apply();
					// Shows the question count inside full-width brackets after the ask label,
					// e.g. 3 questions gives "ask（3）" with the localized word.
					askButton.setText(resources.getString(R.string.ask) + "（" + post.getQuestion_num() + "）");
					//更新显示
					postName.setText(post.getTitle());
					if (!TextUtils.isEmpty(post.getSalary())) {
						salary.setText(post.getSalary());
					}
					if (!TextUtils.isEmpty(post.getCity())) {
						city.setText(post.getCity());
					}
					// Empty property and industry hide their views, while empty salary, city and
					// company name just leave the layout text in place.
					if (TextUtils.isEmpty(post.getComp_property())) {
						property.setVisibility(View.GONE);
					} else {
						property.setText(post.getComp_property());
					}
					if (!TextUtils.isEmpty(post.getCompany_name())) {
						companyName.setText(post.getCompany_name());
					}
					
					// A degree id of 0 or less is shown as the degree_infinity string instead of a
					// looked-up degree name.
					type.setText(ClickUtils.getJobTypeStr(post.getJob_type()));
					String degreeStr = "";
					if (post.getDegree_id() > 0) {
						degreeStr = ClickUtils.getDegreeStr(post.getDegree_id());
					} else {
						degreeStr = resources.getString(R.string.degree_infinity);
					}
					degree.setText(degreeStr);
					companyCity.setText(post.getCity());
					if (TextUtils.isEmpty(post.getIndustry_name())) {
						industry.setVisibility(View.GONE);
					} else {
						industry.setText(post.getIndustry_name());
					}
					
					//标签
					if (!TextUtils.isEmpty(post.getTags())) {
						// Tags come as one pipe-separated string; "Java|Android" is shown as "Java
						// / Android". The pipe is escaped because replaceAll takes a regex.
						labels.setText(post.getTags().replaceAll("\\|", " / "));
					}
					
					// An empty work address is shown as the "unknown" string.
					String workAddr = "";
					if (TextUtils.isEmpty(post.getWork_address())) {
						workAddr = resources.getString(R.string.unknown);
					} else {
						workAddr = post.getWork_address();
					}
					location.setText(workAddr);
					
					//收藏状态显示
					if (post.getStore_status() == 1) {
						collectImage.setImageResource(R.drawable.collection_pressed);
					} else {
						collectImage.setImageResource(R.drawable.collection_normal);
					}
					
					//申请状态显示
					if (post.getIs_apply() == 1) {
						applyButton.setText(resources.getString(R.string.applied));
					} else {
						applyButton.setText(resources.getString(R.string.apply));
					}
					
					//加载描述信息
					loadDescription();
				}
			}
			
		}).send();
	}
	
	/**
	 * @description 显示选择简历对话框
	 */
	private void showResumePicker() {
		// Fetches the user's resumes and, if there is at least one, shows a bottom list of their
		// names; picking one applies to this post with that resume.
		new ApiRequest<ResumeListResponse>(this, HttpMethod.GET, "https://jobs.example/ysx/Rest/Home/resumes").setCallback(new CommonCallback<ResumeListResponse>() {

			@Override
			public void onCancelled(CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(ResumeListResponse response) {
				int rspCode = response.getRspCode();
				if(rspCode == 0) { 	//有错，发生异常
					showShortToast(response.getRspMsg());
				} else if(rspCode == 1) { //正常显示
					// Final so the item listener can map the tapped position back to the same
					// list; the dialog items are built in the same order, so position i is
					// resumes.get(i).
					final List<ResumeBean> resumes = response.getResult();
					// An empty or missing list shows a toast and no dialog, so the user cannot
					// apply without a resume.
					if (resumes == null || resumes.size() <= 0) {
						//没有简历数据,提示用户
						showShortToast(resources.getString(R.string.resume_query_empty_error));
					} else {
						List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
						for (ResumeBean resume : resumes) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("title", resume.getResume_name());
							items.add(map);
						}
						ActionListDialog adapter = new ActionListDialog(PostDetailActivity.this, items, false);
						showDialogWithCancelButton(new ListContentHolder(),Gravity.BOTTOM, adapter,
								resources.getString(R.string.cancel), 
								new OnDialogItemClickListener() {
									
									@Override
									public void onItemClick(PopupDialog dialog, Object item, View view,
											int position) {
										dialog.dismiss();
										// applyStatus is read at tap time; the picker only opens
										// when the button said "apply", so it is normally not 1
										// and the request is a POST.
										applyPost(resumes.get(position).getResumeid(), applyStatus);
									}
								}
								, new OnDialogDismissListener() {
									
									@Override
									public void onDismiss(PopupDialog dialog) {
										
									}
								}, new OnDialogCancelListener() {
									
									@Override
									public void onCancel(PopupDialog dialog) {
										
									}
								}, false);
					}
				}
			}
			
		}).send();
	}
	
	
	/**
	 * @description 加载职位描述数据
	 */
	private void loadDescription() {
		// Fetches the description as a raw string with the session cookie and filterTag=0,
		// bypassing ApiRequest, then shows it as plain text.
		RequestParams params = new RequestParams("https://jobs.example/ysx/Rest/Home/jobDescriptions/" + postId);
		params.addHeader("Cookie", ApiRequest.getCookie(this));
		params.addParameter("filterTag", 0);
		x.http().get(params, new CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(String result) {
				try {
					// Converts HTML to plain text, dropping tags and decoding entities; if
					// conversion throws, the trimmed-or-raw string already in result is shown as
					// is.
					result = Html.fromHtml(result.trim()).toString();
				} catch(Exception e) {
					
				}
				description.setText(result);
			}
			
		});
	}
	
	/**
	 * @description 切换职位收藏状态
	 */
	private void toggleCollect(final int postid, final int status) {
		// Sends DELETE when the post is collected (status 1) and PUT otherwise, then sets
		// storeStatus and the icon from the reply.
		HttpMethod method = null;
		if (status == 1) {			//取消收藏
			method = HttpMethod.DELETE;
		} else {	//收藏
			method = HttpMethod.PUT;
		}
		
		RequestParams params = new RequestParams("https://jobs.example/ysx/Rest/Home/jobCollections/" + postid);
		// The cookie copied from ApiRequest carries the user's session, which this raw xUtils
		// request otherwise would not send.
		params.addHeader("Cookie", ApiRequest.getCookie(this));
		x.http().request(method, params, new CommonCallback<BaseResponse>() {

			@Override
			public void onCancelled(CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				showShortToast(getResources().getString(R.string.collect_error));
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(BaseResponse response) {
				int rspCode = response.getRspCode();
				// Derives the new state from the old one and the result: PUT that failed (0,
				// status 0) or DELETE that succeeded (1, status 1) ends uncollected; PUT that
				// succeeded or DELETE that failed ends collected. Codes other than 0 and 1 also
				// fall to collected.
				if((rspCode == 0 && status == 0) || (rspCode == 1 && status == 1)) { 	//结果为未收藏
					storeStatus = 0;
					collectImage.setImageResource(R.drawable.collection_normal);
					showShortToast(getResources().getString(R.string.uncollected));
				} else { //结果为已收藏
					storeStatus = 1;
					collectImage.setImageResource(R.drawable.collection_pressed);
					showShortToast(getResources().getString(R.string.collected));
				}
			}
			
		});
	}
	
	/**
	 * @description 申请职位
	 */
	private void applyPost(int resumeid, final int status) {
		// Sends DELETE to withdraw when status is 1, otherwise POST with the chosen resume id,
		// then updates applyStatus and the button label from the reply.
		HttpMethod method = null;
		if (status == 1) {
			method = HttpMethod.DELETE;
		} else {
			method = HttpMethod.POST;
		}
		
		RequestParams params = new RequestParams("https://jobs.example/ysx/Rest/Home/jobApplications/" + postId);
		params.addHeader("Cookie", ApiRequest.getCookie(this));
		// The resume id is attached only for a new application; a withdrawal identifies the
		// application by the post id in the path alone.
		if (status != 1) {	
			params.addParameter("resumeid", resumeid);
		}
		
		x.http().request(method, params, new CommonCallback<BaseResponse>() {

			@Override
			public void onCancelled(CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(BaseResponse response) {
				int rspCode = response.getRspCode();
				// The server message is shown for every reply, success or not, before the state is
				// updated.
				showShortToast(response.getRspMsg());
				// Same mapping as toggleCollect: a failed POST or a successful DELETE leaves the
				// post unapplied; a successful POST or a failed DELETE leaves it applied, and the
				// label follows.
				if((rspCode == 0 && status == 0) || (rspCode == 1 && status == 1)) { 	//结果为未申请
					applyStatus = 0;
					applyButton.setText(resources.getString(R.string.apply));
				} else { //结果为已申请
					applyStatus = 1;
					applyButton.setText(resources.getString(R.string.applied));
				}
			}
		});
	}
	
	/**
	 * @description 举报职位
	 */
	private void reportPost(int postid) {
		// PUT to the report endpoint for the given post; only rspCode 0 counts as failure, any
		// other code is shown as success.
		RequestParams params = new RequestParams("https://jobs.example/ysx/Rest/Home/jobReport/" + postid);
		
		x.http().request(HttpMethod.PUT, params, new CommonCallback<BaseResponse>() {

			@Override
			public void onCancelled(CancelledException arg0) {
				
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				showShortToast(getResources().getString(R.string.report_failure));
			}

			@Override
			public void onFinished() {
				
			}

			@Override
			public void onSuccess(BaseResponse response) {
				int rspCode = response.getRspCode();
				if( rspCode == 0) { 	//举报失败
					showShortToast(getResources().getString(R.string.report_failure));
				} else { //举报成功
					showShortToast(getResources().getString(R.string.report_success));
				}
			}
		});
	}

	/*****百度定位********/
	/**
	 * @description 定位监听，回调方法
	 */
	private BDLocationListener locationListener = new BDLocationListener() {

		// Skips null fixes and server-error results; for any other fix it measures the
		// straight-line distance from the user to the post.
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (null != location && location.getLocType() != BDLocation.TypeServerError) {
				// 职位详情尚未加载时不计算距离
				if ((post != null) && (post.getLat() > 0) && (post.getLng() > 0)){
					double latitude = location.getLatitude(); 	//纬度
					double longitude = location.getLongitude();	//经度
					
					LatLng ll = new LatLng(latitude, longitude);
					LatLng postPoint = new LatLng(post.getLat(), post.getLng());
					
					// Truncated to whole meters by the int cast, e.g. 849.7 becomes 849.
					int currentDistance = (int) DistanceUtil.getDistance(ll, postPoint);
					// Under 1000 meters the value is shown in meters; from 1000 up it is shown in
					// whole kilometers by integer division, so 2500 shows as 2 and 999 still shows
					// as 999 meters.
					if(currentDistance < 1000){
						distance.setText(currentDistance+ resources.getString(R.string.meter));
					}else {
						distance.setText(currentDistance/1000 + resources.getString(R.string.kilometer));
					}
				}
			}
		}

	};
}
