/*
 * ViewPager adapter that shows one full image per page from a fixed array of URLs, inflating a
 * page on demand and removing it when the pager discards it.
 */
package com.beldetix.aisoyo.ui;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.framework.ImageLoader;

final class ImagePagerAdapter extends PagerAdapter {

	private final String[] imageUrls;

	ImagePagerAdapter(String[] imageUrls) {
		// The array is held as given; its length fixes the page count.
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(container.getContext()).inflate(R.layout.image_pager_item, container, false);
		ImageView image = (ImageView) page.findViewById(R.id.image);
		ImageLoader.displayImage(ImageLoader.ImageType.IMAGE_ATLAS, imageUrls[position], image);
		// The page is inflated with attachToRoot false and added here by hand; destroyItem removes
		// the same view, which is also the key object.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
