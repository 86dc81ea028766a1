/*
 * Shows another user's home page: a header with avatar, nickname, gender, level and signature
 * above a sticky tab strip whose pager holds one article list for that user. The user id comes
 * from the intent extra "L", and init builds the pager and calls getCachedJson on a UserProfile
 * that reports back to this activity, which fills the header and toolbar in bindUserInfo. A custom
 * toolbar carries a follow button that reports through followListener, and the scroll listener
 * swaps the toolbar colours when the sticky state flips. A successful follow or unfollow sets
 * followChanged, which makes finish post a UserInfoEvent.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.api.user.UserProfile;
import com.solvidor.xiangmo.base.ABaseActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.GenderIconView;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.LoginCheckedRequest;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.fragment.UserArticleFragment;
import com.solvidor.xiangmo.widget.FollowButton;
import com.solvidor.xiangmo.widget.networkimage.NetworkCircleImageView;
import com.library.StickHeaderViewPager;
import com.library.tab.CustomSlidingTabIndicator;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: Ta的主页
 */
public class UserHomeActivity extends ABaseActivity implements ResponseListener {
    // widgets
    StickHeaderViewPager headerViewPager;
    CustomSlidingTabIndicator tabIndicator;

    private View toolbarLayout;
    private ImageView backButton;
    private TextView toolbarTitle;
    private FollowButton followButton;
    private AVLoadingIndicatorView loadingIndicator;
    private NetworkCircleImageView avatarImage;
    private GenderIconView genderView;
    private TextView nicknameText, levelText, signatureText;
    
    /**
     * Tracks the last isStick value seen by the scroll listener, so the colours are set only when
     * it changes.
     */
    private boolean headerStuck = false;
    /**
     * Set on any successful follow or unfollow during this visit, and never cleared; finish reads
     * it.
     */
    private boolean followChanged = false;
    /**
     * Comes from the "L" intent extra and keys the article fragment, the profile request and the
     * follow requests.
     */
    private String userId;

    @Override
    protected int getContentRes() {
        return R.layout.activity_userhome;
    }

    @Override
    protected void setupToolbar() {
        toolbarLayout = findViewById(R.id.toolbar_layout);
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        followButton = (FollowButton) findViewById(R.id.toolbar_follow);
        loadingIndicator = (AVLoadingIndicatorView) findViewById(R.id.toolbar_loading);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The toolbar starts with colour 0 for both background and title. The scroll listener
        // switches to white and the primary colour once the header has scrolled away and the tab
        // strip sticks.
        toolbarLayout.setBackgroundColor(0);
        toolbarTitle.setTextColor(0);

        // The follow button is hidden on the signed-in user's own page, that is, when the stored
        // user id equals the page's userId.
        if (BaseApplication.getInstance().getUserid().equals(userId)) {
            followButton.setVisibility(View.GONE);
        }
        
        followButton.setOnFollowListener(followListener);
    }
    @Override
    protected void processIntent(Intent intent) {
        userId = intent.getStringExtra("L");
        // A missing id or the value "-1" finishes the activity, but super.processIntent still runs
        // afterwards.
        if(userId==null || userId.equals("-1")) {
            finish();
        }
        super.processIntent(intent);
    }

    @Override
    protected void init(Bundle savedState) {
        headerViewPager = (StickHeaderViewPager) findViewById(R.id.shvp_content);
        tabIndicator = (CustomSlidingTabIndicator) findViewById(R.id.stl_stick);

        // The pager keeps up to two pages on each side alive and is set not to scroll.
        headerViewPager.getViewPager().setOffscreenPageLimit(2);
        headerViewPager.getViewPager().setNoScroll(true);
        StickHeaderViewPager.b_2.a(headerViewPager).a(getSupportFragmentManager())
                .a(UserArticleFragment.newInstanceWithKeyword(this, getString(R.string.userhome_article), userId)).a();

        tabIndicator.setViewPager(headerViewPager.getViewPager());

        headerViewPager.setIScrollChangedListener(scrollListener);

        avatarImage = (NetworkCircleImageView) findViewById(R.id.userhome_avatar);
        nicknameText = (TextView) findViewById(R.id.userhome_nickname);
        genderView = new GenderIconView((ImageView) findViewById(R.id.userhome_gender));
        levelText = (TextView) findViewById(R.id.userhome_level);
        signatureText = (TextView) findViewById(R.id.userhome_signature);

        avatarImage.setDefaultImageResId(R.drawable.icon_my_head_portrait_nw);
        // 获取用户信息详情
        UserProfile userProfile = new UserProfile();
        userProfile.setListener(this);
        userProfile.getCachedJson(userId);
    }

    @Override
    public void onDataChanged(Object responseData) {
        bindUserInfo((LoginCheckedRequest) responseData);
    }

    public void bindUserInfo(LoginCheckedRequest responseData) {
        // Only UserProfile responses are bound; any other response is ignored.
        if (responseData instanceof UserProfile) {
            Profile profile = ((UserProfile) responseData).getProfile();
            // The avatar is loaded from the URL that getEmail returns, and the default drawable
            // set in init shows until it loads.
            avatarImage.setImageUrl(profile.getEmail(), BaseApplication.getInstance());
            nicknameText.setText(profile.getAlias());
            // Any address value other than "0" selects the female icon, so "0" gives Male while
            // "1" or an empty string gives Female.
            genderView.setGenderIcon((profile.getAddress().equals("0") ? GenderIconView.Gender.Male : GenderIconView.Gender.Female));
            levelText.setText(profile.getNationality());
            signatureText.setText(profile.getSchool());
            toolbarTitle.setText(profile.getAlias());

            // getGender sets the follow button's relation state.
            followButton.setRelation(profile.getGender());
        }
    }

    @Override
    public void onErrorHappened(int ErrorCode, int errorType, String errorMessage) {
    }

    /**
     * The follow and unfollow requests each show the spinner when they start and hide it when they
     * end; only the success callbacks mark followChanged.
     */
    private FollowButton.OnFollowListener followListener = new FollowButton.OnFollowListener() {

        @Override
        public String getUserid() {
            return userId;
        }

        @Override
        public void onDoFollowed() {
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingIndicator.show();
        }

        @Override
        public void onDoUnFollowed() {
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingIndicator.show();
        }

        @Override
        public void onFollowedSuccess() {
            loadingIndicator.hide();
            followChanged = true;
        }

        @Override
        public void onFollowedFailed() {
            loadingIndicator.hide();
        }

        @Override
        public void onUnFollowedSuccess() {
            loadingIndicator.hide();
            followChanged = true;
        }

        @Override
        public void onUnFollowedFailed() {
            loadingIndicator.hide();
        }

        @Override
        public void toLogin() {
            // Called when following needs a signed-in user; this opens the forced login screen.
            ActivityNavigator.openLoginForced(UserHomeActivity.this);
        }
    };

    private StickHeaderViewPager.a_2 scrollListener = new StickHeaderViewPager.a_2() {

        @Override
        public void a(View view, boolean isStick) {
            // isStick is true while the header still shows (StickHeaderViewPager.a_2). headerStuck
            // makes the colours change only when that flips, not on every scroll callback.
            if (isStick && !headerStuck) {
                // Colour 0 is fully transparent in ARGB, so the toolbar shows the header behind it
                // again.
                headerStuck = true;

                toolbarLayout.setBackgroundColor(0);
                toolbarTitle.setTextColor(0);
            } else if (!isStick && headerStuck) {
                headerStuck = false;
                // The header has scrolled away, so the toolbar turns white and the title takes the
                // primary colour so that it stays visible.
                toolbarLayout.setBackgroundColor(Color.WHITE);
                toolbarTitle.setTextColor(getResources().getColor(R.color.xm_primary));
            }

        }
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void finish() {
        super.finish();
        // The event is posted after super.finish and only when follow state changed in either
        // direction; merely viewing the page posts nothing.
        if(followChanged) {
            EventBus.getDefault().post(UserInfoEvent.builder(4).setStatus(2));
        }
    }
}
