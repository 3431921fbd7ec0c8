/*
 * Handles a click on one hot-word label: it stores that word as the fragment's current keyword and
 * replaces the fragment with a search-result fragment for the word.
 */
package com.beldetix.aisoyo.ui;

import android.view.View;

import com.beldetix.aisoyo.model.SingleValue;

/**
 * 热词单击监听
 */
final class HotWordClickListener implements
		android.view.View.OnClickListener {
	private final SingleValue hotWord;
	private HotWordFragment fragment;

	HotWordClickListener(HotWordFragment fragment,SingleValue hotWord) {
		this.fragment = fragment;
		this.hotWord = hotWord;
	}

	@Override
	public void onClick(View v) {
		fragment.keyword = hotWord.getName();
		SearchResultFragment nextFragment = new SearchResultFragment(fragment.keyword);
		fragment.replaceFragment(nextFragment);
	}
}
