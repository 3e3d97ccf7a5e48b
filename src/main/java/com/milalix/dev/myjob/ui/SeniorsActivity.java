/*
 * Shows a paged list of people fetched from the server, filtered by a gender code, and opens a
 * person's home page when a row is tapped. Each request goes through querySeniors. Its response
 * handler appends to seniorsList and posts numbered messages to mHandler, which updates the
 * adapter, advances lastid and hides the progress dialog and the refresh indicator. The
 * end-of-list scroll, pull-to-refresh and filter paths all share lastid, maxCount and gender, and
 * refreshByGender resets paging before it queries again. A broadcast receiver is registered in
 * init and removed in onDestroy; it updates the follow state of the person last opened.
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
import android.widget.Button;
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
 * 学长学姐界面
 * 
 */
public class SeniorsActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private String userid;
	/**
	 * Offset of the next page sent to the server. mHandler adds SIZE after each page that arrives,
	 * so pages start at 0, 10, 20 and so on.
	 */
	private int lastid = 0;
	/**
	 * Filter code sent with each query: female_only_btn sets 1, male_only_btn sets 0, and all_btn
	 * sets 2, which is also the starting value.
	 */
	private int gender = 2;
	/**
	 * Page size sent with each query; it is also the step added to lastid per page.
	 */
	private final int SIZE = 10;
	// 服务器中记录的总数
	private int maxCount = 1;
	/**
	 * The person last opened from the list. The follow broadcast writes its new follow state into
	 * this object.
	 */
	private Person entityperson;
	/**
	 * Backing list shared with personAdapter. It grows page by page and is emptied only by
	 * refreshByGender.
	 */
	private List<Person> seniorsList;
	private PersonAdapter personAdapter;

	private RelativeLayout head_left_rl;
	private TextView common_head_layout_text;
	private MyAsyncHttpResponseHandler asynHandler;
	private LinearLayout no_data_ll, select_seniors_ll;
	private TextView no_data_tv, female_only_btn, male_only_btn, all_btn, cancel_btn;
	private Button head_right_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seniors_activity);
		// Views must be looked up first, because init uses them to set up the header and list and
		// to send the first query.
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		head_left_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl);
		common_head_layout_text = (TextView) findViewById(R.id.common_head_layout_text);
		head_right_btn = (Button) findViewById(R.id.common_head_layout_right_btn);

		select_seniors_ll = (LinearLayout) findViewById(R.id.select_seniors_ll);
		female_only_btn = (TextView) findViewById(R.id.female_only_btn);
		male_only_btn = (TextView) findViewById(R.id.male_only_btn);
		all_btn = (TextView) findViewById(R.id.all_btn);
		cancel_btn = (TextView) findViewById(R.id.cancel_btn);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.seniors_list);
		no_data_ll = (LinearLayout) findViewById(R.id.no_data_ll);
		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
	}

	@Override
	protected void init() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Refesh.Attention");
		// Registered here and unregistered in onDestroy, so the receiver is active only while the
		// activity exists.
		registerReceiver(msgReceiver, filter);
		common_head_layout_text.setText(getString(R.string.seniors));
		head_right_btn.setVisibility(View.VISIBLE);
		head_right_btn.setBackgroundResource(R.drawable.seniors_select);
		seniorsList = new ArrayList<Person>();
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		SharedPreferences preferences = this.getSharedPreferences("myjob_common", Context.MODE_PRIVATE);
		// Falls back to "0" when no user id is stored under this key.
		userid = preferences.getString("pref_key_user_userid", "0");
		asynHandler = new MyAsyncHttpResponseHandler();

		showProgressDialog("正在加载学长学姐，请稍候");

		// The first query is sent before the adapter is set. mHandler only touches personAdapter
		// when a queued message runs later on the UI thread, by which time the adapter is in
		// place.
		querySeniors(userid, gender, lastid, SIZE);
		personAdapter = new PersonAdapter(this, seniorsList, 1);
		actualListView.setAdapter(personAdapter);
	}

	@Override
	protected void setListener() {
		head_left_rl.setOnClickListener(this);
		head_right_btn.setOnClickListener(this);
		no_data_ll.setOnClickListener(this);

		female_only_btn.setOnClickListener(this);
		male_only_btn.setOnClickListener(this);
		all_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// GetDataTask does no background work; its onPostExecute resets paging and queries
				// again on the UI thread.
				new GetDataTask().execute();
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				showProgressDialog("正在加载学长学姐，请稍候");
				// Asks for the next page from lastid. querySeniors itself sends nothing once the
				// list already holds maxCount people.
				querySeniors(userid, gender, lastid, SIZE);
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is one past the list index because the list's first row is its
				// header.
				entityperson = seniorsList.get(position - 1);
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
		case R.id.common_head_layout_right_btn:
			// The header's right button shows or hides the filter panel.
			if (select_seniors_ll.getVisibility() == View.GONE) {
				select_seniors_ll.setVisibility(View.VISIBLE);
			} else {
				select_seniors_ll.setVisibility(View.GONE);
			}
			break;
		case R.id.no_data_ll:
			// Tapping the empty-state panel reloads from the first page with the current filter.
			showProgressDialog("正在加载学长学姐，请稍候");
			refreshByGender(gender);
			break;
		case R.id.female_only_btn:
			gender = 1;
			refreshByGender(gender);
			break;
		case R.id.male_only_btn:
			gender = 0;
			refreshByGender(gender);
			break;
		case R.id.all_btn:
			gender = 2;
			refreshByGender(gender);
			break;
		case R.id.cancel_btn:
			select_seniors_ll.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts over from the first page. Clearing the list and setting maxCount back to 1 lets
	 * querySeniors send a request again, since 0 < 1. The parameter hides the field, so onClick
	 * stores the new code in the field first; later pages then keep that filter.
	 */
	private void refreshByGender(int gender) {
		this.seniorsList.clear();
		personAdapter.notifyDataSetChanged();
		this.lastid = 0;
		this.maxCount = 1;
		showProgressDialog("正在加载学长学姐，请稍候");
		querySeniors(userid, gender, lastid, SIZE);
		if (select_seniors_ll.getVisibility() == View.VISIBLE) {
			select_seniors_ll.setVisibility(View.GONE);
		}
	}

	/**
	 * 分页查询学长学姐数据
	 * 
	 * @param userid
	 * @param gender
	 * @param lastid
	 * @param size
	 */
	private void querySeniors(String userid, int gender, int lastid, int size) {
		// Without a connection, message -3 shows the empty-state panel and no request is made.
		if (!CommonUtils.isConnect(this)) {
			mHandler.sendEmptyMessage(-3);
		} else {
			RequestParams params = new RequestParams();
			params.put("userid", userid);
			params.put("gender", String.valueOf(gender));
			params.put("lastid", String.valueOf(lastid));
			params.put("size", String.valueOf(size));
			// maxCount comes from the last response. With maxCount 25, the third page brings the
			// list to 25, and the next scroll to the end gets message 1 ("no more") instead of a
			// request.
			if (seniorsList.size() < maxCount) {
				HttpUtil.post("https://app.example/mobileapi/do.php?function=seniors", params, asynHandler);
			} else {
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Turns each HTTP answer into a message code for mHandler, so that views are changed only in
	 * handleMessage.
	 */
	private class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			mHandler.sendEmptyMessage(-2);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String result = new String(responseBody);
			Log.i("ddd", result);
			// The decoded state picks the path: -1 shows the failure panel, 0 brings a page of
			// people, and 1 means nothing is left. Any other state sends no message.
			BaseResult objResult = InternStarResult.decodeJson(result);
			switch (objResult.getState()) {
			case -1:
				mHandler.sendEmptyMessage(-1);
				break;
			case 0:
				mHandler.sendEmptyMessage(101);
				InternStarResult internstarResult = (InternStarResult) objResult;
				if (internstarResult.getMsg() != null) {
					seniorsList.addAll(internstarResult.getMsg());
					for (Person person : seniorsList) {
						// Each person's thumbnail is fetched by its own AsyncImageTask under
						// Constants.IMAGE_PATH_ROOT.
						AsyncImageTask task = new AsyncImageTask(Constants.IMAGE_PATH_ROOT);
						task.execute(new String[] { person.getThumbnail() });
					}
				}
				if (seniorsList.size() == 0) {
					mHandler.sendEmptyMessage(100);
				} else {
					mHandler.sendEmptyMessage(101);
				}
				// This server total is what querySeniors compares the list size against.
				maxCount = internstarResult.getMaxcount();
				// Message 0 hands the list to the adapter and advances lastid by SIZE, whether or
				// not the page added anyone.
				mHandler.sendEmptyMessage(0);
				break;

			case 1:// 没有了
				mHandler.sendEmptyMessage(1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every message, whatever its code, ends by dismissing the progress dialog and completing a
	 * pull-to-refresh.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes are -3 for no connection, -2 for a failed request, -1 for a server failure
			// state, 0 for a page that arrived, 1 for no more people, 100 for an empty list and
			// 101 for a list that is not empty.
			switch (msg.what) {

			case 0:// 有数据
				personAdapter.updateListView(seniorsList);
				lastid = lastid + SIZE;
				no_data_ll.setVisibility(View.GONE);
				break;

			case -1:
				no_data_ll.setVisibility(View.VISIBLE);
				no_data_tv.setText("加载失败");
				break;

			case -2:
				showShortToast("加载学长学姐失败");
				break;

			case -3:
				no_data_ll.setVisibility(View.VISIBLE);
				break;

			case 1:
				showShortToast("没有了╮(╯▽╰)╭");
				break;

			case 100:// 无数据
				no_data_tv.setText(R.string.no_data);
				no_data_ll.setVisibility(View.VISIBLE);
				break;

			case 101:// 数据不为空
				no_data_ll.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			dismissProgressDialog();
			mPullRefreshListView.onRefreshComplete();
		}

	};
	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("广播开始", "msgReceiver");
			// -1 is used when the intent carries no "follow" extra.
			int follow = intent.getIntExtra("follow", -1);
			// The value lands on the person last opened from the list, and the adapter then
			// redraws the rows.
			entityperson.setIsFollowed(follow);
			personAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(msgReceiver);
	}

	/**
	 * Moves the refresh into onPostExecute so it runs on the UI thread after the pull gesture.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A refresh loads the first page again, on the UI thread; mHandler completes it when the
			// answer arrives.
			refreshByGender(gender);
			personAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}
}
