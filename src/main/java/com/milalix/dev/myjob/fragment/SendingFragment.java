/*
 * Shows one tab of job applications. newInstance stores the tab type in the arguments, and
 * onCreateView reads it, builds the list with its empty and error layout, then calls loadData to
 * fetch that type's list over GET. The response's rspCode chooses between re-login, a toast, or
 * replacing the jobs list that the adapter renders. A failed request shows the error view, and
 * clicking it shows loading and calls loadData again.
 */
package com.milalix.dev.myjob.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.adapter.BaseListAdapter;
import com.milalix.dev.myjob.bean.JobBean;
import com.milalix.dev.myjob.response.JobResponse;
import com.milalix.dev.myjob.utils.ApiRequest;
import com.milalix.dev.myjob.widget.SmoothListView.EmptyLayout;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投递记录的一页：type 1 全部，2 被查看，3 面试邀请，4 不合适（与 sending_tab 的顺序一致）
 */
public class SendingFragment extends Fragment {

	private int type;
	/**
	 * Passed by reference to the adapter, so clearing it, refilling it here and then notifying the
	 * adapter is how the list updates.
	 */
	private List<JobBean> jobs = new ArrayList<>();
	private SendingAdapter adapter;
	private EmptyLayout emptyLayout;

	public static SendingFragment newInstance(int type) {
		SendingFragment fragment = new SendingFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read on every view creation; the type comes from the arguments bundle, which the
		// fragment keeps when it is recreated.
		type = getArguments().getInt("type");
		View view = inflater.inflate(R.layout.fragment_sending, container, false);
		ListView listView = (ListView) view.findViewById(R.id.sending_lv);
		adapter = new SendingAdapter(getActivity(), jobs);
		listView.setAdapter(adapter);
		emptyLayout = new EmptyLayout(getActivity(), listView);
		emptyLayout.setErrorViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyLayout.showLoading();
				loadData();
			}
		});
		emptyLayout.showLoading();
		loadData();
		return view;
	}

	private void loadData() {
		Map<String, Object> params = new HashMap<>();
		params.put("type", type);
		new ApiRequest<JobResponse>(getActivity(), HttpMethod.GET, "https://jobs.example/ysx/Rest/Home/jobApplications")
				.setParams(params).setCallback(new Callback.CommonCallback<JobResponse>() {
					@Override
					public void onSuccess(JobResponse response) {
						// -1 means not logged in, 0 is a failure whose rspMsg is shown, and 1 is
						// success; any other code changes nothing.
						switch (response.getRspCode()) {
						case -1:
							ApiRequest.doReLogin(getActivity());
							break;
						case 0:
							Toast.makeText(getActivity(), response.getRspMsg(), Toast.LENGTH_SHORT).show();
							break;
						case 1:
							// Replaces rather than appends, so a retry never duplicates rows. The
							// empty view appears only when the server returned zero items.
							jobs.clear();
							jobs.addAll(response.getResult().getList());
							adapter.notifyDataSetChanged();
							if (jobs.size() == 0) {
								emptyLayout.showEmpty();
							}
							break;
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Network or parse failures switch to the error view, whose click handler
						// set in onCreateView retries.
						emptyLayout.showError();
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
	 * 一行一个投递的职位：职位名，公司与城市
	 */
	private static class SendingAdapter extends BaseListAdapter<JobBean> {

		SendingAdapter(Context context, List<JobBean> items) {
			super(context, items);
		}

		/**
		 * Reuses convertView when given and rebinds both text lines every time, so recycled rows
		 * never keep old text. The second line joins company and city with two spaces: company "A"
		 * in city "B" shows "A  B".
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			JobBean job = items.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(job.getTitle());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(job.getCompany_name() + "  " + job.getCity());
			return convertView;
		}
	}

}
