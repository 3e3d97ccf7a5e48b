/*
 * Backs a pager with a caller-supplied list of SendingFragment pages and a parallel title array.
 * It only indexes into the two, so page i shows fragments.get(i) under titles[i].
 */
package com.milalix.dev.myjob.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.milalix.dev.myjob.fragment.SendingFragment;

import java.util.List;

/**
 * 投递记录的分页：每页一个SendingFragment，页标题即标签名
 */
public class SendingPagerAdapter extends FragmentPagerAdapter {

	private List<SendingFragment> fragments;
	private String[] titles;

	public SendingPagerAdapter(FragmentManager fm, List<SendingFragment> fragments, String[] titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least as many entries as fragments, because getCount uses the list size.
		// A shorter array throws ArrayIndexOutOfBoundsException here.
		return titles[position];
	}

}
