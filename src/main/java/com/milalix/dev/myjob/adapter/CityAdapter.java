/*
 * Grid adapter for the city picker, built on BaseListAdapter, which supplies inflater, context and
 * getItem. A cell starts a group when its section differs from the previous item's section, so the
 * list must already be ordered by section for each group name to appear only once.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.CityBean;
import com.milalix.dev.myjob.utils.LetterUtils;

import java.util.List;

/**
 * 城市网格：每格一个城市名；每组（热门城市，或拼音首字母相同的城市）的第一格在城市名上方显示组名
 */
public class CityAdapter extends BaseListAdapter<CityBean> {

	public CityAdapter(Context context, List<CityBean> cities) {
		super(context, cities);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_grid_item, parent, false);
		}
		CityBean city = getItem(position);
		TextView sectionView = (TextView) convertView.findViewById(R.id.section_tv);
		// For example, with sections A, A, B the name appears at positions 0 and 2 only; hot
		// cities show the hot_cities string, other cities show the first letter of their name.
		if (position == 0 || getItem(position - 1).getSection() != city.getSection()) {
			sectionView.setText(city.isHot() ? context.getString(R.string.hot_cities) : LetterUtils.getFirstLetter(city.getName()));
			sectionView.setVisibility(View.VISIBLE);
		} else {
			// 不是组内第一格：组名位置留空，同一行的格子仍然对齐
			sectionView.setVisibility(View.INVISIBLE);
		}
		((TextView) convertView.findViewById(R.id.name_tv)).setText(city.getName());
		return convertView;
	}

}
