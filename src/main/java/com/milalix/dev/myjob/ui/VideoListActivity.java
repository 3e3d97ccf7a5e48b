/*
 * Shows a paged list of video entries from the server, three per request, and opens a player
 * screen with an entry's mobile URL when a row is tapped. queryVideoListByPage sends the request.
 * The response handler appends entries to videoList and their picture file names to videoImgList,
 * and mHandler updates the adapter and advances lastid. Scrolling to the end, tapping the
 * empty-state panel and pulling to refresh all end in queryVideoListByPage; only the refresh
 * resets paging first.
 */
package com.milalix.dev.myjob.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseActivity;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.VideoListAdapter;
import com.milalix.dev.myjob.entity.VideoContent;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.VideoListResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 该类的功能：视频课堂的功能
 */
public class VideoListActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout common_head_layout_left_rl;
	private TextView common_head_layout_text;
	private PullToRefreshListView mPullRefreshListView;

	private VideoListAdapter videoListAdapter;

	/**
	 * Entries shown in the list. videoImgList holds one picture name per entry at the same index,
	 * and the adapter receives both lists.
	 */
	private List<VideoContent> videoList = null;
	private List<String> videoImgList = null;

	private MyAsyncHttpResponseHandler asynHandler;
	private LinearLayout no_data_ll;
	private TextView no_data_tv;
	
	/**
	 * Start offset sent as "startid". It grows by SIZE per page: 0, 3, 6 and so on.
	 */
	private int lastid = 0;
	/**
	 * Page size sent as "pagesize" and added to lastid after each page.
	 */
	private final int SIZE = 3;
	// 服务器中记录的总数
	private int maxCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		common_head_layout_left_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl);
		common_head_layout_text = (TextView) findViewById(R.id.common_head_layout_text);
		common_head_layout_text.setText(getString(R.string.setting_video_list));

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		no_data_ll = (LinearLayout) findViewById(R.id.no_data_ll);
		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
	}

	@Override
	protected void init() {
		ListView actualListView = mPullRefreshListView.getRefreshableView();

		videoList = new ArrayList<VideoContent>();
		videoImgList = new ArrayList<String>();

		asynHandler = new MyAsyncHttpResponseHandler();

		showProgressDialog("正在加载视频课堂，请稍候");

		// The first page is requested before the adapter is set. Its message is handled later on
		// the UI thread, once the adapter exists.
		queryVideoListByPage();

		videoListAdapter = new VideoListAdapter(videoList, this, videoImgList);
		actualListView.setOnItemClickListener(new VideoListOnItemClickListener());
		actualListView.setAdapter(videoListAdapter);
	}

	@Override
	protected void setListener() {
		common_head_layout_left_rl.setOnClickListener(this);
		no_data_ll.setOnClickListener(this);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new GetDataTask().execute();
			}
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				showProgressDialog("正在加载视频课堂，请稍候");
				// Requests the page starting at lastid. No request is sent once the list holds
				// maxCount entries.
				queryVideoListByPage();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_head_layout_left_rl:
			this.finish();
			break;
		case R.id.no_data_ll:
			// Tapping the empty-state panel retries from the current lastid without resetting the
			// list.
			showProgressDialog("正在加载视频课堂，请稍候");
			queryVideoListByPage();
			break;
		default:
			break;
		}
	}

	private class VideoListOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// The pull-to-refresh header is row 0, so the video at index i is at position i + 1.
			VideoContent videoEntity = videoList.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putString("mobileurl", videoEntity.getMobileurl());
			startActivity(VideoViewActivity.class, bundle);
		}

	}

	/**
	 * 
	 * 该方法的功能：分页查询视频课堂
	 */
	private void queryVideoListByPage() {
		// Without a connection, message -3 shows the empty-state panel and no request is made.
		if (!CommonUtils.isConnect(this)) {
			mHandler.sendEmptyMessage(-3);
		} else {
			RequestParams params = new RequestParams();
			params.put("startid", lastid);
			params.put("pagesize", SIZE);
			// With maxCount 7, pages bring the list to 3, 6 and then 7 entries. The next scroll to
			// the end gets message -4, the "no more" toast, instead of a request.
			if (videoList.size() < maxCount) {
				HttpUtil.post("https://app.example/mobileapi/do.php?function=queryVideoContent", params, asynHandler);
			} else {
				mHandler.sendEmptyMessage(-4);
			}
		}
	}

	/**
	 * Turns each HTTP answer into a message code so views are changed only in handleMessage.
	 */
	private class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			mHandler.sendEmptyMessage(-2);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String result = new String(responseBody);
			// Only states -1 and 0 send a message; any other state sends none.
			BaseResult objResult = VideoListResult.decodeJson(result);
			switch (objResult.getState()) {
			case -1:
				mHandler.sendEmptyMessage(-1);
				break;
			case 0:
				VideoListResult videoListResult = (VideoListResult) objResult;
				if (videoListResult.getMsg() != null) {
					videoList.addAll(videoListResult.getMsg());
					// 只为新加入的视频添加图片名，保持与videoList一一对应
					for (int i = videoImgList.size(); i < videoList.size(); i++) {
						videoImgList.add(CommonUtils.lastName(videoList.get(i).getPictureurl()));
					}
				}

				// This server total is what queryVideoListByPage compares the list size against.
				maxCount = videoListResult.getMaxcount();
				mHandler.sendEmptyMessage(0);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every message ends by dismissing the progress dialog and completing a pull-to-refresh.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes are -4 for no more entries, -3 for no connection, -2 for a failed request, -1
			// for a server failure state and 0 for a page that arrived.
			switch (msg.what) {

			case 0:// 有数据
				videoListAdapter.updateListView(videoList);
				// lastid advances by SIZE even if the page added no entries.
				lastid = lastid + SIZE;
				no_data_ll.setVisibility(View.GONE);
				break;

			case -1:
				no_data_ll.setVisibility(View.VISIBLE);
				no_data_tv.setText("加载失败");
				break;

			case -2:
				showShortToast("加载视频课堂失败");
				break;

			case -3:
				no_data_ll.setVisibility(View.VISIBLE);
				break;

			case -4:
				showShortToast(R.string.no_more);
				break;

			default:
				break;
			}
			dismissProgressDialog();
			mPullRefreshListView.onRefreshComplete();
		}

	};

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * No background work; the task only moves the refresh onto the UI thread through
		 * onPostExecute.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A refresh loads the first page again, on the UI thread; mHandler completes it when the
			// answer arrives.
			videoList.clear();
			videoImgList.clear();
			// Setting maxCount back to 1 lets the size check in queryVideoListByPage pass with the
			// now empty list, since 0 < 1.
			lastid = 0;
			maxCount = 1;
			videoListAdapter.notifyDataSetChanged();
			queryVideoListByPage();
			super.onPostExecute(result);
		}
	}
}
