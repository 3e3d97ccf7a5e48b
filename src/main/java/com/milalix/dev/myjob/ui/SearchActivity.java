/*
 * A job-search screen where a keyword or filter change runs a paged query and shows the results as
 * a list and as map markers. Each entry point resets the results through search(). These are the
 * Enter key, the search button, a history keyword or tag, a filter choice, a picked city, and a
 * category passed in the Intent. search() then calls loadPosts(), which sends a GET with the
 * current filter fields and offset and appends the returned page. The loading flag keeps requests
 * from overlapping. Past tags and keywords are read from the local database and shown whenever the
 * search box is blank.
 */
package com.milalix.dev.myjob.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.milalix.library.dialog.AppDialog;
import cn.com.milalix.library.dialog.OnDialogClickListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.JobListAdapter;
import com.milalix.dev.myjob.adapter.KeywordRecordAdapter;
import com.milalix.dev.myjob.entity.MessageEntity;
import com.milalix.dev.myjob.db.TagEntity;
import com.milalix.dev.myjob.bean.PostListResult;
import com.milalix.dev.myjob.bean.JobBean;
import com.milalix.dev.myjob.response.JobResponse;
import com.milalix.dev.myjob.ui.base.BaseSwipeBackActivity;
import com.milalix.dev.myjob.utils.DateUtil;
import com.milalix.dev.myjob.utils.ClickUtils;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.widget.Filter.FilterView;
import com.milalix.dev.myjob.widget.Filter.model.FilterData;
import com.milalix.dev.myjob.widget.Filter.model.FilterDataSource;
import com.milalix.dev.myjob.widget.Filter.model.FilterEntity;
import com.milalix.dev.myjob.widget.Filter.model.FilterTwoEntity;
import com.milalix.dev.myjob.widget.SmoothListView.EmptyLayout;
import com.milalix.dev.myjob.widget.SmoothListView.SmoothListView;
import com.milalix.dev.myjob.widget.WordWrapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseSwipeBackActivity implements SmoothListView.OnRefreshLoadMoreListener {

	/**
	 * Used only when logging a failure while clearing the keyword records.
	 */
	private static final String logTag = SearchActivity.class.getSimpleName();
	@ViewInject(R.id.smoothListView)
	SmoothListView smoothListView;
	@ViewInject(R.id.fv_top_filter)
	FilterView filterView;
	@ViewInject(R.id.city_tv)
	private TextView cityTextView;
	@ViewInject(R.id.search_edt)
	private EditText searchEdit;
	@ViewInject(R.id.record_lv)
	private ListView recordListView;
	@ViewInject(R.id.record_ll)
	private LinearLayout recordLayout;
	@ViewInject(R.id.labels_wwv)
	private WordWrapView labelsView;
	@ViewInject(R.id.menu_ll)
	private LinearLayout menuLayout;
	@ViewInject(R.id.list_rl)
	private RelativeLayout listLayout;
	@ViewInject(R.id.map_rl)
	private RelativeLayout mapLayout;
	@ViewInject(R.id.menu_rg)
	private RadioGroup menuGroup;
	@ViewInject(R.id.tv_category)
	private TextView categoryText;
	@ViewInject(R.id.tv_salary)
	private TextView salaryText;
	@ViewInject(R.id.tv_degree)
	private TextView degreeText;
	@ViewInject(R.id.mapView)
	private MapView mapView;
	private BaiduMap baiduMap;
	private InfoWindow infoWindow;
	/**
	 * Backs the keyword list, so the item at a clicked position is the keyword at that index;
	 * loadKeywordHistory replaces it with a new list, and clearing empties it in place.
	 */
	private List<String> historyKeywords;
	private JobListAdapter postAdapter;
	private KeywordRecordAdapter historyAdapter;
	private EmptyLayout emptyLayout;
	/**
	 * Count of posts already loaded, sent as the request offset; search() sets it back to 0 and
	 * each page adds its size.
	 */
	private int offset = 0;
	/**
	 * Shared by the list adapter, the row click handler, the marker builder and the marker click
	 * lookup, so all of them see the same appended pages.
	 */
	private static List<JobBean> posts;
	private static List<Marker> markers;
	private BitmapDescriptor markerIcon;
	/**
	 * Coordinates of the first loaded post with positive latitude and longitude; the map tab opens
	 * only once this is set.
	 */
	private LatLng location;
	/**
	 * True from the moment a request is sent until one of its callbacks runs; while set, search()
	 * and loadPosts() only show a toast.
	 */
	private boolean loading = false;
	private String keyword = "";
	private String city = "";
	private String salary = "";
	/**
	 * The int filters start at -1, which is sent as-is in the request; the category and degree
	 * handlers also treat a key of -1 as the reset choice.
	 */
	private static int categoryId = -1;
	private int degreeId = -1;
	private int industryId = -1;
	private int workTimeId = -1;
	private int propertyId = -1;
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences pref = getSharedPreferences("YSX", MODE_PRIVATE);
		// A missing id reads as 0, and that value is still passed when saving keywords.
		userId = pref.getInt("uid", 0);

		markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.map_marker);
		baiduMap = mapView.getMap();

		posts = new ArrayList<>();
		markers = new ArrayList<>();
		historyKeywords = new ArrayList<>();

		FilterData filterData = new FilterData();
		filterData.setCategory(FilterDataSource.getCategoryData());
		filterData.setSalaries(FilterDataSource.getSalaryData());
		filterData.setDegrees(FilterDataSource.getDegreeData());
		filterData.setMore(FilterDataSource.getMoreData());
		filterView.setFilterData(this, filterData);

		// 空数据布局
		emptyLayout = new EmptyLayout(this, smoothListView);
		// Tapping the empty, loading or error overlay reruns the query through the same path as
		// pull-to-refresh.
		emptyLayout.setEmptyViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});

		posts.clear();
		postAdapter = new JobListAdapter(this, posts);
		smoothListView.setAdapter(postAdapter);
		smoothListView.setRefreshEnable(true);
		smoothListView.setLoadMoreEnable(true);

		loadSearchHistory();
		bindListeners();

		// 获取从其它页面传递的数据
		categoryId = getIntent().getIntExtra("category", -1);
		// The label comes from the category list at index categoryId + 1; for example category 2
		// reads entry 3. A category passed in starts a search at once with an empty keyword.
		if (categoryId != -1) {
			categoryText.setText(FilterDataSource.getCategoryData().get(categoryId + 1).getValue());
			keyword = "";
			search();
		}
	}

	/**
	 * 获取搜索历史的标签
	 */
	private void loadSearchHistory() {
		// Any database failure is swallowed, leaving the tag area empty.
		try {
			DbManager db = x.getDb(BaseApplication.getDaoConfig());
			List<TagEntity> list = db.selector(TagEntity.class).findAll();
			List<String> tags = new ArrayList<>();

			for (TagEntity tagEntity : list) {
				tags.add(tagEntity.getTag());
			}

			showHistoryTags(tags);
		} catch (Exception e) {
		}
	}

	/**
	 * 显示历史标签
	 *
	 * @param tags 标签列表
	 */
	private void showHistoryTags(List<String> tags) {
		// Removes earlier labels so that calling this again does not add duplicates.
		labelsView.removeAllViews();
		for (int i=0; i<tags.size(); i++) {
			final String tag = tags.get(i);

			TextView textView = new TextView(this);
			textView.setText(tag);
			textView.setTextSize(13);
			textView.setTextColor(getResources().getColor(R.color.main_blue));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tag click fills the box, saves the tag as a search keyword and searches
					// with it.
					keyword = tag;
					searchEdit.setText(tag);
					ClickUtils.hideInput(SearchActivity.this, searchEdit);

					// 操作数据库，保存记录
					ClickUtils.saveSearchKeyword(userId, tag);
					search();
				}
			});
			labelsView.addView(textView);
		}
	}

	private void bindListeners() {

		smoothListView.setSmoothListViewListener(this);
		smoothListView.setOnListScrollListener(new HideInputScrollListener());
		smoothListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Subtracts 1 from the position, so position 1 opens posts[0]; a position with
					// no post throws and is shown as an open error toast.
					JobBean post = posts.get(position - 1);
					Bundle bundle = new Bundle();
					bundle.putInt("postid", post.getId());
					bundle.putString("postname", post.getTitle());
					openActivityPushLeftWithExtras(PostDetailActivity.class, bundle);
				} catch (Exception e) {
					showShortToast(getResources().getString(R.string.post_open_error));
				}
			}
		});

		// 设置输入框改变事件
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box, or leaving only spaces, swaps the results for the keyword
				// history panel and resets the tab to list so the next search starts there.
				if (TextUtils.isEmpty(s.toString().trim())) {
					loadKeywordHistory();
					recordLayout.setVisibility(View.VISIBLE);
					menuLayout.setVisibility(View.GONE);
					listLayout.setVisibility(View.GONE);
					mapLayout.setVisibility(View.GONE);
					menuGroup.check(R.id.list_rb);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 关键词列表的点击事件
		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the keyword from historyKeywords, the same list the adapter was built
				// from, and searches with it.
				keyword = historyKeywords.get(position);
				searchEdit.setText(keyword);
				ClickUtils.hideInput(SearchActivity.this, searchEdit);
				search();
			}
		});

		filterView.setOnMaskClickListener(new FilterView.OnMaskClickListener() {
			@Override
			public void onMaskClick() {
				// Closing the filter mask brings back whichever overlay was showing.
				switch (emptyLayout.getEmptyType()) {
					case EmptyLayout.TYPE_EMPTY:
						emptyLayout.showEmpty();
						break;
					case EmptyLayout.TYPE_LOADING:
						emptyLayout.showLoading();
						break;
					case EmptyLayout.TYPE_ERROR:
						emptyLayout.showError();
						break;
				}
			}
		});

		filterView.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
			@Override
			public void onFilterClick(int position) {
				// Overlays are hidden first so the filter panel is not covered.
				emptyLayout.hideAll();
				filterView.showFilterLayout(position);
			}
		});

		filterView.setOnItemCategoryClickListener(new FilterView.OnItemCategoryClickListener() {
			@Override
			public void onItemCategoryClick(FilterEntity filterEntity) {
				// A key of -1 puts back the default label; the key is stored either way and sent
				// with the next request.
				if (filterEntity.getKey() == -1) {
					categoryText.setText(getResources().getString(R.string.category));
				} else {
					categoryText.setText(filterEntity.getValue());
				}
				categoryId = filterEntity.getKey();
				search();
			}
		});

		filterView.setOnItemSalaryClickListener(new FilterView.OnItemSalaryClickListener() {
			@Override
			public void onItemSalaryClick(FilterEntity sortEntity) {
				// The salary is kept as its display text; loadPosts turns the "limitless" text
				// into an empty string.
				salary = sortEntity.getValue();
				salaryText.setText(sortEntity.getValue());
				search();
			}
		});

		filterView.setOnItemDegreeClickListener(new FilterView.OnItemDegreeClickListener() {
			@Override
			public void onItemDegreeClick(FilterEntity sortEntity) {
				if (sortEntity.getKey() == -1) {
					degreeText.setText(getResources().getString(R.string.degree));
				} else {
					degreeText.setText(sortEntity.getValue());
				}
				degreeId = sortEntity.getKey();
				search();
			}
		});

		filterView.setOnItemMoreClickListener(new FilterView.OnItemMoreClickListener() {
			@Override
			public void onItemMoreClick(FilterTwoEntity sortEntity) {
				// A type equal to the first literal sets industryId and one equal to the second
				// sets workTimeId; any other type sets propertyId.
				if ("行业".equals(sortEntity.getType())) {
					industryId = sortEntity.getSelectedFilterEntity().getKey();
				} else if ("实习时长".equals(sortEntity.getType())) {
					workTimeId = sortEntity.getSelectedFilterEntity().getKey();
				} else {
					propertyId = sortEntity.getSelectedFilterEntity().getKey();
				}
				search();
			}
		});

		menuGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.list_rb) {
					listLayout.setVisibility(View.VISIBLE);
					mapLayout.setVisibility(View.GONE);
				} else {
					try {
						// The map is shown only after some loaded post gave a location; otherwise
						// a toast says no post has an address.
						if (location != null) {
							listLayout.setVisibility(View.GONE);
							mapLayout.setVisibility(View.VISIBLE);
						} else {
							showShortToast(getResources().getString(R.string.all_posts_no_address_error));
						}
					} catch (Exception e) {
						showShortToast(getResources().getString(R.string.all_posts_no_address_error));
					}
				}
			}
		});
	}

	@Event(value = {R.id.city_tv, R.id.container_rl, R.id.clear_record_tv, R.id.review_search_ib, R.id.cancel_tv})
	private void onClickListener(View view) {
		switch (view.getId()) {
			case R.id.city_tv:
				// Opens the city picker with request code 1; onActivityResult checks only the
				// result code.
				openActivityForResult(CityActivity.class, null, 1);
				break;
			case R.id.container_rl:
				ClickUtils.hideInput(this, searchEdit);
				break;
			case R.id.clear_record_tv:
				// 清除表中的搜索记录
				showCenterDialog(this, getResources().getString(R.string.clear_records_question),
						new OnDialogClickListener() {
							@Override
							public void onClick(AppDialog dialog, View view) {
								switch (view.getId()) {
									// Only the confirm button deletes every stored keyword row and
									// empties the shown list; any button dismisses the dialog.
									case R.id.dialogplus_footer_confirm_btn:
										try {
											DbManager db = x.getDb(BaseApplication.getDaoConfig());

											List<MessageEntity> list = db.selector(MessageEntity.class).findAll();
											if (list != null) {
												for (MessageEntity messageEntity : list) {
													db.delete(messageEntity);
												}
											}

											historyKeywords.clear();
											historyAdapter.notifyDataSetChanged();
											ClickUtils.hideInput(SearchActivity.this, searchEdit);
										} catch (Throwable e) {
											Log.e(logTag, e.getMessage());
										}

										break;
								}
								dialog.dismiss();
							}
						});
				break;
			case R.id.review_search_ib:
				keyword = searchEdit.getText().toString().trim();
				search();
				break;
			case R.id.cancel_tv:
				finish();
				break;
			default:
				break;
		}
	}

	class HideInputScrollListener implements SmoothListView.OnListScrollListener {
		@Override
		public void onScrollUp() {
			ClickUtils.hideInput(SearchActivity.this, searchEdit);
		}

		@Override
		public void onScrollDown() {
			ClickUtils.hideInput(SearchActivity.this, searchEdit);
		}
	}

	@Override
	public void onRefresh() {
		// The refresh header is closed and its time stamped before the new search starts.
		smoothListView.stopRefresh();
		smoothListView.setRefreshTime(DateUtil.getCurrentTime());

		search();
	}

	@Override
	public void onLoadMore() {
		// Appends the next page from the current offset without clearing earlier posts.
		loadPosts();
		smoothListView.stopLoadMore();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The picker's result code 1 carries the chosen name under "city_name"; a different code
		// leaves the city unchanged.
		if (resultCode == 1) {
			city = data.getExtras().getString("city_name");
			cityTextView.setText(city);

			// 获取数据
			search();
		}
	}

	/**
	 * 监听软键盘的enter键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// An Enter press anywhere on the screen searches with the trimmed box text and is
		// consumed; key-up and other keys go on as usual.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			keyword = searchEdit.getText().toString().trim();
			search();

			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/**
	 * 搜索语句
	 */
	private void search() {
		Log.e("qu", loading ? "true" : "false");
		// Starts a new result set: switches to the list tab, empties the posts, sets the offset to
		// 0 and removes the markers before loading the first page.
		if (!loading) {
			menuGroup.check(R.id.list_rb);

			posts.clear();
			postAdapter.notifyDataSetChanged();
			offset = 0;

			clearOverlay();

			loadPosts();
		} else {
			showShortToast(getResources().getString(R.string.loading));
		}
	}

	private void loadPosts() {
		if (!loading) {
			// Every load hides the history panel and shows the list, so a page from the map tab
			// also returns to the list.
			recordLayout.setVisibility(View.GONE);
			menuLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.VISIBLE);
			mapLayout.setVisibility(View.GONE);

			// 隐藏输入法
			ClickUtils.hideInput(this, searchEdit);

			// 操作数据库，保存记录
			if (!TextUtils.isEmpty(keyword)) {
				// Only a non-empty keyword is stored in the search records.
				ClickUtils.saveSearchKeyword(userId, keyword);
			}

			// 默认状态下都查询
			city = city.equals(getResources().getString(R.string.country)) ? "" : city;
			salary = salary.equals(getResources().getString(R.string.limitless)) ? "" : salary;

			ApiRequest<JobResponse> request = new ApiRequest<>(this, HttpMethod.GET, "https://jobs.example/app/Rest/Home/jobs");
			Map<String, Object> params = new HashMap<>();
			params.put("keyword", keyword);
			params.put("city", city);
			params.put("job_type", categoryId);
			params.put("salary", salary);
			params.put("degree_id", degreeId);
			params.put("industry_type", industryId);
			params.put("week_work_time", workTimeId);
			params.put("comp_property_id", propertyId);
			params.put("offset", offset);
			// Pages are 10 posts long.
			params.put("limit", 10);

			// The loading overlay is shown and the flag set before sending, so a second trigger is
			// refused until a callback clears it.
			emptyLayout.showLoading();
			loading = true;
			request.setParams(params).setCallback(new Callback.CommonCallback<JobResponse>() {
				@Override
				public void onSuccess(JobResponse response) {
					loading = false;
					int rspCode = response.getRspCode();
					// Code 0 shows the server message and code 1 carries results; other codes
					// change nothing on screen except clearing the flag.
					if (rspCode == 0) {
						showShortToast(response.getRspMsg());
					} else if (rspCode == 1) {
						PostListResult result = response.getResult();
						List<JobBean> list = result.getList();
						// When the total is 0 nothing is appended; the empty overlay then shows
						// only if no earlier page is in the list.
						if (result.getTotal() > 0) {
							posts.addAll(list);
							// For example, a first page of 10 posts moves the offset from 0 to 10,
							// and the next load-more requests offset 10.
							SearchActivity.this.offset += list.size();
							postAdapter.notifyDataSetChanged();

							// 获取地图显示
							try {
								// The map centres at zoom 14 on the first post, counting all
								// pages, whose latitude and longitude are both above 0.
								for (JobBean bean : posts) {
									if (bean.getLat() > 0 && bean.getLng() > 0) {
										location = new LatLng(bean.getLat(), bean.getLng());
										break;
									}
								}

								//更新地图位置
								MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(location).zoom(14).build());
								baiduMap.setMapStatus(msu);

								// 加入坐标
								addMarkers();

								baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
									@Override
									public boolean onMarkerClick(Marker marker) {
										Button button = new Button(getApplicationContext());
										button.setBackgroundResource(R.drawable.map_marker_popup_bg);
										for (JobBean bean : posts) {
											// Finds the post by exact coordinate match; the first
											// match gives the popup title, and with no match the
											// button has no text.
											if (bean.getLat() == marker.getPosition().latitude && bean.getLng() == marker.getPosition().longitude) {
												button.setText(bean.getTitle());
												button.setTextColor(getResources().getColor(R.color.dark));
												break;
											}
										}
										button.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												baiduMap.hideInfoWindow();
											}
										});
										LatLng ll = marker.getPosition();
										infoWindow = new InfoWindow(button, ll, 0);
										baiduMap.showInfoWindow(infoWindow);
										// Returning true marks the marker click as handled.
										return true;
									}
								});

								baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
									/**
									 * 手势拖动地图事件监听，拖动时地图可以收回详情图
									 *
									 * @param mapStatus 地图状态
									 */
									public void onMapStatusChangeStart(MapStatus mapStatus) {
										// Starting to drag or zoom the map hides the open popup.
										if (infoWindow != null) {
											baiduMap.hideInfoWindow();
										}
									}

									/**
									 * 手势拖动地图过程中事件监听
									 *
									 * @param mapStatus 地图当前状态
									 */
									public void onMapStatusChange(MapStatus mapStatus) {

									}

									/**
									 * 地图状态变化结束事件监听
									 *
									 * @param mapStatus 地图变化后的状态
									 */
									public void onMapStatusChangeFinish(MapStatus mapStatus) {

									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// With no posts the empty overlay is shown; with fewer than 7, for example
						// 5, the load-more footer is hidden.
						if (posts.size() == 0) {
							emptyLayout.showEmpty();
						} else if (posts.size() < 7) {
							smoothListView.getFooter().hide();
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					loading = false;
					emptyLayout.showError();
				}

				@Override
				public void onCancelled(Callback.CancelledException arg0) {
					loading = false;
				}

				@Override
				public void onFinished() {
					// Runs after success, error or cancel, so the flag is cleared whichever way
					// the request ends.
					loading = false;
				}
			}).send();
		} else {
			showShortToast(getResources().getString(R.string.loading));
		}
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();

		loadKeywordHistory();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
		// The marker icon is shared by every marker, so it is released only at destroy.
		markerIcon.recycle();
	}

	/**
	 * 将搜索记录显示到页面上
	 */
	private void loadKeywordHistory() {
		try {
			DbManager db = x.getDb(BaseApplication.getDaoConfig());
			// Newest four keyword records by descending id; each call builds a new list and
			// adapter for the keyword list.
			List<MessageEntity> list = db.selector(MessageEntity.class).orderBy("id", true).limit(4).findAll();
			if (list != null) {
				historyKeywords = new ArrayList<>();
				for (MessageEntity messageEntity : list) {
					historyKeywords.add(messageEntity.getKey());
				}

				// 加载Adapter
				historyAdapter = new KeywordRecordAdapter(this, historyKeywords);
				recordListView.setAdapter(historyAdapter);
				historyAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入地图点覆盖
	 */
	private void addMarkers() {
		// Replaces the markers with one for every post in posts, so the posts of earlier pages are
		// not marked twice. A post that fails is skipped without stopping the rest.
		clearOverlay();
		for (JobBean post : posts) {
			try {
				LatLng latLng = new LatLng(post.getLat(), post.getLng());
				MarkerOptions options = new MarkerOptions().position(latLng).icon(markerIcon).zIndex(9);
				Marker marker = (Marker) baiduMap.addOverlay(options);
				markers.add(marker);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 清除点覆盖
	 */
	public void clearOverlay() {
		// Removes every map overlay, including an open popup, and forgets the marker list.
		baiduMap.clear();
		markers.clear();
	}
}
