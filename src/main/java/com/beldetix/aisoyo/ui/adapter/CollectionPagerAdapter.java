/*
 * Serves one fragment per page straight from the given list: page i is fragments.get(i) and the
 * page count is its size, so the list order fixes the page order.
 */
package com.beldetix.aisoyo.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beldetix.aisoyo.framework.app.AbstractFragment;

import java.util.ArrayList;

/**
 * 我的收藏的分页：每页一个收藏列表
 */
public class CollectionPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<AbstractFragment> fragments;

	public CollectionPagerAdapter(FragmentManager fm, ArrayList<AbstractFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
