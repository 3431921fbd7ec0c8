/*
 * Supplies carousel pages from a list of page data. Each position inflates a fresh page, loads its
 * image, sets its name and click target, and adds the page to the container. The page view itself
 * is the key object, so isViewFromObject compares identity and destroyItem removes it directly.
 */
package com.beldetix.aisoyo.components;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.framework.ImageLoader;

import java.util.ArrayList;

final class View3PagerAdapter extends PagerAdapter {

    /**
     * Held by reference, and getCount reads its size on every call.
     */
    private ArrayList<View3PagerData> data;

    View3PagerAdapter(ArrayList<View3PagerData> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View3PagerData item = data.get(position);
        View page = LayoutInflater.from(container.getContext())
                .inflate(R.layout.just_use_for_widget_view3pagers_subview, container, false);
        ImageView image = (ImageView) page.findViewById(R.id.just_use_for_widget_view3pagers_Img);
        TextView title = (TextView) page.findViewById(R.id.just_use_for_widget_view3pagers_Title);
        // The image goes through the shared loader with the page image type.
        ImageLoader.displayImage(ImageLoader.ImageType.IMAGE_PAGE, item.getImgurl(), image);
        title.setText(item.getName());
        page.setOnClickListener(new View3PageClickListener(item.getUrl()));
        // Under the PagerAdapter contract the adapter adds the page to the container itself.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
