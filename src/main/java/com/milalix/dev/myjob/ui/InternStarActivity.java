/*
 * Shows a paged list of intern-star people fetched from the server, ten at a time. queryInternStar
 * posts userid, condition, lastid and size. MyAsyncHttpResponseHandler adds each page to
 * internStarList, updates maxCount and then messages mHandler, which advances lastid, toggles the
 * empty view and closes the loading UI. Reaching the last visible item or tapping the empty view
 * asks for the next page, and pulling to refresh clears the list and starts again from lastid 0.
 * Tapping a row stores that person in entityperson, so the follow-state broadcast can update it in
 * place.
 */
package com.milalix.dev.myjob.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.PersonAdapter;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.entity.Person;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.InternStarResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.AsyncImageTask;
import com.milalix.dev.myjob.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 实习明星
 * 
 */
public class InternStarActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout common_head_layout_left_rl;
	private TextView common_head_layout_text;
	private LinearLayout no_data_ll;
	private TextView no_data_tv;
	private PersonAdapter internStarAdapter;
	private List<Person> internStarList;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Offset of the next page sent to the server; it starts at 0 and grows by SIZE after each
	 * successful load, so the third request asks from 20.
	 */
	private int lastid = 0;
	private final int SIZE = 10;
	/**
	 * Person last tapped in the list; the broadcast receiver writes the new follow state into this
	 * object.
	 */
	protected Person entityperson;
	private final String URL_INTERNSTAR = "https://shixi.example/shixibao/mobileapi/do.php?function=internstar";
	private String userid;
	/**
	 * Total count reported by the server. It starts at 1 so the first request passes the
	 * internStarList.size() < maxCount check while the list is empty; after that, the server's
	 * value stops paging once the list holds that many.
	 */
	private int maxCount = 1;

	private MyAsyncHttpResponseHandler asynHandler;

	/** 消息处理中心 */
	private Handler mHandler = new Handler() {
		// Every message, unknown codes included, ends by dismissing the progress dialog and
		// completing the pull-to-refresh, so each path out of queryInternStar finishes the loading
		// UI here.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 加载成功
				// Only a successful page moves the offset; failures leave lastid unchanged, so a
				// retry asks for the same page.
				lastid += SIZE;
				no_data_ll.setVisibility(View.GONE);
				break;
			case -1: // 加载失败
				no_data_ll.setVisibility(View.VISIBLE);
				no_data_tv.setText("加载失败");
				break;
			case -2:
				showShortToast("加载实习明星失败");
				break;
			case -3:
				no_data_ll.setVisibility(View.VISIBLE);
				break;
			case 1:
				showShortToast("没有了╮(╯▽╰)╭");
				break;
			case 100:
				no_data_tv.setText(R.string.no_data);
				no_data_ll.setVisibility(View.VISIBLE);
				break;
			case 101:
				no_data_ll.setVisibility(View.GONE);
				break;
			}
			dismissProgressDialog();
			mPullRefreshListView.onRefreshComplete(); // 刷新完成
		};
	};

	/** 关注状态变化时更新当前选中人员并刷新列表 */
	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("广播开始", "msgReceiver");
			// A missing extra yields -1, which is still written into the person.
			int follow = intent.getIntExtra("follow", -1);
			// Relies on entityperson having been set by a row tap before this broadcast arrives.
			entityperson.setIsFollowed(follow);
			internStarAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.internstar_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		common_head_layout_left_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl); // 返回按钮
		common_head_layout_text = (TextView) findViewById(R.id.common_head_layout_text); // 标题
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.internstar_list); // 列表
		no_data_ll = (LinearLayout) findViewById(R.id.no_data_ll); // 没有数据
		no_data_tv = (TextView) findViewById(R.id.no_data_tv); // 提示
	}

	@Override
	protected void init() {
		// The receiver is registered here and unregistered in onDestroy, so it lives as long as
		// the activity.
		IntentFilter msgFilter = new IntentFilter();
		//设置广播动作为“Refesh.Attention”
		msgFilter.addAction("Refesh.Attention");
		//注册广播接收器
		registerReceiver(msgReceiver, msgFilter);
		common_head_layout_text.setText(getString(R.string.internstar));
		// The list must exist before queryInternStar runs, because that method reads its size.
		internStarList = new ArrayList<Person>();
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		SharedPreferences sp = getSharedPreferences("myjob_common",
				Context.MODE_PRIVATE);
		// User id saved by LoginActivity at sign-in; "0" is sent when none is stored.
		userid = sp.getString("pref_key_user_userid", "0");
		asynHandler = new MyAsyncHttpResponseHandler();
		showProgressDialog("正在加载实习明星，请稍候");
		// The request runs asynchronously, and the adapter attached below is what onSuccess later
		// updates.
		queryInternStar(userid, 1, lastid, SIZE);
		internStarAdapter = new PersonAdapter(this, internStarList);
		actualListView.setAdapter(internStarAdapter);
	}

	@Override
	protected void setListener() {
		common_head_layout_left_rl.setOnClickListener(this);
		no_data_ll.setOnClickListener(this);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Update the LastUpdatedLabel
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Do work to refresh the list here.
						new GetDataTask().execute();
					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Loads the page at the current lastid; once the list holds maxCount
						// items, queryInternStar only shows the end-of-list toast.
						showProgressDialog("正在加载实习明星，请稍候");
						queryInternStar(userid, 1, lastid, SIZE);
					}
				});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of internStarList indices, so position 1 selects
				// element 0.
				entityperson = internStarList.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putParcelable("entity", entityperson);
				bundle.putString("entity_type", "person");
				startActivity(IndividualHomePageActivity.class, bundle);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:
			this.finish();
			break;
		case R.id.no_data_ll:
			showProgressDialog("正在加载实习明星，请稍候");
			queryInternStar(userid, 1, lastid, SIZE);
			break;
		}
	}

	private void queryInternStar(String userid, int condition, int lastid,
			int size) {
		// When offline, message -3 shows the empty view, which can be tapped to retry.
		if (!CommonUtils.isConnect(this)) {
			mHandler.sendEmptyMessage(-3);
		} else {
			RequestParams params = new RequestParams();
			params.put("userid", userid);
			params.put("condition", condition);
			params.put("lastid", lastid);
			params.put("size", size);
			// Example: with maxCount 25 and 20 items loaded, a request is still posted; with 30
			// items loaded, message 1 shows the end toast instead of posting.
			if(internStarList.size()<maxCount)
				HttpUtil.post(URL_INTERNSTAR,params,asynHandler);
			else
				mHandler.sendEmptyMessage(1);
		}
	}
	
	@Override
	protected void onDestroy() {
		//注销广播接收器
		super.onDestroy();
		unregisterReceiver(msgReceiver);
	}

	private class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

		@Override // 失败处理
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			// An HTTP failure only toasts through message -2; lastid and the list are left as they
			// were.
			mHandler.sendEmptyMessage(-2);
		}

		/** 请求成功数据处理 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			dismissProgressDialog();
			String result = new String(responseBody);
			// Reply states -1, 0 and 1 are passed on to mHandler as messages -1, 0 and 1.
			BaseResult objResult = InternStarResult.decodeJson(result);
			switch (objResult.getState()) {
			case -1:
				mHandler.sendEmptyMessage(-1);
				break;
			case 0:
				InternStarResult internstarResult = (InternStarResult) objResult;
				if (internstarResult.getMsg() != null) {
					internStarList.addAll(internstarResult.getMsg());
					for (Person person : internStarList) {
						// Starts an AsyncImageTask into IMAGE_PATH_ROOT for each listed person's
						// thumbnail.
						AsyncImageTask task = new AsyncImageTask(Constants.IMAGE_PATH_ROOT);
						task.execute(person.getThumbnail());//加载图片
					}
				}
				// The server's total replaces maxCount on every page and drives the stop check in
				// queryInternStar.
				maxCount = internstarResult.getMaxcount();
				internStarAdapter.updateListView(internStarList);
				mHandler.sendEmptyMessage(0);
				break;
			case 1:
				mHandler.sendEmptyMessage(1);// 返回空
				break;
			}

		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// 在界面线程从第一页重新加载；回复到达后由 mHandler 完成刷新
			internStarList.clear();
			// With the list empty, resetting lastid to 0 and maxCount to 1 lets queryInternStar
			// post again for the first page.
			lastid = 0;
			maxCount = 1;
			internStarAdapter.notifyDataSetChanged();
			queryInternStar(userid, 1, lastid, SIZE);
			super.onPostExecute(result);
		}
	}

}
