/*
 * Shows the about page: a title bar whose left button closes the activity, and a version line
 * built from the installed package's versionName. onResume and onPause send matching page start
 * and end calls to the Umeng analytics agent.
 */
package com.beldetix.aisoyo.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.components.TitleWidget;

/**
 * 关于我们：当前版本与简介
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aboutus_layout);
        TitleWidget titleWidget = (TitleWidget) findViewById(R.id.titleView);
        titleWidget.setTitleText("关于我们");
        titleWidget.setRightButtonVisibility(View.GONE);
        titleWidget.setOnLeftBtnClickListener(new AboutUsBackListener(this));
        // Starts empty so that if the package lookup fails, the version line still formats, just
        // with a blank version.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.versiontext)).setText(getString(R.string.about_versions, versionName));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so the two calls pair
        // up.
        MobclickAgent.onPageStart("AboutUsActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AboutUsActivity");
        MobclickAgent.onPause(this);
    }
}
