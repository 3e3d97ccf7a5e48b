/*
 * Binds Person records to rows showing a round avatar and the username, inflating each row once
 * and keeping its views in a ChildViewHolder stored on the row's tag. The type given at
 * construction picks which default drawable stands in for a missing or failing avatar. Avatars are
 * read as local files under Constants.IMAGE_PATH_ROOT. Callers swap the data with updateListView.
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
import com.milalix.dev.myjob.entity.Person;
import com.milalix.dev.myjob.util.CommonUtils;
import com.milalix.dev.myjob.widget.RoundImageView;

import java.io.File;
import java.util.List;

public class PersonAdapter extends BaseAdapter {

	private List<Person> personList;
	/**
	 * Reassigned on every getView call before use, so it only ever holds the holder of the row
	 * being bound; each row's own holder lives on its view's tag.
	 */
	private ChildViewHolder childViewHolder;
	private LayoutInflater inflater;
	
	//0 ：代表意向之星列表
	//1: 代表意向学长列表
	private int type = 0;
	
	public PersonAdapter(Context mContext,List<Person> personList) {
		this.personList = personList;
		inflater = LayoutInflater.from(mContext);
		
	}

	public PersonAdapter(Context mContext,List<Person> personList,int type){
		this.personList=personList;
		this.type=type;
		inflater = LayoutInflater.from(mContext);
	}
	
	public void updateListView(List<Person> list) {
		// Keeps the caller's list itself, not a copy; it must not be null, since getCount calls
		// size on it.
		this.personList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return personList.size();
	}

	@Override
	public Object getItem(int position) {
		return personList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.internstar_list_item, parent, false);
			
			childViewHolder.avatar_iv = (RoundImageView) convertView.findViewById(R.id.internstar_avatar_iv);
			childViewHolder.title_tv = (TextView) convertView.findViewById(R.id.internstar_title_tv);
			
			convertView.setTag(childViewHolder);
			
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		Person entity =  personList.get(position);
		
		String thumbnail=entity.getThumbnail();
		String lastName=CommonUtils.lastName(thumbnail);
		
		// For a type other than 0 or 1 the avatar is left alone, so a recycled row keeps its last
		// image.
		if(this.type==0){
			try {
				if(Constants.NO_AVATAR_URL_NAME.equals(lastName)){
					childViewHolder.avatar_iv.setResourseId(R.drawable.star_default);
				}else{
					// A file name like a.jpg gives IMAGE_PATH_ROOT + "/a.jpg"; any exception here
					// falls back to the star default.
					childViewHolder.avatar_iv.setImageURI(Uri.parse(Constants.IMAGE_PATH_ROOT+File.separator+lastName));
				}
			} catch (Exception e) {
				childViewHolder.avatar_iv.setResourseId(R.drawable.star_default);
			}
		}
		else if(this.type==1){
			try {
				if(Constants.NO_AVATAR_URL_NAME.equals(lastName)){
					childViewHolder.avatar_iv.setResourseId(R.drawable.seniors_default);
				}else{
					childViewHolder.avatar_iv.setImageURI(Uri.parse(Constants.IMAGE_PATH_ROOT+File.separator+lastName));
				}
			} catch (Exception e) {
				childViewHolder.avatar_iv.setResourseId(R.drawable.seniors_default);
			}
		}
		
		childViewHolder.title_tv.setText(entity.getUsername());
		
		return convertView;
	}

	class ChildViewHolder {
		RoundImageView avatar_iv;
		TextView title_tv;
	}
}
