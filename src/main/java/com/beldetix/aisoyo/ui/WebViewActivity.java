/*
 * Article viewer that loads an article page by id into a WebView and adds a bottom bar for
 * collecting, contributing, commenting and changing text size. onCreate reads the id, name and
 * style extras, builds the URL, and restores the saved text size and collected state. It then
 * configures and loads the WebView. After each page load ArticleWebViewClient injects a script
 * that routes image taps through the imagelistner bridge to ImagePagerActivity.
 */
package com.beldetix.aisoyo.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.database.CollectIdHelper;
import com.beldetix.aisoyo.framework.http.CacheCleaner;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.ui.game.ComCommentActivity;
import com.beldetix.aisoyo.util.Preferences;

import java.util.ArrayList;

/**
 * JavaScript is enabled because the injected image script and the imagelistner bridge both depend
 * on it.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends Activity implements View.OnClickListener {
	private TitleWidget titleWidget;
	private WebView webView;
	private WebSettings webSettings;
	private String articleId = "";
	String articleName = "";
	// 0:评测;1:新闻;2攻略;
	private int style = 0;
	/**
	 * Index 0 to 4 into the WebSettings text sizes, 2 being NORMAL; persisted under "text_size"
	 * and advanced by the text-size button.
	 */
	private int textSize = 2;
	/**
	 * Whether articleId is in the collected-id store; drives the collect button's label and
	 * selected state.
	 */
	private boolean collected = false;
	private TextView commentView;
	private TextView collectView;
	private TextView textSizeView;
	private TextView contributeView;

	private Context context;
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		this.context = this;
		// Extras must be non-null; a missing "style" reads as 0, giving the review title.
		articleId = this.getIntent().getExtras().getString("id");
		articleName = this.getIntent().getExtras().getString("name");
		style = this.getIntent().getExtras().getInt("style");
		Logger.debug("WebViewActivity", "id===>" + articleId + ";name===>" + articleName);
		// The base comes from a system property with a built-in default, and the path is appended
		// directly, so the base must end in a slash; id 42 yields base +
		// index.php/article/detail?id=42.
		url = System.getProperty(CacheCleaner.SERVER_URL_PROPERTY, CacheCleaner.DEFAULT_SERVER_URL) + "index.php/article/detail?id=" + articleId;
		Logger.debug("WebViewActivity", "mUrl===>" + url);
		textSize = Preferences.getInstance(context).getValue("text_size", textSize);
		// Collected ids are loaded once here; later toggles update the store and the collected
		// flag, not this list.
		collectedIds = CollectIdHelper.getInstance(context).selectIds();
		if (collectedIds != null && collectedIds.contains(articleId)) {
			collected = true;
		}

		titleWidget = (TitleWidget) this.findViewById(R.id.titleView);

		if (style == 1) {
			titleWidget.setTitleText("新闻");
		} else if (style == 2) {
			titleWidget.setTitleText("攻略");
		} else {
			titleWidget.setTitleText("评测");
		}

		titleWidget.setRightButtonImage(R.drawable.fenxiang);
		titleWidget.setOnLeftBtnClickListener(new WebViewBackListener(this));
		titleWidget.setOnRightBtnClickListener(new ShareClickListener2(this));
		collectView = (TextView) this.findViewById(R.id.img_collect);
		collectView.setOnClickListener(this);
		collectView.setSelected(collected);
		if (collected) {
			collectView.setText(R.string.game_collected);
		} else {
			collectView.setText(R.string.more_collect);
		}
		contributeView = (TextView) this.findViewById(R.id.img_contribute);
		contributeView.setOnClickListener(this);
		commentView = (TextView) this.findViewById(R.id.comment_img);
		commentView.setOnClickListener(this);
		textSizeView = (TextView) this.findViewById(R.id.download_img);
		textSizeView.setOnClickListener(this);
		webView = (WebView) this.findViewById(R.id.webview);
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setNeedInitialFocus(false);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLoadWithOverviewMode(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setDomStorageEnabled(true);
		// Must run after webSettings is assigned above, since it writes through that field.
		applyTextSize();
		webView.setWebViewClient(new ArticleWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		// The name must stay imagelistner, as the script injected in onPageFinished calls
		// window.imagelistner.openImage.
		webView.addJavascriptInterface(new AddJavascriptInterface(WebViewActivity.this), "imagelistner");
		webView.loadUrl(url);
	}

	/**
	 * Maps textSize to a WebSettings.TextSize, e.g. 0 to SMALLEST and 4 to LARGEST; any value
	 * outside 0 to 4, such as a bad stored preference, falls back to NORMAL.
	 */
	private void applyTextSize() {
		switch (textSize) {
		case 0:
			webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
			break;
		case 1:
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 2:
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 3:
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
			break;
		case 4:
			webSettings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		default:
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		}
	}

	final class ArticleWebViewClient extends WebViewClient {
		private WebViewActivity activity = WebViewActivity.this;

		/**
		 * Returning the default lets the WebView load each link itself instead of handing it to
		 * another app.
		 */
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		/**
		 * The script joins all image src values with the separator <img>, e.g. a, b, c become
		 * a<img>b<img>c, and makes each image pass that string plus its own alt to openImage.
		 */
		public final void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Makes every image on the page open the image pager with all image urls when tapped
			activity.webView
					.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); var urls = \"\"; for(var j=0;j<objs.length;j++)  {    if(urls.length>0)     {       urls=urls+\"<img>\"+ objs[j].src;      }    else         {       urls=urls+objs[j].src;        }}for(var i=0;i<objs.length;i++)  {    objs[i].onclick=function()      {                window.imagelistner.openImage(urls,this.alt);      }  }})()");
		}

		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onClick(View v) {
		// Toggles collected, adds or deletes articleId in the collect-id store, and updates the
		// label and selected state to match.
		if (v == collectView) {
			if (collected) {
				collected = false;
				CollectIdHelper.getInstance(context).deleteId(articleId);
				collectView.setText(R.string.more_collect);
				collectView.setSelected(collected);
			} else {
				collected = true;
				CollectIdHelper.getInstance(context).addId(articleId);
				collectView.setText(R.string.game_collected);
				collectView.setSelected(collected);
			}
		}
		if (v == contributeView) {
			// Contributing requires the isautologin preference to be true; otherwise a dialog
			// offers login or registration instead.
			if (Preferences.getInstance(getApplicationContext()).getValue("isautologin", false)) {
				startActivity(new Intent(context, ContributeActivity.class));
			} else {
				new AlertDialog.Builder(this).setTitle("我的投稿\n继续操作需要登录").setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("登录", new LoginDialogListener2(this)).setNegativeButton("注册", new RegisterDialogListener2(this))
						.show();
			}
		}
		if (v == commentView) {
			Intent intent = new Intent();
			intent.putExtra("id", articleId);
			intent.setClass(context, ComCommentActivity.class);
			startActivity(intent);
		}
		if (v == textSizeView) {
			// Cycles 0 to 4 and wraps: 2 becomes 3, 4 becomes 5 % 5 = 0; the value is saved and
			// applied at once.
			textSize = textSize + 1;
			textSize = textSize % 5;
			Preferences.getInstance(context).setValue("text_size", textSize);
			applyTextSize();
			webView.refreshDrawableState();
		}
	}

	@Override
	protected void onResume() {
		titleWidget.getTitleView().requestFocus();
		super.onResume();
		MobclickAgent.onPageStart("WebViewActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
		}
		// Replacing the layout with an empty View removes the destroyed WebView from the
		// activity's view tree.
		setContentView(new View(context));
	}

	private ArrayList<String> collectedIds;

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WebViewActivity");
		MobclickAgent.onPause(this);
	}

	public class AddJavascriptInterface {
		private Context context;

		public AddJavascriptInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String urls, String index) {
			System.out.println(urls);
			Intent intent = new Intent();
			intent.putExtra("imageurl", urls);
			// 图片没有数字的 alt 时从第一张开始
			intent.putExtra("index", index != null && index.matches("[0-9]{1,9}") ? Integer.parseInt(index) - 1 : 0);
			intent.putExtra("id", articleId);
			intent.setClass(context, ImagePagerActivity.class);
			context.startActivity(intent);
		}
	}
}
