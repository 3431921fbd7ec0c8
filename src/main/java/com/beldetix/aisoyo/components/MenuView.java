/*
 * Keeps parallel lists of tab tags and menu items, so index i in one matches index i in the other.
 * addTab registers the fragment with the host and appends an item whose click listener carries
 * that index. showTab marks only that item selected and asks the host to show the tag. setupTabs
 * must run after at least one addTab, since it reads index 0 and the host.
 */
package com.beldetix.aisoyo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.framework.app.AbstractFragmentTabActivity;

import java.util.ArrayList;

/**
 * 底部菜单：每项对应主界面的一个标签页，点击切换到该页
 */
public class MenuView extends LinearLayout {

    /**
     * Overwritten by each addTab, so showTab uses the last host passed.
     */
    private AbstractFragmentTabActivity host;
    private final ArrayList<String> tags = new ArrayList<String>();
    private final ArrayList<TextView> items = new ArrayList<TextView>();

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加一个标签页：label 与 selectorIcon 显示在菜单项上，enabled 为菜单项是否可点；
     * fragment 放进 host 中 containerId 所指的容器
     */
    public void addTab(String label, int selectorIcon, boolean enabled, AbstractFragmentTabActivity host,
            AbstractFragment fragment, int containerId, String tag) {
        this.host = host;
        host.addTab(tag, containerId, fragment);
        TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.menu_item, this, false);
        item.setText(label);
        item.setCompoundDrawablesWithIntrinsicBounds(0, selectorIcon, 0, 0);
        item.setEnabled(enabled);
        // items.size() is read before this item is added, so the first tab gets 0 and the second
        // gets 1.
        item.setOnClickListener(new MenuItemClickListener(this, items.size()));
        tags.add(tag);
        items.add(item);
        addView(item);
    }

    /** 显示第一个标签页 */
    public void setupTabs() {
        showTab(0);
    }

    void showTab(int index) {
        for (int i = 0; i < items.size(); i++) {
            // The selected state drives the selector icon, so only the chosen item shows as
            // active.
            items.get(i).setSelected(i == index);
        }
        host.showTab(tags.get(index));
    }
}
