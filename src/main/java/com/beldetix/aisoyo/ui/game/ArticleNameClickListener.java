/*
 * Click handler that opens the game's 评测 article in WebViewActivity. It passes the article id and
 * name taken from the ProductDetail it was built with, plus style 0, which is the 评测 type in
 * StrategyAdapter's type list.
 */
package com.beldetix.aisoyo.ui.game;

import android.content.Intent;
import android.view.View;

import com.beldetix.aisoyo.model.ProductDetail;
import com.beldetix.aisoyo.ui.WebViewActivity;

final class ArticleNameClickListener implements View.OnClickListener {
    private GameInfoFragment fragment;
    private final ProductDetail gameInfo;

    ArticleNameClickListener(GameInfoFragment fragment, ProductDetail gameInfo) {
        this.fragment = fragment;
        this.gameInfo = gameInfo;
    }

    @Override
    public final void onClick(View v) {
        // 打开游戏的评测文章
        Intent intent = new Intent();
        intent.putExtra("id", gameInfo.getArticleId());
        intent.putExtra("name", gameInfo.getArticleName());
        intent.putExtra("style", 0);
        intent.setClass(fragment.getActivity(), WebViewActivity.class);
        fragment.startActivity(intent);
    }
}
