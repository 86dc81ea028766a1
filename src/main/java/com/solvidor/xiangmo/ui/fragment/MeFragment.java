/*
 * Shows the current user's profile screen in one of two layouts, picked on every resume and every
 * unhide by whether the application's user reports being logged in. The logged-in layout (toolbar,
 * header views, a pager of four child list fragments) and the logged-out buttons are each built
 * only once, on the first refresh that needs them. A logged-in refresh shows the profile cached in
 * the application at once and asks a UserInfo presenter to load the user. That answer comes back
 * through onDataChanged, which stores the new profile in the application and redraws the header.
 * Header and toolbar clicks pass a login check first, then open another screen or the upload
 * popup.
 */
package com.solvidor.xiangmo.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.api.user.UserInfo;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.GenderIconView;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.ui.activity.MainActivity;
import com.solvidor.xiangmo.widget.networkimage.NetworkCircleImageView;
import com.solvidor.xiangmo.widget.popwindow.UploadArticlePopup;
import com.library.StickHeaderViewPager;
import com.library.tab.CustomSlidingTabIndicator;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends Fragment implements OnClickListener, ResponseListener {
    private MainActivity mainActivity;
    private RelativeLayout userInfoView;
    private RelativeLayout unloginView;

    private View toolbarLayout;
    private ImageView toolbarAdd;
    private ImageView toolbarSetting;
    private TextView toolbarTitle;
    private Button loginButton;
    private ImageView unloginSettingButton;
    /**
     * Holds the last background applied to the toolbar, so the scroll callback only repaints when
     * the state actually flips.
     */
    private boolean headerTransparent = false;

    StickHeaderViewPager stickHeaderPager;
    CustomSlidingTabIndicator tabIndicator;
    private NetworkCircleImageView avatarView;
    private GenderIconView genderView;
    private TextView nicknameView;
    private TextView levelView;
    private TextView signatureView;

    /**
     * The logged-in user's id, or "-1" after a logged-out refresh; the avatar click passes it to
     * the user home screen.
     */
    private String userId;
    private UserInfo userPresenter;

    /**
     * The article choice opens the upload screen; the gallery and video choices show a toast.
     */
    private UploadArticlePopup.OnItemOnClickListener uploadItemListener = new UploadArticlePopup.OnItemOnClickListener() {
        @Override
        public void onClickArticle() {
            ActivityNavigator.openUploadArticle(mainActivity);
        }

        @Override
        public void onClickGallery() {
            BaseApplication.getInstance().toast("Upload Gallery");
        }

        @Override
        public void onClickVideo() {
            BaseApplication.getInstance().toast("Upload Video");
        }

    };

    /**
     * Created once in initLoggedInViews and handed to the pager in this order: collect, message,
     * subscribe, articles.
     */
    private CollectArticleFragment collectFragment;
    private NotificationFragment messageFragment;
    private SubscribeFragment subscribeFragment;
    private MyArticleFragment articlesFragment;

    // Makes the toolbar transparent while the header is shown and white once it is scrolled away
    private StickHeaderViewPager.a_2 scrollListener = new StickHeaderViewPager.a_2() {
        @Override
        public void a(View scrollView, boolean isVisible) {
            // Both branches check the stored flag first, so repeated callbacks with the same
            // visibility leave the background alone.
            if (isVisible && !headerTransparent) {
                headerTransparent = true;
                toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
            } else if (!isVisible && headerTransparent) {
                headerTransparent = false;
                toolbarLayout.setBackgroundColor(Color.WHITE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registration here is paired with unregister in onDestroy; registering the same object
        // twice makes EventBus throw, so it must not move to a callback that runs more than once.
        EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // If the host is another activity, mainActivity stays null and every navigation call below
        // receives null.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        bindViews(view);
        return view;
    }

    protected void bindViews(View view) {
        userInfoView = (RelativeLayout) view.findViewById(R.id.me_userinfo_view);
        unloginView = (RelativeLayout) view.findViewById(R.id.me_unlogin);
    }

    private void initLoggedInViews() {
        // avatarView doubles as the built-once flag, because refreshUserState runs on every resume
        // and unhide and must not rebuild the pager or the child fragments.
        if (avatarView == null) {
            toolbarLayout = userInfoView.findViewById(R.id.toolbar_layout);

            toolbarAdd = (ImageView) userInfoView.findViewById(R.id.toolbar_add);
            toolbarSetting = (ImageView) userInfoView.findViewById(R.id.toolbar_setting);
            toolbarTitle = (TextView) userInfoView.findViewById(R.id.toolbar_title);
            toolbarAdd.setOnClickListener(this);
            toolbarSetting.setOnClickListener(this);

            stickHeaderPager = (StickHeaderViewPager) userInfoView.findViewById(R.id.shvp_content);
            tabIndicator = (CustomSlidingTabIndicator) userInfoView.findViewById(R.id.stl_stick);
            stickHeaderPager.getViewPager().setOffscreenPageLimit(4);
            stickHeaderPager.getViewPager().setNoScroll(false);
            // MyArticleFragment and NotificationFragment keep this activity in a field and prefer
            // it over getActivity() when an item is clicked.
            collectFragment = CollectArticleFragment.newInstance(mainActivity, getString(R.string.me_collect));
            messageFragment = NotificationFragment.newInstance(mainActivity, getString(R.string.me_message));
            subscribeFragment = SubscribeFragment.newInstanceWithUser(mainActivity, getString(R.string.me_subscribe));
            articlesFragment = MyArticleFragment.newInstance(mainActivity, getString(R.string.me_articles));

            StickHeaderViewPager.b_2.a(stickHeaderPager)
                    .a(getChildFragmentManager())
                    .a(collectFragment, messageFragment, subscribeFragment, articlesFragment)
                    .a();
            tabIndicator.setViewPager(stickHeaderPager.getViewPager());
            stickHeaderPager.setIScrollChangedListener(scrollListener);

            avatarView = (NetworkCircleImageView) userInfoView.findViewById(R.id.userhome_avatar);
            avatarView.setDefaultImageResId(R.drawable.icon_my_head_portrait_nw);

            nicknameView = (TextView) userInfoView.findViewById(R.id.userhome_nickname);
            genderView = new GenderIconView((ImageView) userInfoView.findViewById(R.id.userhome_gender));
            levelView = (TextView) userInfoView.findViewById(R.id.userhome_level);
            signatureView = (TextView) userInfoView.findViewById(R.id.userhome_signature);

            avatarView.setOnClickListener(this);
            levelView.setOnClickListener(this);
        }
    }

    private void initLoggedOutViews() {
        if (loginButton == null) {
            loginButton = (Button) unloginView.findViewById(R.id.me_unlogin_login);
            unloginSettingButton = (ImageView) unloginView.findViewById(R.id.me_unlogin_setting);
            loginButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.openLogin(mainActivity);
                }
            });
            unloginSettingButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.openSettings(mainActivity);
                }
            });
        }
    }

    private void refreshUserState() {
        // Decides which layout is visible; only that layout's views get initialised, so a layout
        // never shown is never built.
        if (BaseApplication.getInstance().getUser_2().isLoggedIn()) {
            userId = BaseApplication.getInstance().getUserid();
            userInfoView.setVisibility(View.VISIBLE);
            unloginView.setVisibility(View.GONE);
            initLoggedInViews();
            // The presenter is created once and reused; its listener is this fragment, so results
            // arrive in onDataChanged.
            if (userPresenter == null) {
                userPresenter = new UserInfo();
                userPresenter.setListener(this);
            }
            // The cached profile is drawn immediately, and the loaded one replaces it when the
            // request answers through onDataChanged.
            userPresenter.loadUser();
            showUserInfo(BaseApplication.getInstance().getUser_2().getProfile());
        } else {
            userId = "-1";
            userInfoView.setVisibility(View.GONE);
            unloginView.setVisibility(View.VISIBLE);
            initLoggedOutViews();
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so the correct layout is chosen before the page is reported
        // as started.
        refreshUserState();
        super.onResume();
        MobclickAgent.onPageStart("MeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MeFragment");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide transactions do not trigger onResume, so the login state is re-read here
        // whenever the fragment becomes visible again.
        if (!hidden) {
            refreshUserState();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDataChanged(Object data) {
        // Only UserInfo results are handled; any other data object is ignored.
        if (data instanceof UserInfo) {
            Profile profile = ((UserInfo) data).getUser();
            BaseApplication.getInstance().setUser(profile);
            showUserInfo(profile);
        }
    }

    private void showUserInfo(Profile profile) {
        // Uses the header views without null checks, so it must run after initLoggedInViews;
        // refreshUserState keeps that order. The avatar URL is read from the profile's getEmail
        // value.
        avatarView.setImageUrl(profile.getEmail(), BaseApplication.getInstance());
        nicknameView.setText(profile.getAlias());
        // An address of exactly "0" selects the male icon and any other value the female icon; the
        // value must not be null, since equals is called on it.
        genderView.setGenderIcon(profile.getAddress().equals("0") ? GenderIconView.Gender.Male : GenderIconView.Gender.Female);
        levelView.setText(profile
                .getNationality());
        signatureView.setText(profile.getSchool());
        if (profile.getPriority() > 0) {
        }
    }

    @Override
    public void onErrorHappened(int requestId, int errorCode, String errorMessage) {

    }

    @Override
    public void onClick(View view) {
        // When checkLogin returns false, the click is dropped before any navigation.
        if (!BaseApplication.getInstance().getUser_2().checkLogin(mainActivity)) return;
        switch (view.getId()) {
            case R.id.userhome_avatar:
                ActivityNavigator.openUserHome(mainActivity, userId);
                break;
            case R.id.userhome_level:
                ActivityNavigator.openLevelIntro(mainActivity);
                break;
            case R.id.toolbar_setting:
                ActivityNavigator.openSettings(mainActivity);
                break;
            case R.id.toolbar_add:
                showUploadPopup();
                break;
            default:
                break;
        }
    }

    public void showUploadPopup() {
        UploadArticlePopup popup = new UploadArticlePopup(mainActivity, uploadItemListener);
        // The popup is anchored to me_root_view, looked up in the activity, and centred with zero
        // offset.
        popup.showAtLocation(mainActivity.findViewById(R.id.me_root_view), Gravity.CENTER, 0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        
    }
}
