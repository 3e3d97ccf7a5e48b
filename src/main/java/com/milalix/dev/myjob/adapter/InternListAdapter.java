package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milalix.dev.myjob.BaseApplication;
import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.bean.FollowUserBean;

import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.List;

/**
 * 实习之星的行：同用户列表，看过的（本地表中已读）姓名变灰
 */
public class InternListAdapter extends FollowAdapter {

	public InternListAdapter(Context context, List<FollowUserBean> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		boolean read = false;
		try {
			SqlInfo sql = new SqlInfo("SELECT isRead FROM intern WHERE uid = ?");
			sql.addBindArg(new KeyValue("uid", items.get(position).getUid()));
			DbModel entity = x.getDb(BaseApplication.getDaoConfig()).findDbModelFirst(sql);
			read = entity != null && entity.getBoolean("isRead");
		} catch (DbException e) {
			e.printStackTrace();
		}
		((TextView) view.findViewById(R.id.username_tv)).setTextColor(
				context.getResources().getColor(read ? R.color.light_grey : R.color.dark));
		return view;
	}

}
