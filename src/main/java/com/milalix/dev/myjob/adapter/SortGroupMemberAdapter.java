/*
 * Lists Connection records with a round avatar and name, and shows a letter header above the first
 * row of each run that shares a first letter. getView asks getSectionForPosition for the row's
 * section, which is the character code of the first character of its firstLetter. It then asks
 * getPositionForSection for the first row with that section, and shows the header only when that
 * row is this one. The list should be sorted by firstLetter so each letter forms one run, and
 * every firstLetter must be non-empty.
 */
package com.milalix.dev.myjob.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.milalix.dev.myjob.R;
import com.milalix.dev.myjob.config.Constants;
import com.milalix.dev.myjob.entity.Connection;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.widget.RoundImageView;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class SortGroupMemberAdapter extends BaseAdapter implements SectionIndexer {
	private List<Connection> list = null;
	private Context mContext;

	public SortGroupMemberAdapter(Context mContext, List<Connection> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public void updateListView(List<Connection> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		final Connection connection = list.get(position);
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.connection_member_item,
					null,false);
			viewHolder.catalog_ll = (LinearLayout) view.findViewById(R.id.catalog_ll);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.ivAvtar = (RoundImageView) view.findViewById(R.id.avatar);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		
		int section = getSectionForPosition(position);
		
		// With firstLetter values A, A, B: row 1 gets section 65, the scan returns 0, so its
		// header is hidden; row 2 gets 66, the scan returns 2, so its header shows.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(connection.getFirstLetter());
			viewHolder.catalog_ll.setVisibility(View.VISIBLE);
			
		} else {
			viewHolder.catalog_ll.setVisibility(View.GONE);
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		
		String imgFileName=CommonUtils.lastName(connection.getThumbnail());
		Log.d("connect", "thumbnailName is "+imgFileName);
		
		try {
			// The missing-avatar marker picks the seniors default, other names load from
			// IMAGE_PATH_ROOT, and any exception falls back to the same default.
			if(Constants.NO_AVATAR_URL_NAME.equals(imgFileName)){
				viewHolder.ivAvtar.setResourseId(R.drawable.seniors_default);
			}else{
				viewHolder.ivAvtar.setImageURI(Uri.parse(Constants.IMAGE_PATH_ROOT+File.separator+imgFileName));
			}
		} catch (Exception e) {
			viewHolder.ivAvtar.setResourseId(R.drawable.seniors_default);
		}
		
		viewHolder.tvTitle.setText(this.list.get(position).getUsername().trim());

		return view;

	}

	final static class ViewHolder {
		RoundImageView ivAvtar;
		TextView tvTitle;
		TextView tvLetter;
		LinearLayout catalog_ll;
	}
	
	public int getSectionForPosition(int position) {
		return list.get(position).getFirstLetter().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Walks the list from the start on every call, so each getView costs time linear in the
		// list size; -1 means no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getFirstLetter();
			char firstChar = sortStr.toUpperCase(Locale.ENGLISH).charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	
	public String getAlpha(String str) {
		// Locale.ENGLISH keeps the case mapping fixed whatever the device locale, and a blank
		// string makes substring throw; for example "  bob" gives B, while a name starting with a
		// digit gives #.
		String  sortStr = str.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
