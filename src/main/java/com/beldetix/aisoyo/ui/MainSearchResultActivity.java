/*
 * Shows search results for a keyword passed in the launching intent, and lets the user search
 * again or fetch one more page. onCreate, the search button and the Enter key each call
 * SearchProvider.search with this activity as the callback. onActionSuccess or onActionError then
 * switch between the progress layout, the failure text and the list. The isLoadingMore flag is set
 * before each request and tells the success callback whether to replace the list or append to it.
 * Tapping a row opens a detail screen chosen by the record's search type.
 */
package com.beldetix.aisoyo.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.database.SearchHistoryHelper;
import com.beldetix.aisoyo.framework.app.ActionHandlerListener;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.model.CompositeRecord;
import com.beldetix.aisoyo.provider.SearchProvider;
import com.beldetix.aisoyo.ui.adapter.SearchResultAdapter;
import com.beldetix.aisoyo.ui.game.ImageGrideActivity;
import com.beldetix.aisoyo.ui.game.VedioDetailActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainSearchResultActivity extends ListActivity implements
        View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener, ActionHandlerListener {

    private String keyword;
    private TitleWidget titleWidget;
    private ListView listView;
    private SearchResultAdapter adapter;
    private EditText searchEditText;
    private ImageView searchImage;
    private LinearLayout progressLayout;
    private TextView failText;
    private View footerContent;
    private View footerProgress;
    private TextView footerHint;
    /**
     * Shared by the adapter and the callbacks: a fresh search replaces this reference with the
     * provider's list, while a load-more appends to it in place.
     */
    private ArrayList<CompositeRecord> results = new ArrayList<CompositeRecord>();
    /**
     * Page sent to SearchProvider; every fresh search resets it to 1.
     */
    private int pageNumber = 1;
    /**
     * True while the pending request is a load-more; onActionSuccess reads it to choose between
     * replacing and appending results.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_search_result_layout);
        keyword = getIntent().getStringExtra("keyword");
        titleWidget = (TitleWidget) findViewById(R.id.main_search_titleView);
        // This adapter is not attached to the list here; onActionSuccess builds and sets a new one
        // once a first non-empty reply arrives.
        adapter = new SearchResultAdapter(this, results, keyword);
        titleWidget.setVisibility(View.VISIBLE);
        titleWidget.setTitleText("搜索");
        titleWidget.setLeftButtonVisibility(View.VISIBLE);
        titleWidget.setRightButtonVisibility(View.GONE);
        titleWidget.setOnLeftBtnClickListener(new SearchResultBackListener(this));
        listView = getListView();
        searchEditText = (EditText) findViewById(R.id.main_search_edittext);
        searchImage = (ImageView) findViewById(R.id.main_search_img);

        searchEditText.setText(keyword);

        searchImage.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        searchEditText.setOnKeyListener(this);
        progressLayout = (LinearLayout) findViewById(R.id.mainsearch_progress);
        failText = (TextView) findViewById(R.id.mainsearch_fail_tv);

        //底部
        footerContent = findViewById(R.id.xlistview_footer_content);
        footerProgress = findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) findViewById(R.id.xlistview_footer_hint_textview);//加载更多
        // The footer row works as the load-more button and is handled in onClick by its id.
        footerContent.setOnClickListener(this);

        // Until the first callback arrives, only the progress layout is visible.
        listView.setVisibility(View.GONE);
        failText.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        SearchProvider.getInstance().search(keyword, pageNumber, this);

    }

    /**
     * Sets the list's height to the sum of every row's measured height plus one divider per row,
     * so all rows take space at once. Each row is inflated anew with a null convertView and
     * measured unconstrained. Example: 3 rows of 100 px with a 2 px divider give 3*100 + 2*3 = 306
     * px. With no adapter the layout is left unchanged, and any other adapter type fails the cast.
     */
    private static void adjustListViewHeight(ListView listView) {
        SearchResultAdapter listAdapter = (SearchResultAdapter) listView.getAdapter();
        int totalHeight = 0;
        if (listAdapter != null) {
            Logger.debug("size===>", listAdapter.getCount() + "");
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            android.view.ViewGroup.LayoutParams params = listView.getLayoutParams();
            int dividerHeight = listView.getDividerHeight();
            params.height = totalHeight + dividerHeight * listAdapter.getCount();
            listView.setLayoutParams(params);
        }
    }

    /**
     * Receives one page of records from SearchProvider, cast unchecked to a list of
     * CompositeRecord. For a fresh search, a null or empty list shows the no-results text.
     * Otherwise that list becomes results, the keyword is saved to search history and a new
     * adapter is set. So the keyword is saved only when a search returns at least one record.
     */
    @Override
    public final void onActionSuccess(int reqId, Object result) {

        ArrayList<CompositeRecord> resultList = (ArrayList<CompositeRecord>) result;
        if (!isLoadingMore) {
            if (resultList == null || resultList.size() == 0) {
                failText.setVisibility(View.VISIBLE);
                failText.setText("没有您搜索的内容");
                listView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
            } else {
                results = resultList;
                progressLayout.setVisibility(View.GONE);
                failText.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                SearchHistoryHelper.getInstance(this).insertSearchKey(keyword);
                adapter = new SearchResultAdapter(this, results, keyword);
                listView.setAdapter(adapter);
                adjustListViewHeight(listView);
            }

        } else {

            //底部控件
            footerProgress.setVisibility(View.GONE);
            // After any load-more reply, with records or without, the footer becomes a
            // non-clickable end hint until a new search re-enables it.
            footerHint.setVisibility(View.VISIBLE);
            footerContent.setClickable(false);
            footerHint.setText("无更多信息");


            Logger.debug("list===>",(resultList == null ? 0 : resultList.size())+"");
            if (resultList != null && resultList.size() > 0) {
                // Appends into the same list the adapter already holds, then refreshes and
                // re-measures the list so its height grows with the new rows.
                results.addAll(resultList);
                adapter.setData(results);
                adapter.notifyDataSetChanged();
                adjustListViewHeight(listView);
            }

        }


    }

    /**
     * Any failed request, first page or load-more, hides both the list and the progress layout and
     * shows the failure text.
     */
    @Override
    public final void onActionError(int reqId, ErrorTypes error,
                                    String errorMessage) {
        failText.setVisibility(View.VISIBLE);
        failText.setText("请求失败");
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_search_img:
                keyword = searchEditText.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    Toast.makeText(this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
                } else {
                    // A new search restarts at page 1, drops old records and restores the footer
                    // so another page can be requested.
                    pageNumber = 1;
                    isLoadingMore = false;
                    results.clear();
                    //底部
                    footerHint.setVisibility(View.VISIBLE);
                    footerContent.setClickable(true);
                    footerHint.setText(R.string.xlistview_footer_hint_normal);//正常
                    // The reply arrives later through the callbacks; meanwhile the keyboard is
                    // hidden and the screen switches to the progress state.
                    SearchProvider.getInstance().search(keyword, pageNumber, this);
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    listView.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    failText.setVisibility(View.GONE);
                }
                break;
            case R.id.xlistview_footer_content:

                // Marks the pending reply as an append and requests page 2, showing the footer
                // spinner in place of its hint.
                isLoadingMore = true;
                pageNumber = 2;
                SearchProvider.getInstance().search(keyword, pageNumber, this);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                footerProgress.setVisibility(View.VISIBLE);
                footerHint.setVisibility(View.GONE);

                break;
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on the release of Enter, because onKey is called for both the press and the
        // release.
        if (event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_ENTER) {
            keyword = searchEditText.getText().toString();
            InputMethodManager imm = (InputMethodManager) v
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            // Every newline is removed and the cleaned text is written back before the empty
            // check, so text made only of newlines counts as empty. Example: "abc\n" becomes
            // "abc".
            Pattern newline = Pattern.compile("\n");
            Matcher match = newline.matcher(keyword);
            keyword = match.replaceAll("");
            searchEditText.setText(keyword);
            if (TextUtils.isEmpty(keyword)) {
                Toast.makeText(this, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
            } else {
                // Resets the paging state as the search button does, but leaves the results list
                // and the footer hint's visibility unchanged.
                isLoadingMore = false;
                footerContent.setClickable(true);
                footerHint.setText(R.string.xlistview_footer_hint_normal);
                pageNumber = 1;
                SearchProvider.getInstance().search(keyword, pageNumber, this);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                listView.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                failText.setVisibility(View.GONE);
            }
        }
        // Returning false leaves the key event unconsumed, so the EditText handles it too.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes results directly, which holds while the list has no header rows.
        CompositeRecord record = results.get(position);
        int modeltype = record.getSearchType();
        // Types 2, 3 and 7 share the web view screen; a type not listed here does nothing.
        switch (modeltype) {
            case 1://游戏
                Intent gameDetailIntent = new Intent();
                gameDetailIntent.setClass(this, GameDetailActivity.class);
                gameDetailIntent.putExtra("gameId", record.getGame().getGameId());
                gameDetailIntent.putExtra("gameModel", record.getGame());
                startActivity(gameDetailIntent);
                break;
            case 2:
            case 3:
            case 7:
                Intent webViewIntent = new Intent();
                webViewIntent.setClass(this, WebViewActivity.class);
                webViewIntent.putExtra("id", record.getArticle().getId());
                webViewIntent.putExtra("name", record.getArticle().getTitle());
                // Maps type 2 to style 1, type 3 to style 2 and type 7 to style 3; for example,
                // type 7 fails both tests and gets 3.
                webViewIntent.putExtra("style", modeltype == 2 ? 1 : (modeltype == 3 ? 2 : 3));
                startActivity(webViewIntent);
                break;
            case 4://图集
                Intent imageGrideIntent = new Intent();
                imageGrideIntent.setClass(this, ImageGrideActivity.class);
                imageGrideIntent.putExtra("detail_id", record.getAtlas().getId());
                imageGrideIntent.putExtra("name", record.getAtlas().getTitle());
                startActivity(imageGrideIntent);
                break;
            case 5://视频
                Intent vedioDetailIntent = new Intent();
                vedioDetailIntent.setClass(this, VedioDetailActivity.class);
                // Video records carry their data in the atlas model, as image sets do.
                vedioDetailIntent.putExtra("id", record.getAtlas().getId());
                vedioDetailIntent.putExtra("name", record.getAtlas().getTitle());
                vedioDetailIntent.putExtra("atlasmodel", record.getAtlas());
                startActivity(vedioDetailIntent);
                break;
            case 6://礼包
                Intent giftDetailIntent = new Intent(this, GiftDetailActivity.class);
                giftDetailIntent.putExtra("giftId", record.getGift().getId());
                startActivity(giftDetailIntent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same name so the analytics calls pair up; onPause mirrors
        // each call made here.
        MobclickAgent.onPageStart("MainSearchResultActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainSearchResultActivity");
        MobclickAgent.onPause(this);
    }

}
