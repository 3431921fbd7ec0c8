/*
 * Opens ImagePagerActivity for a tapped screenshot, passing the game's first five image urls as
 * one string, the tapped index and the fragment's gameId.
 */
package com.beldetix.aisoyo.ui.game;

import android.content.Intent;
import android.view.View;

import com.beldetix.aisoyo.ui.ImagePagerActivity;

import java.util.ArrayList;

final class ImageClickListener implements View.OnClickListener
{
    private GameInfoFragment fragment;
    private final ArrayList imageUrls;
    private final int index;

    ImageClickListener(GameInfoFragment fragment, ArrayList imageUrls, int index)
    {
        this.fragment = fragment;
        this.imageUrls = imageUrls;
        this.index = index;
    }

    @Override
    public final void onClick(View view)
    {
        // join at most five urls with "<img>" as separator
        String url = "";
        // e.g. urls a, b and c give "a<img>b<img>c"; the cap of five matches the screenshots
        // GameInfoFragment shows.
        for (int i = 0; i < (imageUrls.size() > 5 ? 5 : imageUrls.size()); i++){
            String item = (String)imageUrls.get(i);
            if(url.equals("")){
                url += item;
            }else{
                url += "<img>" + item;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("imageurl", url);
        intent.putExtra("index", index);
        intent.putExtra("id", fragment.gameId);
        intent.setClass(fragment.getActivity(), ImagePagerActivity.class);
        fragment.startActivity(intent);
    }
}
