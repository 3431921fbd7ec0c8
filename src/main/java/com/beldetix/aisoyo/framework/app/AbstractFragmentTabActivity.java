/*
 * Hosts several tabs, each with its own container view and its own stack of pages, and the top of
 * each stack is the page shown. Switching tabs hides the old container and detaches its top page,
 * then shows the new container and adds or re-attaches its top page. Inside the current tab,
 * replaceFragment pushes a page and onBackPressed pops one. Every transaction is committed and run
 * at once, so the page exists before onFragmentShow or the next call. Horizontal flings caught in
 * dispatchTouchEvent reach the top page as swipes.
 */
package com.beldetix.aisoyo.framework.app;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 多标签页的主界面：每个标签页在自己的容器里保存一个页面栈，返回键先退回栈中的上一页；
 * 只有显示中的页面有视图，其余页面保留数据、在再次显示时重建视图
 */
public abstract class AbstractFragmentTabActivity extends FragmentActivity {

    /**
     * Maps each tag to its page stack. The first entry is the root from addTab, and only
     * onBackPressed removes entries, and only while more than one remains, so the last entry
     * always exists.
     */
    private final LinkedHashMap<String, ArrayList<AbstractFragment>> stacks = new LinkedHashMap<String, ArrayList<AbstractFragment>>();
    private final LinkedHashMap<String, Integer> containers = new LinkedHashMap<String, Integer>();
    /**
     * Stays null until the first showTab; getCurrentFragment and replaceFragment need it set.
     */
    private String currentTab;
    private GestureDetector gestureDetector;

    /** 登记一个标签页：root 放进 containerId 所指的容器 */
    public void addTab(String tag, int containerId, AbstractFragment root) {
        ArrayList<AbstractFragment> stack = new ArrayList<AbstractFragment>();
        stack.add(root);
        stacks.put(tag, stack);
        containers.put(tag, containerId);
        // Every tab starts hidden until showTab makes it visible.
        findViewById(containerId).setVisibility(View.GONE);
    }

    /** 切换到标签页 tag */
    public void showTab(String tag) {
        // Selecting the tab already shown is ignored, so its page is not detached and re-attached.
        if (tag.equals(currentTab)) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab != null) {
            findViewById(containers.get(currentTab)).setVisibility(View.GONE);
            getCurrentFragment().onFragmentHide();
            transaction.detach(getCurrentFragment());
        }
        currentTab = tag;
        // tag must have been registered with addTab. For an unknown tag, containers.get returns
        // null, which fails when it is unboxed for findViewById.
        findViewById(containers.get(tag)).setVisibility(View.VISIBLE);
        show(transaction, getCurrentFragment());
        getCurrentFragment().onFragmentShow();
    }

    /** 在当前标签页的容器中显示 fragment：首次加入，之后重新连接以重建其视图 */
    private void show(FragmentTransaction transaction, AbstractFragment fragment) {
        // A page that was shown and later detached is re-attached, which rebuilds its view. A page
        // never shown is added to the current tab's container, so currentTab must already name the
        // tab the page belongs to.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(containers.get(currentTab), fragment);
        }
        transaction.commit();
        // Runs the commit immediately, so callers can rely on the page being in place when show
        // returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    public AbstractFragment getCurrentFragment() {
        ArrayList<AbstractFragment> stack = stacks.get(currentTab);
        return stack.get(stack.size() - 1);
    }

    /** 在当前标签页中打开下一页 */
    public void replaceFragment(AbstractFragment fragment) {
        // The old page is detached and the new one added in one transaction; the old page keeps
        // its place in the stack and gets its view back when it is popped to.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().detach(getCurrentFragment());
        stacks.get(currentTab).add(fragment);
        show(transaction, fragment);
    }

    @Override
    public void onBackPressed() {
        ArrayList<AbstractFragment> stack = currentTab == null ? null : stacks.get(currentTab);
        // Only a pushed page is popped. A tab at its root, or no tab shown yet, falls back to the
        // default back behaviour. Example: stack [A, B] removes B and re-attaches A in one
        // transaction.
        if (stack != null && stack.size() > 1) {
            show(getSupportFragmentManager().beginTransaction().remove(stack.remove(stack.size() - 1)),
                    getCurrentFragment());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this, new SwipeListener(this));
        }
        // Every touch goes to the detector first and its result is discarded, so a swipe is
        // noticed without stopping normal dispatch.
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
