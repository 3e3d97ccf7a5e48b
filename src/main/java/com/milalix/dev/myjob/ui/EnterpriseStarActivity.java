/*
 * Shows a paged, pull-to-refresh list of enterprise stars fetched from the server. init reads the
 * stored user id and sends the first page request. queryEnterpriseStar posts userid, lastid and
 * size; on a state-0 reply it appends the items to the shared enterpriseStarList, starts a logo
 * download per item and hands the list to the adapter. Every outcome is sent to mHandler as a
 * message code, and mHandler advances lastid, shows or hides the empty/failure view, and closes
 * the progress dialog and refresh indicator. Reaching the last item, tapping the failure view, or
 * pulling down (which first resets the list) all lead back to queryEnterpriseStar.
 */
package com.milalix.dev.myjob.ui;

import android.annotation.SuppressLint;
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
import com.milalix.dev.myjob.adapter.EnterpriseStarAdapter;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.entity.EnterpriseStar;
import com.milalix.dev.myjob.entity.result.BaseResult;
import com.milalix.dev.myjob.entity.result.EnterpriseStarResult;
import com.milalix.dev.myjob.http.HttpUtil;
import com.milalix.dev.myjob.util.AsyncImageTask;
import com.milalix.dev.myjob.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class EnterpriseStarActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout common_head_layout_left_rl;// 左侧返回按钮
	private TextView common_head_layout_text;// header title
	private PullToRefreshListView mPullRefreshListView;// 下拉刷新的列表
	private List<EnterpriseStar> enterpriseStarList;// 数据列表
	private EnterpriseStarAdapter enterpriseStarAdapter;// 数据列表的适配器
	/**
	 * Offset sent to the server as lastid. It grows by SIZE in mHandler after each successful
	 * page, so two pages give 20, and only GetDataTask resets it to 0.
	 */
	private int lastid = 0;// 已加载的数据量
	private final int SIZE = 10;// 每次发送请求时加载的数据量大小
	/**
	 * Starts at 1 so that the first request passes the size < maxCount check while the list is
	 * still empty. Each successful reply replaces it with the server's maxcount.
	 */
	private int maxCount = 1;// 服务器端的总数量
	private String userid;// 当前登录用户的userid
	private LinearLayout no_data_ll;// 无数据、加载失败
	private TextView no_data_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprisestar_activity);
		findViewById();
		init();
		setListener();
	}

	@Override
	protected void findViewById() {
		common_head_layout_left_rl = (RelativeLayout) findViewById(R.id.common_head_layout_left_rl);
		common_head_layout_text = (TextView) findViewById(R.id.common_head_layout_text);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.enterprisestar_list);
		no_data_ll = (LinearLayout) findViewById(R.id.no_data_ll);
		no_data_tv = (TextView) findViewById(R.id.no_data_tv);
	}

	@Override
	protected void init() {
		common_head_layout_text.setText(getString(R.string.enterprisestar));
		enterpriseStarList = new ArrayList<EnterpriseStar>();
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		SharedPreferences setting = this.getSharedPreferences("myjob_common",
				MODE_PRIVATE);
		// Falls back to "0" when no user id has been stored.
		userid = setting.getString("pref_key_user_userid", "0");
		showProgressDialog("正在加载企业明星，请稍候");
		queryEnterpriseStar(userid, lastid, SIZE);
		// The adapter is built after the request is sent. This works because the reply, or the
		// offline message, is handled later on the UI thread, by which time the adapter exists to
		// receive updateListView.
		enterpriseStarAdapter = new EnterpriseStarAdapter(this,
				enterpriseStarList);
		actualListView.setAdapter(enterpriseStarAdapter);
	}

	@Override
	protected void setListener() {
		common_head_layout_left_rl.setOnClickListener(this);
		no_data_ll.setOnClickListener(this);
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Text for the refresh header's last-updated line: the current date and
						// time in abbreviated form.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// 从第一页重新加载
						new GetDataTask().execute();
					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// 加载新一页的数据
						showProgressDialog("正在加载企业明星，请稍候");
						// Asks for the next page at the current offset. Once the list holds
						// maxCount items, the check in queryEnterpriseStar turns this into a "no
						// more" toast instead of a request.
						queryEnterpriseStar(userid, lastid, SIZE);
					}
				});

		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.i("qqq", "item clicked");
						// The click position is shifted down by one to get the adapter index, so
						// position 3 reads item 2.
						EnterpriseStar entity = (EnterpriseStar) enterpriseStarAdapter
								.getItem(position - 1);
						Bundle bundle = new Bundle();
						// The clicked star is passed to EnterpriseHomePageActivity as a Parcelable
						// under "entity".
						bundle.putParcelable("entity", entity);
						startActivity(EnterpriseHomePageActivity.class, bundle);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_layout_left_rl:
			finish();
			break;
		case R.id.no_data_ll:
			showProgressDialog("正在加载企业明星，请稍候");
			// Retrying from the failure view reuses the current offset, so the page that failed is
			// requested again rather than skipped.
			queryEnterpriseStar(userid, lastid, SIZE);
			break;
		}

	}

	/**
	 * 分页请求数据
	 * 
	 * @param userid
	 *            当前用户id
	 * @param lastid
	 *            已有的数据数量
	 * @param size
	 *            此次加载的数据数量
	 */
	private void queryEnterpriseStar(String userid, int lastid, int size) {
		// Without a connection no request is made. Code -3 shows the no-data view and still closes
		// the dialog and the refresh indicator.
		if (!CommonUtils.isConnect(this)) {
			mHandler.sendEmptyMessage(-3);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		params.put("lastid", lastid);
		params.put("size", size);
		// 请求服务器时只和服务器端已有的数量相比
		if (enterpriseStarList.size() < maxCount) {
			HttpUtil.post(
					"https://app.example/mobileapi/do.php?function=enterprisestar",
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String result = new String(responseBody);
							Log.d("enterprise", "result is " + result);
							BaseResult objResult = EnterpriseStarResult
									.decodeJson(result);
							// State -1 shows the failure view through code -1. State 0 carries the
							// data.
							switch (objResult.getState()) {
							case -1:// 加载失败
								mHandler.sendEmptyMessage(-1);
								break;
							case 0:
								EnterpriseStarResult enterpriseStarResult = (EnterpriseStarResult) objResult;
								// A null msg list leaves the list as it is, but maxcount is still
								// recorded and the reply still counts as a successful page.
								if (enterpriseStarResult.getMsg() != null) {
									enterpriseStarList
											.addAll(enterpriseStarResult
													.getMsg());
									// Starts one AsyncImageTask for every item in the whole
									// accumulated list, each saving under
									// Constants.IMAGE_PATH_ROOT.
									for (EnterpriseStar enterpriseStar : enterpriseStarList) {
										AsyncImageTask task = new AsyncImageTask(
												Constants.IMAGE_PATH_ROOT);
										task.execute(enterpriseStar.getLogo_url());
									}
								}
								maxCount = enterpriseStarResult.getMaxcount();
								enterpriseStarAdapter
										.updateListView(enterpriseStarList);
								mHandler.sendEmptyMessage(0);
								break;
							default:
								break;
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// A transport failure only shows a toast; the list and the offset stay
							// unchanged.
							mHandler.sendEmptyMessage(-2);
						}
					});
		} else {// 服务器端的数据已到底
			// Once the list holds maxCount items, nothing is sent, and code -4 shows the no-more
			// toast.
			mHandler.sendEmptyMessage(-4);
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 加载成功
				// Adds the full SIZE whatever the reply held, so three successful pages give
				// lastid 30.
				lastid += SIZE;
				no_data_ll.setVisibility(View.GONE);
				break;
			case -1:// 加载失败
				no_data_ll.setVisibility(View.VISIBLE);
				no_data_tv.setText("加载失败");
				break;
			case -2:// 请求失败
				showShortToast("加载明星企业失败");
				break;
			case -3:// 网络不可用
				// Unlike -1, this leaves the no-data text unchanged.
				no_data_ll.setVisibility(View.VISIBLE);
				break;
			case -4:// 没有更多了
				showShortToast(R.string.no_more);
				break;
			}
			dismissProgressDialog();
			// Call onRefreshComplete when the list has been refreshed.
			mPullRefreshListView.onRefreshComplete();
		}
	};

	/**
	 * 刷新时的任务体
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// 从第一页重新加载（在界面线程发出请求：loopj 的回调须建在有 Looper 的线程上）；
			// 回复到达后由 mHandler 完成刷新
			enterpriseStarList.clear();
			// Setting maxCount back to 1 lets the emptied list pass the size check again.
			// notifyDataSetChanged clears the rows on screen before the new page arrives.
			lastid = 0;
			maxCount = 1;
			enterpriseStarAdapter.notifyDataSetChanged();
			queryEnterpriseStar(userid, lastid, SIZE);
			super.onPostExecute(result);
		}
	}
}
