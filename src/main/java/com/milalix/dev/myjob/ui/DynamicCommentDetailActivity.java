/*
 * Shows the comments on one dynamic passed in as the "entity" extra, loads them from the server,
 * and lets the user post a new comment. init reads the extras, starts the first query and binds
 * the adapter to the shared comments list. Both the query and send callbacks append to that list
 * and then call notifyDataSetChanged. A successful send also raises the dynamic's stored comment
 * count in the local database and notifies observers of DynamicProvider.DYNAMIC_URI. The header's
 * right button toggles the edit bar, and touches not handled by a child view hide the keyboard.
 */
package com.milalix.dev.myjob.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.DynamicCommentAdapter;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.db.DataHelper;
import com.milalix.dev.myjob.db.DynamicProvider;
import com.milalix.dev.myjob.db.dao.DynamicDao;
import com.milalix.dev.myjob.entity.Comment;
import com.milalix.dev.myjob.entity.Dynamic;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.CommentResult;
import com.milalix.dev.myjob.entity.result.CommonResult;
import com.milalix.dev.myjob.entity.result.DynamicCommentListResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.AsyncImageTask;
import com.milalix.dev.myjob.util.CommonUtils;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 动态评论详情
 * 
 */
public class DynamicCommentDetailActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout common_head_layout_left_rl;
	private Button common_head_layout_right_btn;
	private TextView common_head_layout_text;
	
	private ListView comment_lv;
	private LinearLayout comment_edit_ll;
	private EditText comment_et;
	private Button comment_send_btn; 
	
	private Dynamic dynamicEntity;
	private List<Comment> comments;
	private DynamicCommentAdapter commentAdapter;
	
	private DataHelper dataHelper;
	private DynamicDao dynamicDao = null;
	
	/**
	 * Sent as the lastid and size request parameters of the comment query; SIZE caps the page at
	 * 20 records.
	 */
	private int lastid = 0;
	private final int SIZE = 20;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_comment_detail_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		common_head_layout_left_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl);
		common_head_layout_right_btn = (Button) findViewById(R.id.common_head_layout_right_btn);
		common_head_layout_text = (TextView) findViewById(R.id.common_head_layout_text);
		
		comment_lv = (ListView) findViewById(R.id.dynamic_comment_lv);
		comment_edit_ll = (LinearLayout) findViewById(R.id.comment_edit_ll);
		comment_et = (EditText) findViewById(R.id.comment_et);
		comment_send_btn = (Button) findViewById(R.id.comment_send_btn);
	}

	@Override
	protected void init() {
		common_head_layout_text.setText(getString(R.string.comment_detail));
		common_head_layout_right_btn.setVisibility(View.VISIBLE);
		common_head_layout_right_btn.setBackgroundResource(R.drawable.add_icon);
		
		dataHelper = DataHelper.getHelper(this);
		dynamicDao = new DynamicDao();
		
		dynamicEntity = getIntent().getParcelableExtra("entity");
		// A "create" extra of 1 opens the edit bar at once with focus and keyboard; a missing
		// extra defaults to 0 and leaves the bar as the layout defines it.
		if (getIntent().getIntExtra("create", 0) == 1) {
			comment_edit_ll.setVisibility(View.VISIBLE);
			comment_et.requestFocus();
			CommonUtils.showSoftInput(comment_et);
		}
		comments = new ArrayList<Comment>();
		showProgressDialog("正在查询最新评论，请稍候");
		// The request is asynchronous, and the adapter below wraps the same comments list, so
		// whatever the callback adds shows up once it calls notifyDataSetChanged.
		queryComments(dynamicEntity.getDynamicid(), lastid, SIZE);
		commentAdapter = new DynamicCommentAdapter(this, comments);
		comment_lv.setAdapter(commentAdapter);
	}

	/**
	 * Posts dynamicid, lastid and size as strings. On success it decodes the body into a
	 * BaseResult and branches on its state: -1 shows a data error, 0 appends the returned
	 * comments, and any other state is toasted as a CommonResult message.
	 */
	private void queryComments(String dynamicid, int lastid, int size) {
		RequestParams params = new RequestParams();
		params.put("dynamicid", dynamicid); // 内容id
		params.put("lastid", String.valueOf(lastid)); // 最后一条记录id号
		params.put("size", String.valueOf(size)); // 返回记录数
		
		HttpUtil.post("https://app.example/shixibao/mobileapi/do.php?function=getComment", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes,
							Throwable throwable) {
						dismissProgressDialog();
						showShortToast("获取评论失败");
					}

					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						dismissProgressDialog();
						
						// Decodes the body with the platform default charset.
						String result = new String(bytes);
						Log.i("get comments", result);
						
						BaseResult objResult = DynamicCommentListResult
								.decodeJson(result);
						switch (objResult.getState()) {
						case -1:
							showShortToast(R.string.data_exception);
							break;
						case 0:
							// State 0 is cast to DynamicCommentListResult, so decodeJson must
							// return that subclass for this state.
							DynamicCommentListResult dynamicResult = (DynamicCommentListResult) objResult;
							if (dynamicResult.getMsg() != null) {
								comments.addAll(dynamicResult.getMsg());
								// Starts an AsyncImageTask on the avatar address for every comment
								// in the list, not just the new page, with
								// Constants.IMAGE_PATH_ROOT as its constructor argument.
								for (Comment comment : comments) {
									AsyncImageTask asyncImageTask = new AsyncImageTask(Constants.IMAGE_PATH_ROOT);
									asyncImageTask.execute(comment.getFromuser_avatar());
								}
								commentAdapter.notifyDataSetChanged();
							}
							break;
						default:
							// Every other state is cast to CommonResult, so decodeJson must return
							// that type for error states.
							CommonResult commonResult = (CommonResult) objResult;
							showShortToast(commonResult.getMsg());
							break;
						}
					}
				});
	}

	/**
	 * Checks connectivity before building the request; when offline it only shows a toast and
	 * nothing is sent.
	 */
	private void sendComment(String userid, String dynamicid, String description) {
		if (!CommonUtils.isConnect(this)) {
			showShortToast(R.string.network_exception);
		} else {
			RequestParams params = new RequestParams();
			params.put("userid", userid); // 评论者/用户id
			params.put("dynamicid", dynamicid); // 问题/动态id
			params.put("description", description); // 评论说明
			HttpUtil.post("https://app.example/shixibao/mobileapi/do.php?function=comment", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int i, Header[] headers,
								byte[] bytes, Throwable throwable) {
							dismissProgressDialog();
							showShortToast("发表评论失败");
						}

						@Override
						public void onSuccess(int i, Header[] headers, byte[] bytes) {
							dismissProgressDialog();
							
							String result = new String(bytes);
							BaseResult objResult = CommentResult.decodeJson(result);
							switch (objResult.getState()) {
								case -1:
									showShortToast(R.string.data_exception);
									break;
								case 0:
									CommentResult commentResult = (CommentResult) objResult;
									if (commentResult.getMsg() != null) {
										showShortToast("评论成功");
										// Hides the bar with INVISIBLE rather than GONE because
										// the header toggle in onClick reopens it only from
										// INVISIBLE.
										if (comment_edit_ll.getVisibility() == View.VISIBLE) {
											comment_edit_ll.setVisibility(View.INVISIBLE);
										}
										CommonUtils.hideSoftInput(comment_et);
										comment_et.setText("");
										
										try {
											Dao<Dynamic, Integer> dao = dataHelper.getDynamicDao();
											// Reloads the dynamic by id, adds one to its comment
											// count and writes it back. If anything throws, the
											// count update and the change notification are
											// skipped, but the new comment is still appended
											// below.
											Dynamic tempEntity = dynamicDao.getDynamicById(dao, dynamicEntity.getDynamicid());
											tempEntity.setCount_comment(tempEntity.getCount_comment()+1); // 增加评论数
											dynamicDao.updateDynamic(dao, tempEntity); 
											
											// 通知动态数据已变化
											DynamicCommentDetailActivity.this.getContentResolver().notifyChange(DynamicProvider.DYNAMIC_URI, null);
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										// The Comment returned by the server goes at the end of
										// the list, so it appears last.
										comments.add(commentResult.getMsg());
										commentAdapter.notifyDataSetChanged();
									}
									break;
								default:
									CommonResult commonResult = (CommonResult) objResult;
									showShortToast(commonResult.getMsg());
									break;
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:
			finish();
			break;
		case R.id.common_head_layout_right_btn:
			// From INVISIBLE the bar opens with focus and keyboard; from any other visibility it
			// is hidden along with the keyboard.
			if (comment_edit_ll.getVisibility() == View.INVISIBLE) {
				comment_edit_ll.setVisibility(View.VISIBLE);
				comment_et.requestFocus();
				CommonUtils.showSoftInput(comment_et);
			} else {
				comment_edit_ll.setVisibility(View.INVISIBLE);
				CommonUtils.hideSoftInput(comment_et);
			}
			break;
		case R.id.comment_send_btn:
			// The text is trimmed, so whitespace-only input counts as empty and is rejected.
			String comment_content = comment_et.getText().toString().trim();
			if (TextUtils.isEmpty(comment_content)) {
				showShortToast("评论内容不能为空");
			} else {
				SharedPreferences prefs = getSharedPreferences("myjob_common", MODE_PRIVATE);
				// Uses the same preference file and key as EnterpriseHomePageActivity; "0" is sent
				// when no user id is stored.
				String userid = prefs.getString("pref_key_user_userid", "0");
				sendComment(userid, dynamicEntity.getDynamicid(), comment_content);
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	protected void setListener() {
		common_head_layout_left_rl.setOnClickListener(this);
		common_head_layout_right_btn.setOnClickListener(this);
		comment_send_btn.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Android delivers a touch here only when no child view consumed it, so tapping empty
		// space dismisses the keyboard.
		CommonUtils.hideSoftInput(comment_et);
		return super.onTouchEvent(event);
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
