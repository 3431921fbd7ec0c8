/*
 * Shows one game's detail page: onCreateView inflates the layout, binds the views it later fills,
 * and asks GameDetailProvider for the details of the gameId argument, passing the fragment itself.
 * handleMessage switches on msg.what and renders whatever the Message's obj carries. A detail
 * message fills the screenshots, text rows, rating distribution and the user's own rating. A
 * rating message redraws only the distribution and locks the rating controls, and two other codes
 * show obj as a toast. onResume and onPause bracket the page for analytics.
 */
package com.beldetix.aisoyo.ui.game;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.beldetix.aisoyo.R;
import com.beldetix.aisoyo.framework.ImageLoader;
import com.beldetix.aisoyo.framework.ImageLoader.ImageType;
import com.beldetix.aisoyo.framework.log.Logger;
import com.beldetix.aisoyo.framework.app.AbstractFragment;
import com.beldetix.aisoyo.model.ProductDetail;
import com.beldetix.aisoyo.model.RatingStats;
import com.beldetix.aisoyo.provider.GameDetailProvider;
import com.beldetix.aisoyo.ui.GameDetailActivity;

import java.util.ArrayList;

public class GameInfoFragment extends AbstractFragment
{

    /**
     * Package-private rating controls; in the detail case either the bar becomes editable with a
     * change listener, or it is locked and shows the stored rating.
     */
    android.widget.RatingBar myRatingBar;
    android.widget.TextView myRatingTv;
    android.widget.TextView myRatingRankTv;
    android.widget.TextView myRatingBtn;

    private View commentAllView;
    private android.widget.TextView commentCountTv;

    private View gameInfoProgress;

    private android.widget.TextView articleNameTv;
    private android.widget.TextView introduceTv;
    private android.widget.TextView moneyTv;
    private android.widget.TextView developTv;
    private android.widget.TextView typeTv;
    private android.widget.TextView aversionTv;
    private android.widget.TextView iversionTv;
    private android.widget.TextView languageTv;
    private android.widget.TextView aFirmwareTv;
    private android.widget.TextView iFirmwareTv;
    private android.widget.TextView gamePjfTv;
    private android.widget.TextView gameTjzTv;
    private android.widget.ProgressBar fiveProgress;
    private android.widget.TextView fiveTv;

    private android.widget.ProgressBar fourProgress;
    private android.widget.TextView   fourTv;

    private android.widget.ProgressBar threeProgress;
    private android.widget.TextView    threeTv;

    private android.widget.ProgressBar twoProgress;
    private android.widget.TextView    twoTv;

    private android.widget.ProgressBar oneProgress;
    private android.widget.TextView    oneTv;

    /**
     * Latest detail object; replaced on each detail message and left null if that message carries
     * none.
     */
    private ProductDetail gameInfo = null;

    /**
     * Row that screenshot ImageViews are appended to, one view per url, capped at five.
     */
    private android.widget.LinearLayout imageLayout = null;

    /**
     * Package-private so ImageClickListener can read it; it is also handed to the rating submit
     * listener.
     */
    String gameId = "";
    String gameTitle = "";
    String gameSubtitle = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Requires arguments holding "gameId"; the same id is sent to the provider below and later
        // to the listeners.
        gameId = getArguments().getString("gameId");
        View view = inflater.inflate(R.layout.game_info_layout, container, false);
        imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);
        articleNameTv = (TextView) view.findViewById(R.id.article_name);
        introduceTv = (TextView) view.findViewById(R.id.introduce);

        moneyTv = (TextView) view.findViewById(R.id.momeyTv);
        developTv = (TextView) view.findViewById(R.id.developTv);
        typeTv = (TextView) view.findViewById(R.id.typeTv);
        aversionTv = (TextView) view.findViewById(R.id.AversionTv);
        iversionTv = (TextView) view.findViewById(R.id.IversionTv);
        languageTv = (TextView) view.findViewById(R.id.languageTv);
        aFirmwareTv = (TextView) view.findViewById(R.id.AfirmwareTv);
        iFirmwareTv = (TextView) view.findViewById(R.id.IfirmwareTv);
        gamePjfTv = (TextView) view.findViewById(R.id.game_pjf);
        gameTjzTv = (TextView) view.findViewById(R.id.game_tjz);
        fiveProgress = (ProgressBar) view.findViewById(R.id.five_progress);
        fourProgress = (ProgressBar) view.findViewById(R.id.four_progress);
        threeProgress = (ProgressBar) view.findViewById(R.id.three_progress);
        twoProgress = (ProgressBar) view.findViewById(R.id.two_progress);
        oneProgress = (ProgressBar) view.findViewById(R.id.one_progress);

        fiveTv = (TextView) view.findViewById(R.id.fiveTv);
        fourTv = (TextView) view.findViewById(R.id.fourTv);
        threeTv = (TextView) view.findViewById(R.id.threeTv);
        twoTv = (TextView) view.findViewById(R.id.twoTv);
        oneTv = (TextView) view.findViewById(R.id.oneTv);

        myRatingTv = (android.widget.TextView) view.findViewById(R.id.my_rating);
        myRatingRankTv = (android.widget.TextView) view.findViewById(R.id.my_rating_rank);
        myRatingBar = (android.widget.RatingBar) view.findViewById(R.id.my_rating_bar);
        myRatingBtn = (android.widget.TextView) view.findViewById(R.id.my_rating_btn);

        commentAllView = view.findViewById(R.id.comment_all);

        commentCountTv = (TextView) view.findViewById(R.id.comment_count);

        gameInfoProgress = view.findViewById(R.id.gameinfo_progress);


        // Issued only after every view field is bound, because handleMessage writes into those
        // fields.
        GameDetailProvider.getInstance().requestDetail(gameId, this);
        return view;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Any reply, success or error, ends the loading state, so the spinner is hidden before the
        // switch and even for unknown codes.
        gameInfoProgress.setVisibility(View.GONE);

        switch(msg.what)
        {
        // rating submitted: show the updated rating distribution
        case 1912602645:
            // The stats hold one percentage per star count, each written both as bar progress and
            // as text; e.g. getFiveRating() of 60 gives progress 60 and the text "60%".
            RatingStats ratingStats = (RatingStats)msg.obj;
            // Locks the controls the same way as the already-rated branch of the detail case, so
            // the button and bar no longer accept input.
            myRatingBtn.setText("你已评分");
            myRatingBtn.setClickable(false);
            myRatingBar.setIsIndicator(true);

            fiveProgress.setProgress(ratingStats.getFiveRating());
            fourProgress.setProgress(ratingStats.getFourRating());
            threeProgress.setProgress(ratingStats.getThreeRating());
            twoProgress.setProgress(ratingStats.getTwoRating());
            oneProgress.setProgress(ratingStats.getOneRating());

            fiveTv.setText(String.valueOf(ratingStats.getFiveRating())+"%");
            fourTv.setText(String.valueOf(ratingStats.getFourRating())+"%");
            threeTv.setText(String.valueOf(ratingStats.getThreeRating())+"%");
            twoTv.setText(String.valueOf(ratingStats.getTwoRating())+"%");
            oneTv.setText(String.valueOf(ratingStats.getOneRating())+"%");
            break;
        // game details loaded
        case 1912602647:
            gameInfo = (ProductDetail) msg.obj;

            if(gameInfo!=null){
                // Rendering is skipped when the fragment has no activity, since getActivity() is
                // needed for the ImageViews, the dp conversions and the listeners.
                if(getActivity()!=null)
                {
                    // A static field of GameDetailActivity, so the orientation is shared through
                    // the class rather than passed to an instance.
                    GameDetailActivity.screenOrientation = gameInfo.getScreenOrientation();
                    ArrayList<String> imageUrls = gameInfo.getImageUrls();
                    RatingStats gameRatingStats = gameInfo.getRatingStats();
                    String recommendDesc = "";
                    // Levels 0 to 3 each get their own label and any other value, negative or
                    // above 3, falls to the last; e.g. level 2 yields the third label.
                    if(gameInfo.getRecommendLevel()==0) {
                        recommendDesc = "吐血推荐";
                    }else if(gameInfo.getRecommendLevel()==1) {
                        recommendDesc = "不容错过";
                    }else if(gameInfo.getRecommendLevel()==2) {
                        recommendDesc = "值得一玩";
                    }else if(gameInfo.getRecommendLevel()==3) {
                        recommendDesc = "有点坑爹";
                    }else {
                        recommendDesc = "无法忍受";
                    }
                    float myRating = gameInfo.getMyRating();
                    if(imageUrls!=null){
                        // at most five screenshots are shown
                        for (int index = 0; index < (imageUrls.size()>5?5:imageUrls.size()); index++){
                            String url = imageUrls.get(index);
                            Logger.debug("GameInfoActivity", "url====>"+url);
                            ImageView imageView = new ImageView(getActivity());
                            LinearLayout.LayoutParams layoutParams = null;
                            // "1" means landscape screenshots
                            if(gameInfo.getScreenOrientation().equals("1")) {
                                // Landscape shots are 240 by 135 dp and portrait shots swap the
                                // two, both converted to pixels for the screen density.
                                layoutParams = new LinearLayout.LayoutParams(
                                        DensityUtil.dipToPx(getActivity(), 240.0F),
                                        DensityUtil.dipToPx(getActivity(), 135.0F));
                            } else {
                                layoutParams = new LinearLayout.LayoutParams(
                                        DensityUtil.dipToPx(getActivity(), 135.0F),
                                        DensityUtil.dipToPx(getActivity(), 240.0F));
                            }
                            // The left, top and right margins are 5 dp each, and the bottom margin
                            // is 0.
                            layoutParams.setMargins(DensityUtil.dipToPx(getActivity(), 5.0F), DensityUtil.dipToPx(getActivity(), 5.0F),
                                    DensityUtil.dipToPx(getActivity(), 5.0F), 0);
                            imageView.setLayoutParams(layoutParams);
                            // Placeholder drawable that stays visible until ImageLoader sets the
                            // downloaded image below.
                            imageView.setImageResource(R.drawable.feature_guide_3);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Each listener gets the full list plus its own index, so the viewer
                            // can open at the tapped screenshot.
                            imageView.setOnClickListener(new ImageClickListener(this, imageUrls, index));
                            imageLayout.addView(imageView);
                            ImageLoader.displayImage(ImageType.IMAGE_ATLAS, url, imageView);
                        }
                    }
                    // Only a non-empty article name gets a click listener; a null or empty name
                    // shows fixed text and stays unclickable.
                    if(gameInfo.getArticleName()!=null && !gameInfo.getArticleName().equals("")){
                        articleNameTv.setText(gameInfo.getArticleName());
                        articleNameTv.setOnClickListener(new ArticleNameClickListener(this, gameInfo));
                    }else{
                        articleNameTv.setText("无相关评测");
                    }

                    // The detail rows are filled first, then the platform-specific ones are hidden
                    // below when their value is null or empty.
                    introduceTv.setText(gameInfo.getDescription());

                    moneyTv.setText("资    费："+gameInfo.getMoney());
                    developTv.setText("开发商："+gameInfo.getDevelopers());
                    typeTv.setText("类    型："+gameInfo.getTypeName());
                    aversionTv.setText("游戏版本："+gameInfo.getAndroidVersions());
                    iversionTv.setText("游戏版本："+gameInfo.getIosVersions());
                    languageTv.setText("语    言："+gameInfo.getLanguage());
                    aFirmwareTv.setText("适用固件："+gameInfo.getAndroidFirmware());
                    iFirmwareTv.setText("适用固件："+gameInfo.getIosFirmware());
                    gamePjfTv.setText(""+gameInfo.getStarRating());
                    gameTjzTv.setText(recommendDesc);

                    // Hidden rows are never made visible again in this class, so they stay gone
                    // for this view.
                    if(gameInfo.getAndroidVersions()==null || gameInfo.getAndroidVersions().equals(""))
                    {
                        aversionTv.setVisibility(View.GONE);
                    }
                    if(gameInfo.getIosVersions()==null || gameInfo.getIosVersions().equals(""))
                    {
                        iversionTv.setVisibility(View.GONE);
                    }
                    if(gameInfo.getAndroidFirmware()==null || gameInfo.getAndroidFirmware().equals(""))
                    {
                        aFirmwareTv.setVisibility(View.GONE);
                    }
                    if(gameInfo.getIosFirmware()==null || gameInfo.getIosFirmware().equals(""))
                    {
                        iFirmwareTv.setVisibility(View.GONE);
                    }

                    // Same percent-per-star display as the rating reply, taken here from the stats
                    // inside the detail object.
                    fiveProgress.setProgress(gameRatingStats.getFiveRating());
                    fourProgress.setProgress(gameRatingStats.getFourRating());
                    threeProgress.setProgress(gameRatingStats.getThreeRating());
                    twoProgress.setProgress(gameRatingStats.getTwoRating());
                    oneProgress.setProgress(gameRatingStats.getOneRating());

                    fiveTv.setText(String.valueOf(gameRatingStats.getFiveRating())+"%");
                    fourTv.setText(String.valueOf(gameRatingStats.getFourRating())+"%");
                    threeTv.setText(String.valueOf(gameRatingStats.getThreeRating())+"%");
                    twoTv.setText(String.valueOf(gameRatingStats.getTwoRating())+"%");
                    oneTv.setText(String.valueOf(gameRatingStats.getOneRating())+"%");

                    // set first: a click listener makes the button clickable, which the rated branch below turns off
                    myRatingBtn.setOnClickListener(new CommentRatingSubmitListener(getActivity(), myRatingTv, gameId, this));
                    // a rating of 0 means the user has not rated yet
                    if(myRating==0){
                        // Unrated: the bar accepts input and CommentRatingChangeListener is handed
                        // the value text, rank text and button to update as the user picks.
                        myRatingBar.setIsIndicator(false);
                        myRatingBar.setOnRatingBarChangeListener(new CommentRatingChangeListener(myRatingTv, myRatingRankTv, myRatingBtn));
                    }else{
                        // Already rated: the bar only displays the stored value and the button is
                        // disabled, despite the listener set above.
                        myRatingBar.setIsIndicator(true);
                        myRatingBar.setRating(myRating);
                        myRatingTv.setText(myRating+"");
                        String myRatingRank = "";
                        // e.g. 4.5 gets the first label, 3.5 the middle one (3 up to below 4), and
                        // 2.0 the last.
                        if(myRating>=4){
                            myRatingRank = "好评";
                        } else if(myRating>=3){
                            myRatingRank = "中评";
                        } else {
                            myRatingRank = "差评";
                        }
                        myRatingRankTv.setText(myRatingRank);
                        myRatingBtn.setText("你已评分");
                        myRatingBtn.setClickable(false);

                    }
                    // The comment count is shown with a unit suffix, and tapping the comment area
                    // runs CommentAllClickListener with this fragment.
                    commentCountTv.setText(gameInfo.getCommentCount() + "条");
                    commentAllView.setOnClickListener(new CommentAllClickListener(this));

                }
            }
            break;
        // request failed: show the error text
        case 1912602646:
            // Both toast cases cast obj to String, so these replies must carry text.
            Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        case 1912602648:
            Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Analytics page name; onPause must pass the same string to onPageEnd to close the span
        // opened here.
        MobclickAgent.onPageStart("GameInfoActivity");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("GameInfoActivity");
    }

}
