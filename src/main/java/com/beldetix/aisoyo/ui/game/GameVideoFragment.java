/*
 * Lays out a game's videos in a two-column waterfall. onCreateView builds the columns and sends
 * the first page request. handleMessage adds each returned video to whichever column is currently
 * shortest, as tracked in columnHeights by summing cover heights. The package-private refreshing,
 * loading, hasMore and page fields are state open to the refresh and scroll listeners in this
 * package. A reply that ends a refresh clears the columns only when it carries data.
 */
package com.beldetix.aisoyo.ui.game;

import android.os.Bundle;
import android.os.Message;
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
import com.beldetix.aisoyo.provider.AtlasProvider;

import java.util.ArrayList;

/*
 * 游戏详情的“游戏视频”页：视频排成两列瀑布流，下拉刷新，滚到底部加载更多，点一个进入视频详情
 */
public class GameVideoFragment extends AbstractFragment {
    private View progressView;
    private WaterfallLinearLayout waterfallLayout;
    private ArrayList<LinearLayout> columns = new ArrayList<LinearLayout>();
    /**
     * Estimated pixel height per column, counting only cover images; titles and margins are not
     * added.
     */
    private int[] columnHeights;
    private int columnWidth;
    private int columnCount = 2;
    LinearLayout moreProgress;
    private LayoutInflater inflater;
    boolean refreshing = false;
    boolean loading = false;
    boolean hasMore = true;
    int page = 0;
    private int pageSize = 10;
    private String gameId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gameId = getArguments().getString("gameId");
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.atlas_layout, container, false);
        WaterfallScrollView scrollView = (WaterfallScrollView) view.findViewById(R.id.trymySv);
        waterfallLayout = (WaterfallLinearLayout) view.findViewById(R.id.trymyRV);
        LinearLayout columnContainer = (LinearLayout) view.findViewById(R.id.waterfall_container);
        moreProgress = (LinearLayout) view.findViewById(R.id.more_pro);
        moreProgress.setVisibility(View.GONE);
        progressView = view.findViewById(R.id.gameinfo_progress);

        waterfallLayout.setOnRefreshListener(new VideoRefreshListener(this));
        scrollView.setOnScrollerListener(new VideoScrollListener(this));
        waterfallLayout.setScrollView(scrollView);
        columnHeights = new int[columnCount];
        // Splits the screen width evenly, so 1080 px gives 540 per column; addVideoView computes
        // each cover height from this.
        columnWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() / columnCount;
        for (int i = 0; i < columnCount; i++) {
            LinearLayout column = new LinearLayout(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            // The first column gets 15 dip on its outer left and 7 on the right, and the second
            // gets the mirror image. The outer edges are therefore 15 dip and the gap between the
            // columns is 14 dip.
            params.leftMargin = DensityUtil.dipToPx(getActivity(), i == 0 ? 15 : 7);
            params.rightMargin = DensityUtil.dipToPx(getActivity(), i == 0 ? 7 : 15);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setLayoutParams(params);
            columns.add(column);
            columnContainer.addView(column);
        }
        requestPage();
        return view;
    }

    /**
     * loading stays true until handleMessage clears it on any reply.
     */
    final void requestPage() {
        loading = true;
        AtlasProvider.getInstance().fetchList(gameId, page, pageSize, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        progressView.setVisibility(View.GONE);
        moreProgress.setVisibility(View.GONE);
        loading = false;
        // The refresh indicator is closed on any reply. Old videos are removed only when new ones
        // arrived, and columnHeights is zeroed with them so placement starts level.
        if (refreshing) {
            refreshing = false;
            waterfallLayout.onRefreshComplete();
            if (msg.what == 1912602643) { // 刷新失败时保留已显示的视频
                columnHeights = new int[columnCount];
                for (LinearLayout column : columns) {
                    column.removeAllViews();
                }
            }
        }
        switch (msg.what) {
        case 1912602643:
            ArrayList<ExtendedRecord> videos = (ArrayList<ExtendedRecord>) msg.obj;
            // A page shorter than pageSize, say 6 of 10, marks the end of the list.
            if (videos.size() < pageSize) {
                hasMore = false;
            }
            for (ExtendedRecord video : videos) {
                addVideoView(video);
            }
            break;
        case 1912602644:
            if (page > 0) {
                page--; // 加载更多失败，下次仍加载这一页
            }
            Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }

    // 视频加到当前最矮的一列，封面按原图比例缩放
    private void addVideoView(ExtendedRecord video) {
        View view = inflater.inflate(R.layout.atlas_list_item, null);
        ImageView pic = (ImageView) view.findViewById(R.id.atlas_icon);
        ImageLoader.displayImage(ImageType.IMAGE_PAGE, video.getImgUrl(), pic);
        ((TextView) view.findViewById(R.id.water_market)).setText(video.getTitle());
        view.findViewById(R.id.water_mall).setVisibility(View.GONE);
        view.setOnClickListener(new VideoItemClickListener(this, video));

        // The strict < means ties go to the lower index, so with equal heights the left column is
        // filled first.
        int shortest = 0;
        for (int j = 1; j < columnHeights.length; j++) {
            if (columnHeights[j] < columnHeights[shortest]) {
                shortest = j;
            }
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dipToPx(getActivity(), 15);
        view.setLayoutParams(params);
        columns.get(shortest).addView(view);
        // Missing sizes count as 100, so a record with both sizes 0 gets a square cover.
        int width = video.getImgWidth() == 0 ? 100 : video.getImgWidth();
        int height = video.getImgHeight() == 0 ? 100 : video.getImgHeight();
        // Scales the image to the column width minus 38 dip of padding. If that leaves 464 px, a
        // 400×300 image becomes 300 × 464 / 400 = 348 px high.
        float h = height * ((columnWidth - DensityUtil.dipToPx(getActivity(), 38)) / (float) width);
        ViewGroup.LayoutParams lp = pic.getLayoutParams();
        lp.height = (int) h;
        pic.setLayoutParams(lp);
        // The sum is truncated after the float is added, so each add loses less than one pixel
        // from the column total.
        columnHeights[shortest] = (int) (columnHeights[shortest] + h);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GameVideoActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GameVideoActivity");
    }
}
