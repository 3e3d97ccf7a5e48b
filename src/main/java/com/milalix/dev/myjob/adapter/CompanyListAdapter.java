/*
 * Company list adapter over BaseListAdapter. It binds the logo URL through xUtils' image loader,
 * then sets the name, city, industry and the post count formatted with company_post_num. The name
 * colour depends on ClickUtils.isRead for the companyid in the "company" table.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.CompanyListBean;
import com.milalix.dev.myjob.utils.ClickUtils;

import org.xutils.x;

import java.util.List;

/**
 * 公司列表：看过的公司（本地缓存中已读）名称显示为灰色
 */
public class CompanyListAdapter extends BaseListAdapter<CompanyListBean> {

	public CompanyListAdapter(Context context, List<CompanyListBean> companies) {
		super(context, companies);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.company_list_item, parent, false);
		}
		CompanyListBean company = getItem(position);
		// The image is bound on every call, so a recycled row's image view is pointed at this
		// company's URL.
		x.image().bind((ImageView) convertView.findViewById(R.id.logo_iv), company.getCompanylogourl());
		TextView name = (TextView) convertView.findViewById(R.id.company_name_tv);
		name.setText(company.getCompanyname());
		// The read state is looked up each time a row is drawn, so a company that was just marked
		// read turns grey only after the list redraws.
		name.setTextColor(context.getResources().getColor(ClickUtils.isRead("company", "companyid", company.getCompanyid()) ? R.color.light_grey : R.color.dark));
		((TextView) convertView.findViewById(R.id.city_tv)).setText(company.getCity_name());
		((TextView) convertView.findViewById(R.id.industry_tv)).setText(company.getIndustryname());
		((TextView) convertView.findViewById(R.id.post_num_tv)).setText(
				context.getString(R.string.company_post_num, company.getPost_num()));
		return convertView;
	}

}
