/*
 * Adapter for the list of star enterprises. The list is held by reference, and updateListView
 * swaps in a new list and asks the view to redraw. getView keeps each row's views in a
 * ChildViewHolder set as the tag, then fills in the logo from a local file, the company name, the
 * city and the view count.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.entity.EnterpriseStar;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.widget.RoundImageView;

import java.io.File;
import java.util.List;

/**
 * 明星企业列表：logo（由页面下载到 IMAGE_PATH_ROOT）、企业名称、城市、浏览数
 */
public class EnterpriseStarAdapter extends BaseAdapter {

	/**
	 * Replaced as a whole by updateListView; getCount and getView always read the list that is
	 * current.
	 */
	private List<EnterpriseStar> enterpriseStarList;
	private LayoutInflater inflater;

	public EnterpriseStarAdapter(Context mContext, List<EnterpriseStar> enterpriseStarList) {
		this.enterpriseStarList = enterpriseStarList;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * The new list is kept by reference, and notifyDataSetChanged makes the ListView ask for the
	 * count and the rows again.
	 */
	public void updateListView(List<EnterpriseStar> list) {
		this.enterpriseStarList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return enterpriseStarList.size();
	}

	@Override
	public Object getItem(int position) {
		return enterpriseStarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.enterprisestar_list_item, parent, false);
			childViewHolder.avatar_iv = (RoundImageView) convertView.findViewById(R.id.enterprisestar_avatar_iv);
			childViewHolder.title_tv = (TextView) convertView.findViewById(R.id.enterprisestar_title_tv);
			childViewHolder.city_tv = (TextView) convertView.findViewById(R.id.enterprisestar_city_tv);
			childViewHolder.views_tv = (TextView) convertView.findViewById(R.id.enterprisestar_views_tv);
			// The views are looked up only when a row is inflated; recycled rows get them back
			// from the tag.
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		EnterpriseStar entity = enterpriseStarList.get(position);

		// 没有 logo 或本地文件解码失败时显示默认图
		try {
			// The path is IMAGE_PATH_ROOT, the file separator and CommonUtils.lastName of the logo
			// URL, so the page must have saved the file under that name beforehand.
			childViewHolder.avatar_iv.setImageURI(Uri.parse(Constants.IMAGE_PATH_ROOT + File.separator
					+ CommonUtils.lastName(entity.getLogo_url())));
		} catch (Exception e) {
			childViewHolder.avatar_iv.setResourseId(R.drawable.enterprisestar_default);
		}

		childViewHolder.title_tv.setText(entity.getCompanyname());
		childViewHolder.city_tv.setText(entity.getCity());
		// The count follows a fixed prefix, e.g. 12 views shows "浏览 12".
		childViewHolder.views_tv.setText("浏览 " + entity.getViews());

		return convertView;
	}

	class ChildViewHolder {
		RoundImageView avatar_iv;
		TextView title_tv;
		TextView city_tv;
		TextView views_tv;
	}
}
