/*
 * Share-composition screen. onCreate reads a media code, article text and image URLs from the
 * launching intent, picks the social platform, and fills an editable box with a default message
 * from a string resource plus a live character count. The text callbacks roll an edit back when it
 * passes the limit, and image taps keep at most one picture selected. The submit button builds
 * platform-specific content on the shared UMSocialService from the edited text and selected image,
 * then shares directly with ShareSnsPostListener. onActivityResult passes SSO results back through
 * the same service.
 */
package com.beldetix.aisoyo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMYXHandler;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWebPage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.media.YiXinCircleShareContent;
import com.umeng.socialize.media.YiXinShareContent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;
import com.beldetix.aisoyo.ui.adapter.ShareImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareSubmitActivity extends Activity implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * onCreate adds platform config to this service, onClick sets its content and shares, and
	 * onActivityResult looks up SSO handlers in its config.
	 */
	private UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * Stays null when the media extra is missing or outside codes 1 to 7.
	 */
	SHARE_MEDIA shareMedia = null;
	private TitleWidget titleWidget;
	private int mediaType;
	private EditText editText;
	private TextView currentCountView;
	private TextView maxCountView;
	private Button submitButton;
	private String shareTitle = "",article = "";
	/**
	 * Captured in beforeTextChanged so onTextChanged can restore it when an edit goes over
	 * maxLength.
	 */
	private String lastText;
	/**
	 * 200 by default, lowered to 140 for the TENCENT and SINA targets (codes 6 and 7).
	 */
	private int maxLength = 200;
	private GridView imageGrid;
	private String[] imageUrls;
	private ShareImageAdapter imageAdapter;
	private String shareText = "", defaultText;
	private ArrayList<String> selectedImages;
	/**
	 * The single picked image, or null; onClick attaches it only when DensityUtil.isEmpty does not
	 * hold for it.
	 */
	private String selectedImage;
	/**
	 * A value of 2 selects the alternate default text, whose format is given one argument instead
	 * of three.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_submit_layout);
		// -1 when the extra is absent, which falls to the default branch of the switch below.
		mediaType = getIntent().getIntExtra("media", -1);
		article = getIntent().getStringExtra("article");
		imageUrls = getIntent().getStringArrayExtra("imgurls");
		type = getIntent().getIntExtra("type", 0);
		defaultText = (type == 2 ? getResources().getString(
				R.string.share_more_default) : getResources().getString(
				R.string.share_default_text));
		editText = (EditText) findViewById(R.id.share_submit_et);
		currentCountView = (TextView) findViewById(R.id.share_submit_current_tv);
		maxCountView = (TextView) findViewById(R.id.share_submit_max_tv);
		submitButton = (Button) findViewById(R.id.share_submit_btn);
		submitButton.setOnClickListener(this);
		titleWidget = (TitleWidget) findViewById(R.id.share_submit_titleView);
		imageGrid = (GridView) findViewById(R.id.share_img_gridview);
		// The grid is hidden when there are no URLs or only one entry that is an empty string; in
		// that case imageAdapter is never created.
		if (null == imageUrls || imageUrls.length <= 0 || (imageUrls.length == 1 && imageUrls[0].equals(""))) {
			imageGrid.setVisibility(View.GONE);
		} else {
			imageGrid.setVisibility(View.VISIBLE);
			imageAdapter = new ShareImageAdapter(this,imageUrls);
			imageAdapter.setSelectable(true);
			imageAdapter.notifyDataSetChanged();
			imageGrid.setAdapter(imageAdapter);
			// 图片横向排成一行
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;
			// Width is image count × 210dp so all images fit one row. For example, 3 images at
			// density 2.0 give 3*210*2 = 1260 px, while each 200dp column leaves 10dp for spacing.
			int width = (int) (imageUrls.length * 210 * density);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 0, 5, -5);
			imageGrid.setLayoutParams(params);
			imageGrid.setColumnWidth((int) (200 * density));
			imageGrid.setStretchMode(GridView.NO_STRETCH);
			imageGrid.setHorizontalSpacing(10);
			imageGrid.setNumColumns(imageUrls.length);
			imageGrid.setOnItemClickListener(this);
		}
		// Each case sets the platform, the default text and the title bar text. With type 2 the
		// format gets only the account name; otherwise it gets the account name, the article and
		// an addressee word, "你" for one person or "大家" for everyone.
		switch (mediaType) {
		case 1:
			shareMedia = SHARE_MEDIA.WEIXIN;
			shareText = type == 2 ? String.format(defaultText, "游戏宝") : String.format(defaultText, "游戏宝", article, "你");
			shareTitle = "分享到微信";
			break;
		case 2:
			shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
			shareText = type == 2 ? String.format(defaultText, "游戏宝") : String.format(defaultText, "游戏宝", article,"大家");
			shareTitle = "分享到微信朋友圈";
			break;
		case 3:
			shareMedia = SHARE_MEDIA.QQ;
			// 添加腾讯平台
			socialService.getConfig().supportQQPlatform(this,"http://www.gamehub.example/");
			shareText = type == 2 ? String.format(defaultText, "游戏宝") : String.format(defaultText, "@游戏宝-GameBox", article,"你");
			shareTitle = "分享到QQ好友";
			break;
		case 4:
			shareMedia = SHARE_MEDIA.YIXIN;
			shareText = type == 2 ? String.format(defaultText, "游戏宝") : String.format(defaultText, "游戏宝", article,"你");
			shareTitle = "分享到易信";
			break;
		case 5:
			shareMedia = SHARE_MEDIA.YIXIN_CIRCLE;
			shareText = type == 2 ? String.format(defaultText, "游戏宝") : String.format(defaultText, "游戏宝", article,"大家");
			shareTitle = "分享到易信朋友圈";
			break;
		case 6:
			maxLength = 140;
			shareMedia = SHARE_MEDIA.TENCENT;
			shareText = type == 2 ? String.format(defaultText, "@游戏宝-GameBox") : String.format(defaultText, "@游戏宝-GameBox", article,"大家");
			shareTitle = "分享到腾讯微博";
			break;
		case 7:
			maxLength = 140;
			shareMedia = SHARE_MEDIA.SINA;
			shareText = type == 2 ? String.format(defaultText, "@游戏宝-游戏助手") : String.format(defaultText, "@游戏宝-游戏助手", article,"大家");
			// The SINA target also adds a follow entry for that media on the service config.
			socialService.getConfig().addFollow(shareMedia,"1234567890");
			shareTitle = "分享到新浪微博";
			break;
		default:
			break;
		}
		// The text is set before the watcher is added, so this initial fill does not run the
		// length check or roll back.
		editText.setText(shareText);
		maxCountView.setText(" /" + maxLength);
		// The counter starts at the length of the default text.
		currentCountView.setText(editText.getText().toString().length() + "");
		editText.addTextChangedListener(this);
		titleWidget.setVisibility(View.VISIBLE);
		titleWidget.setTitleText(shareTitle);
		titleWidget.setLeftButtonVisibility(View.VISIBLE);
		titleWidget.setRightButtonVisibility(View.INVISIBLE);
		titleWidget.setOnLeftBtnClickListener(new ShareSubmitBackListener(this));
	}
	@Override
	public void onClick(View view) {
		// The installed packages are scanned for the QQ client package name. A missing client only
		// shows a toast, and sharing still goes ahead below.
		if(shareMedia.equals(SHARE_MEDIA.QQ)){
			boolean qqInstalled = false;
			List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);  
			for(int i=0;i<packages.size();i++) 
			{
				if ("com.tencent.mobileqq".equals(packages.get(i).packageName))  
				{
					qqInstalled = true;
				}
			}
			if(!qqInstalled)
			{
				Toast.makeText(ShareSubmitActivity.this, "请安装手机QQ客户端...", Toast.LENGTH_SHORT).show();
			}
		}

		// Each branch reads the current edited text and the selected image. The WeChat and YiXin
		// branches register their platform now and wrap the text, plus the image when one is
		// picked, in that platform's content type.
		if (shareMedia.equals(SHARE_MEDIA.WEIXIN)) {
			String shareStr = editText.getText().toString();
			String imgPath = selectedImage;
			// 添加微信平台
			socialService.getConfig().supportWXPlatform(this, "YOUR_WEIXIN_APP_ID", "http://www.gamehub.example").setWXTitle("游戏宝分享");
			WeiXinShareContent weixinContent;
			if(DensityUtil.isEmpty(imgPath))
			{
				weixinContent = new WeiXinShareContent();
			}else
			{
				weixinContent = new WeiXinShareContent(new UMImage(this, imgPath));
			}
			weixinContent.setShareContent(shareStr);
			socialService.setShareMedia(weixinContent);
		} else if (shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
			String shareStr = editText.getText().toString();
			String imgPath = selectedImage;
			// 添加微信朋友圈
			socialService.getConfig().supportWXCirclePlatform(this,
					"YOUR_WEIXIN_APP_ID", "http://www.gamehub.example").setCircleTitle(
					"游戏宝分享");
			CircleShareContent circleMedia;
			if(DensityUtil.isEmpty(imgPath))
			{
				circleMedia = new CircleShareContent();
			}else
			{
				circleMedia = new CircleShareContent(new UMImage(this, imgPath));
			}
			circleMedia.setShareContent(shareStr);
			socialService.setShareMedia(circleMedia);
		} else if (shareMedia.equals(SHARE_MEDIA.YIXIN)) {
			String shareStr = editText.getText().toString();
			String imgPath = selectedImage;
			// 添加易信平台
			UMYXHandler yixinHandler = new UMYXHandler(this, "YOUR_YIXIN_APP_ID");
			yixinHandler.addToSocialSDK();
			
			// YiXin shares a web page whose description is the edited text and whose thumbnail is
			// the selected image, if any.
			UMWebPage page = new UMWebPage("http://www.gamehub.example");
			page.setTitle("游戏宝分享");
			page.setDescription(shareStr);
			if(!DensityUtil.isEmpty(imgPath))
			{
				page.setThumb(new UMImage(this, imgPath));
			}
			YiXinShareContent media = new YiXinShareContent();
			socialService.setShareMedia(media);
			media.setShareMedia(page);
			media.setTargetUrl("http://www.gamehub.example");
		} else if (shareMedia.equals(SHARE_MEDIA.YIXIN_CIRCLE)) {
			String shareStr = editText.getText().toString();
			String imgPath = selectedImage;
			// 添加易信朋友圈
			new UMYXHandler(this, "YOUR_YIXIN_APP_ID", true).addToSocialSDK();
			UMWebPage page = new UMWebPage("http://www.gamehub.example");
			page.setTitle("游戏宝分享");
			page.setDescription(shareStr);
			if(!DensityUtil.isEmpty(imgPath))
			{
				page.setThumb(new UMImage(this, imgPath));
			}
			
			YiXinCircleShareContent circleMedia = new YiXinCircleShareContent();
			socialService.setShareMedia(circleMedia);
			circleMedia.setShareMedia(page);
			circleMedia.setTargetUrl("http://www.gamehub.example");
		} else {
			// QQ, TENCENT, SINA and any other media take plain text plus a UMImage built from
			// selectedImage, which is null when no image is picked.
			socialService.setShareContent(editText.getText().toString());
			socialService.setShareMedia(new UMImage(this, selectedImage));
		}
		// Shares straight to the chosen platform; ShareSnsPostListener receives the outcome.
		socialService.directShare(this, shareMedia,
				new ShareSnsPostListener(this));
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Runs before every change, so lastText always holds the text as it was just before the
		// current edit.
		lastText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int length = editText.getText().toString().length();
		currentCountView.setText(length + "");
		// 超出字数限制时恢复为修改前的内容
		if (length >= maxLength + 1) {
			int index = lastText.length();
			editText.setText(lastText);
			editText.setSelection(index);
			Toast.makeText(ShareSubmitActivity.this, "字数超过了最大限制！",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only requests with a registered SSO handler for this requestCode are forwarded; other
		// results are ignored here.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause, so the two calls stay paired for each
		// visible period.
		MobclickAgent.onPageStart("ShareSubmitActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();        
		MobclickAgent.onPageEnd("ShareSubmitActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 最多只能选择一张图片
		selectedImages = imageAdapter.getSelectedList();
		selectedImage = imageAdapter.getItem(position).toString();
		if(selectedImages.size() <= 0)
		{
			if(selectedImages.contains(selectedImage))
			{
				selectedImages.remove(selectedImage);
			}else
			{
				selectedImages.add(selectedImage);
				imageAdapter.setSelectedList(selectedImages);
				imageAdapter.notifyDataSetChanged();
			}
		}else
		{
			if(selectedImages.contains(selectedImage))
			{
				selectedImages.remove(selectedImage);
				imageAdapter.notifyDataSetChanged();
			}else
			{
				Toast.makeText(this, "已选择一张图片,请先取消！", Toast.LENGTH_SHORT).show();
			}
		}
		// 分享的是选中的那张，没有选中时不带图片
		selectedImage = selectedImages.size() > 0 ? selectedImages.get(0) : null;
	}
}
