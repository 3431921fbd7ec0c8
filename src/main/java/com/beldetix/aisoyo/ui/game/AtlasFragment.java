/*
 * Shows a game's picture albums as a two-column waterfall. onCreateView binds the views,
 * setupColumns builds one vertical LinearLayout per column, and requestPage asks PicAtlasProvider
 * for a page with this fragment as the callback. handleMessage receives each result, ends any
 * refresh or load-more state, and passes records to addListViews, which inflates one card per
 * record into whichever column is currently shortest. AtlasRefreshListener and AtlasScrollListener
 * drive paging by setting the package-visible flags and page before calling requestPage, and
 * loading makes both ignore events while a request is open. A refresh that returns records clears
 * the columns first; load-more results are appended below the existing cards.
 */
package com.beldetix.aisoyo.ui.game;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.WaterfallLinearLayout;
import com.beldetix.aisoyo.components.WaterfallScrollView;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.framework.ImageLoader.ImageType;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.model.ExtendedRecord;
import com.beldetix.aisoyo.provider.PicAtlasProvider;

import java.util.ArrayList;
import java.util.List;

/*
 * 图片展示
 */
public class AtlasFragment extends AbstractFragment {
    private View progressView;// 进度条
    private LinearLayout container;
    /**
     * One vertical layout per column, in left-to-right order; its index matches the slot in
     * columnHeights.
     */
    private ArrayList<LinearLayout> columns;
    private Display display;
    /**
     * Display width divided by the column count in pixels, e.g. 1080 / 2 = 540; used to scale each
     * image's height.
     */
    private int columnWidth;
    private int columnCount = 2;
    /**
     * Set by AtlasRefreshListener; tells handleMessage to end the pull-to-refresh and, on a
     * record-list result, to clear the columns.
     */
    boolean refreshing = false;
    /**
     * Set by AtlasScrollListener so handleMessage knows to hide moreProgress.
     */
    boolean loadingMore = false;
    /**
     * True from requestPage until handleMessage; both listeners ignore events while it is set, so
     * only one request is open at a time.
     */
    boolean loading = false;
    /**
     * Cleared when a page comes back shorter than pageSize; set again by a refresh.
     */
    boolean hasMore = true;
    private WaterfallLinearLayout waterfallLayout;
    private WaterfallScrollView scrollView;
    /**
     * Holds only the latest page's records, since handleMessage clears it before adding.
     */
    private ArrayList<ExtendedRecord> items;
    /**
     * Index of the shortest column, recomputed before every card is placed.
     */
    private int minColumn = 0;
    /**
     * Running sum of scaled image heights per column in pixels; card text and margins are not
     * counted.
     */
    private int[] columnHeights;
    LinearLayout moreProgress;
    private LayoutInflater inflater;
    /**
     * Zero-based page index; raised by the scroll listener before a load-more request and lowered
     * again on the message-string result.
     */
    int page = 0;
    private int pageSize = 10;
    private String gameId = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null; gameId is the key sent with every page request.
        gameId = getArguments().getString("gameId");
        View view = inflater.inflate(R.layout.atlas_layout, container, false);
        items = new ArrayList<ExtendedRecord>();
        this.inflater = inflater;
        scrollView = (WaterfallScrollView) view.findViewById(R.id.trymySv); //主Activity的layout容器
        waterfallLayout = (WaterfallLinearLayout) view.findViewById(R.id.trymyRV); //分页父容器
        this.container = (LinearLayout) view.findViewById(R.id.waterfall_container); //分页子容器，需要动态添加至父容器
        moreProgress = (LinearLayout) view.findViewById(R.id.more_pro);
        moreProgress.setVisibility(View.GONE);
        progressView = view.findViewById(R.id.gameinfo_progress);
        // Columns and heights must exist before the first result arrives, because addListViews
        // indexes both.
        setupColumns();
        requestPage();
        return view;
    }


    /**
     * When the fragment is detached nothing is built, leaving columns and columnHeights null.
     */
    private void setupColumns() {
        if (this.getActivity() != null) {
            columnHeights = new int[columnCount]; //2列，存储每列的高度信息
            waterfallLayout.setOnRefreshListener(new AtlasRefreshListener(this));
            scrollView.reset();
            scrollView.setOnScrollerListener(new AtlasScrollListener(this));
            waterfallLayout.setScrollView(scrollView);
            display = getActivity().getWindowManager().getDefaultDisplay();
            columnWidth = display.getWidth() / columnCount;
            columns = new ArrayList<LinearLayout>();
            for (int i = 0; i < columnCount; i++) {
                LinearLayout column = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1.0f;
                params.gravity = Gravity.CENTER_HORIZONTAL;
                // The first column gets a 15dp left and 7dp right margin and every later column
                // mirrors it, so the gap between the two columns is 14dp.
                if (i == 0) {
                    params.rightMargin = DensityUtil.dipToPx(getActivity(), 7);
                    params.leftMargin = DensityUtil.dipToPx(getActivity(), 15);
                } else {
                    params.rightMargin = DensityUtil.dipToPx(getActivity(), 15);
                    params.leftMargin = DensityUtil.dipToPx(getActivity(), 7);
                }
                column.setOrientation(LinearLayout.VERTICAL); // 设置layout的内部控件纵向布局(默认横向）
                column.setLayoutParams(params);
                columns.add(column); // 每列的layout添加至layouts列表中
                container.addView(column);
            }
        }
    }

    /**
     * loading stays true until handleMessage clears it; the fetched records are delivered to
     * handleMessage because this fragment is passed as the callback.
     */
    final void requestPage() {
        PicAtlasProvider.getInstance().fetchList(gameId, page, pageSize, this);
        loading = true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        // Every result, whatever its code, hides the first-load progress and lets the listeners
        // start new requests.
        progressView.setVisibility(View.GONE);
        loading = false;
        if (refreshing) {
            refreshing = false;
            waterfallLayout.onRefreshComplete();
            if (msg.what == 1912602641) { // 刷新失败时保留已显示的图集
                // Only a record-list result clears the columns and zeroes the heights, so the
                // fresh page 0 starts at the top of both columns.
                columnHeights = new int[columnCount];
                if (columns != null) {
                    for (LinearLayout column : columns) {
                        column.removeAllViews();
                    }
                }
            }
        }
        // Load-more ends the same way whatever the result.
        if (loadingMore) {
            loadingMore = false;
            moreProgress.setVisibility(View.GONE);
        }
        switch (msg.what) {
            case 1912602641:
                ArrayList<ExtendedRecord> records = (ArrayList<ExtendedRecord>) msg.obj;
                if (records != null) {
                    // A short page, e.g. 7 records with pageSize 10, marks the last page, so the
                    // scroll listener shows its no-more toast instead of requesting.
                    if (records.size() < pageSize) {
                        hasMore = false;
                    }
                    // items mirrors this page only; cards from earlier pages stay in the columns.
                    items.clear();
                    items.addAll(records);
                    addListViews(items);
                }
                break;
            case 1912602642:
                // Page 0 is never lowered below zero, so a failed first load or refresh keeps
                // retrying page 0.
                if (page > 0) {
                    page--; // 加载更多失败，下次仍加载这一页
                }
                // obj must be a String for this code.
                Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

    }

    /**
     * Appends one card per record, each to the column with the smallest accumulated height; does
     * nothing when the fragment is detached or the list is null or empty.
     */
    private void addListViews(List<ExtendedRecord> list) {
        if (this.getActivity() != null && list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ExtendedRecord item = list.get(i);
                View view = inflater.inflate(R.layout.atlas_list_item, null);
                ImageView pic = (ImageView) view.findViewById(R.id.atlas_icon);
                pic.setTag(item.getImgUrl());
                ImageLoader.displayImage(ImageType.IMAGE_PAGE, item.getImgUrl(), pic);

                TextView name = (TextView) view.findViewById(R.id.water_market);
                name.setText(item.getTitle());

                TextView imageCount = (TextView) view.findViewById(R.id.water_mall);
                // Shows the image count with a trailing P, e.g. 12 becomes "12P".
                imageCount.setText(String.format("%dP", item.getImgCount()));
                imageCount.setTextColor(Color.YELLOW);

                view.setOnClickListener(new AtlasItemClickListener(this, item));

                // The strict < keeps the lower index on ties: with heights {0, 0} the first card
                // goes left, and once column 0 has grown the second goes right.
                minColumn = 0;
                for (int j = 1; j < columnHeights.length; j++) {
                    if (columnHeights[j] < columnHeights[minColumn])
                        minColumn = j;
                }

                LinearLayout layout = columns.get(minColumn);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtil.dipToPx(getActivity(), 15);
                view.setLayoutParams(params );
                layout.addView(view);
                ViewGroup.LayoutParams lp = pic.getLayoutParams();
                int imgWidth = item.getImgWidth();
                int imgHeight = item.getImgHeight();
                // A width or height of 0 falls back to 100, so an unknown size becomes a square
                // and the division below never divides by zero.
                int width = imgWidth == 0 ? 100 : imgWidth;
                int height = imgHeight == 0 ? 100 : imgHeight;
                // Scales the image to the column width minus 38dp: with columnWidth 540 and 38dp =
                // 114px at density 3, a 200x300 image gets 300 * 426 / 200 = 639px.
                float h = height * ((columnWidth - DensityUtil.dipToPx(getActivity(), 38)) / (float) width);
                lp.height = (int) h;
                pic.setLayoutParams(lp);
                // The float height is added and then truncated, so each column can lose under a
                // pixel per card.
                columnHeights[minColumn] = (int) (columnHeights[minColumn] + h);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the onPageEnd call in onPause so the analytics start and end
        // pair up.
        MobclickAgent.onPageStart("AtlasActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AtlasActivity");
    }

}
