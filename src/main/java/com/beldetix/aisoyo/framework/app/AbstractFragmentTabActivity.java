package com.beldetix.aisoyo.framework.app;

import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 多标签页的主界面：每个标签页在自己的容器里保存一个页面栈，返回键先退回栈中的上一页
 */
public abstract class AbstractFragmentTabActivity extends FragmentActivity {

    private final LinkedHashMap<String, ArrayList<AbstractFragment>> stacks = new LinkedHashMap<String, ArrayList<AbstractFragment>>();
    private final LinkedHashMap<String, Integer> containers = new LinkedHashMap<String, Integer>();
    private String currentTab;
    private GestureDetector gestureDetector;

    /** 登记一个标签页：root 放进 containerId 所指的容器 */
    public void addTab(String tag, int containerId, AbstractFragment root) {
        ArrayList<AbstractFragment> stack = new ArrayList<AbstractFragment>();
        stack.add(root);
        stacks.put(tag, stack);
        containers.put(tag, containerId);
        findViewById(containerId).setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().add(containerId, root, tag).commit();
    }

    /** 切换到标签页 tag */
    public void showTab(String tag) {
        if (tag.equals(currentTab)) {
            return;
        }
        if (currentTab != null) {
            findViewById(containers.get(currentTab)).setVisibility(View.GONE);
            getCurrentFragment().onFragmentHide();
        }
        currentTab = tag;
        findViewById(containers.get(tag)).setVisibility(View.VISIBLE);
        getCurrentFragment().onFragmentShow();
    }

    public AbstractFragment getCurrentFragment() {
        ArrayList<AbstractFragment> stack = stacks.get(currentTab);
        return stack.get(stack.size() - 1);
    }

    /** 在当前标签页中打开下一页 */
    public void replaceFragment(AbstractFragment fragment) {
        stacks.get(currentTab).add(fragment);
        getSupportFragmentManager().beginTransaction().replace(containers.get(currentTab), fragment).commit();
    }

    @Override
    public void onBackPressed() {
        ArrayList<AbstractFragment> stack = currentTab == null ? null : stacks.get(currentTab);
        if (stack != null && stack.size() > 1) {
            stack.remove(stack.size() - 1);
            getSupportFragmentManager().beginTransaction()
                    .replace(containers.get(currentTab), stack.get(stack.size() - 1)).commit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this, new SwipeListener(this));
        }
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /** 横向滑动时当前页切换其分页 */
    final void onSwipe(boolean toNext) {
        if (currentTab == null) {
            return;
        }
        if (toNext) {
            getCurrentFragment().switchToNextTab();
        } else {
            getCurrentFragment().switchToPreviousTab();
        }
    }
}
