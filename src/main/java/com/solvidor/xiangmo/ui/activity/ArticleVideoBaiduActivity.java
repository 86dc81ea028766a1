/*
 * Shows one article as a video screen: a player view on top with its own header and footer
 * controls, and a web view below that renders the article page, plus a footer bar for comment,
 * collect and share. The Article comes in the intent. init builds the player and starts a
 * background HandlerThread whose PlayerHandler loads the video whenever onResume sends
 * MESSAGE_PREPARE. Player callbacks change playerState through setPlayerState, which posts the
 * matching button and progress-bar changes to the main looper. The lock and notified pair lets
 * preparation and onDestroy wait, for at most 2 seconds, for a completion or error callback.
 * ArticlePresenter reports the loaded article through onDataChanged, and finish posts any collect
 * or follow change as a UserInfoEvent on EventBus.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.b_2;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.data.api.presenter.ArticlePresenter;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.callback.BrowserCallback;
import com.solvidor.xiangmo.eventbus.UserInfoEvent;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.ArticleOpener;
import com.solvidor.xiangmo.gender.ShareHelper;
import com.solvidor.xiangmo.model.Article;
import com.solvidor.xiangmo.model.Profile;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.session.LocationHelper;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.widget.ArticleFooterWrapper;
import com.solvidor.xiangmo.widget.ArticleWebViewWrapper;
import com.solvidor.xiangmo.widget.baiduvideo.FullScreenUtils;
import com.solvidor.xiangmo.widget.baiduvideo.SharedPrefsStore;
import com.solvidor.xiangmo.widget.baiduvideo.VideoInfo;
import com.solvidor.xiangmo.widget.popwindow.ArticleMorePopup;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity registers itself as the b_2 listener in init, so onPrepared, onCompletion,
 * OnCompletionWithParam, onError and onInfo arrive here. onPositionUpdate, onTotalCacheUpdate,
 * onPlayingBufferCache and onSeekComplete are also implemented on this class. ResponseListener
 * receives the ArticlePresenter results.
 */
public class ArticleVideoBaiduActivity extends ABaseToolbarActivity implements View.OnClickListener,
        b_2.a_2,
        b_2.b_3, b_2.c, b_2.d, b_2.f, b_2.g, b_2.h,
        b_2.i, b_2.j, ResponseListener {
    /**
     * Set from the intent in processIntent, then replaced by the presenter's copy each time
     * onDataChanged fires.
     */
    private Article article;
    private ArticleFooterWrapper footer = new ArticleFooterWrapper();
    /**
     * Only ever set to true, by the footer's collect click. Toggling collect back does not clear
     * it, so finish still posts the event.
     */
    private boolean collected = false; //记录收藏状态改变，用于事件传播
    /**
     * Set in onCodeAction after a successful login check, for both follow and unfollow.
     */
    private boolean followChanged = false;  //记录关注的状态改变，用于事件传播
    private ShareHelper shareHelper;
    private ArticleMorePopup morePopup;
    private ArticleWebViewWrapper webView;
    private View contentFrame;
    private View footerRoot;


    /**
     * Reports its results through onDataChanged and onErrorHappened, because init passes this
     * activity to setListener.
     */
    private ArticlePresenter articleModel;
    private ArticleOpener actionHelper;

    @Override
    protected int getContentRes() {
        return R.layout.activity_article_videobaidu;
    }

    @Override
    protected void processIntent(Intent intent) {
        // The intent must carry a serializable Article under the key "3". If it does not, the next
        // line fails on a null article.
        article = (Article) intent.getSerializableExtra("3");
        // PlayerHandler later reads getUrl() from this object and passes it to setVideoPath.
        videoInfo = new VideoInfo(article.getTitle(), article.getCaption());
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.empty_string;
    }

    @Override
    protected void init(Bundle state) {
        actionHelper = new ArticleOpener(this);

        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //保证初始状态为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        videoView = findViewById(R.id.videoview);
        RelativeLayout viewHolder = (RelativeLayout) findViewById(R.id.view_holder);
        // This is a static call on the class, made before the instance below is constructed.
        b_2.setAK("BAIDU_PLAYER_AK_PLACEHOLDER");
        //创建player
        player = new b_2(this);
        player.setLogLevel(0);
        // The player is attached under view_holder. Its touch listener below toggles the control
        // bars.
        viewHolder.addView(player);

        // 点击事件
        player.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (controlsVisible) {
                    hideControls();
                } else {
                    showControls();
                }
                // Returning false leaves the touch event unconsumed, so the player view still
                // receives it.
                return false;
            }
        });

        // 上下两个控制条
        playerHeader = (LinearLayout) findViewById(R.id.layout_player_head);
        backButton = ((ImageView) findViewById(R.id.btn_player_back));
        backButton.setOnClickListener(this);

        titleView = ((TextView) findViewById(R.id.txt_player_title));
        playerFooter = (LinearLayout) findViewById(R.id.layout_player_foot);
        playButton = ((ImageButton) findViewById(R.id.btn_player_play));
        playButton.setOnClickListener(this);
        fullscreenButton = ((ImageView) findViewById(R.id.btn_player_fullscreen));
        fullscreenButton.setOnClickListener(this);
        currentTimeView = ((TextView) findViewById(R.id.txt_player_ctime));
        totalTimeView = ((TextView) findViewById(R.id.txt_player_ttime));
        progressBar = ((SeekBar) findViewById(R.id.sb_player_progress));
        // The maximum stays 0 until updateDuration sets it from the first positive duration seen
        // in onPositionUpdate.
        progressBar.setMax(0);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires for user drags and for the programmatic setProgress in
                // onPositionUpdate, so the time label follows both.
                updateCurrentTime(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this flag is true, onPositionUpdate neither moves the bar nor overwrites
                // lastProgress, so the thumb does not jump under the user's finger.
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The drop is applied only once a positive duration is known. The bar's max came
                // from getDuration, so the progress value is passed to a() on that same scale.
                if (player.getDuration() > 0) {
                    lastProgress = seekBar.getProgress();
                    if (player != null)
                        player.a((double) seekBar.getProgress());
                    // After completion the drop also calls c() and marks the state PREPARING,
                    // which is the same path the play button takes when nothing is playing.
                    if (playerState == PlayerState.PLAYER_COMPLETED) {
                        player.c();
                        setPlayerState(PlayerState.PLAYER_PREPARING);

                    }
                }
                isSeeking = false;

            }
        });
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnCompletionWithParamListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setDecodeMode(1);
        player.setCacheTime(3.0f);

        player.a(-1);


        //启动事件处理的线程
        handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        playerHandler = new PlayerHandler(handlerThread.getLooper());

        articleModel = new ArticlePresenter();
        articleModel.setListener(this);
        // The loaded article comes back through onDataChanged, which sets up the footer, the share
        // helper and the player title.
        articleModel.loadArticle(article.getId());

        // WebView
        contentFrame = findViewById(R.id.framelayout);


        webView = new ArticleWebViewWrapper(this);
        webView.setWebViewListener(webViewListener);
        webView.bindImageListener();
        // Both coordinates stay -1 when LocationHelper has no fix, and they are passed into the
        // page URL unchanged.
        double lat = -1, lng = -1;
        LocationHelper loc = LocationHelper.getInstance();
        if (loc.hasLatLng()) {
            lat = loc.getLatitude();
            lng = loc.getLongitude();
        }
        webView.create(state, R.id.framelayout, R.id.article_page_webviewer, ApiUrls.ArticleUrls.getShowUrl(article,
                lat, lng));
        // The starting zoom comes from the saved font index. The popup's onChangeFontSize changes
        // it later.
        webView.setTextZoom(SharedPreferenceUtil.getInstance().getFontZoomIndex());
        morePopup = new ArticleMorePopup(this, moreListener);

        footerRoot = findViewById(R.id.article_page_footer_root);

        // The width is read here while the window is locked to portrait. enterFullScreen uses it
        // as the video height after turning to landscape; for example, a portrait width of 1080
        // gives a full-screen video height of 1080.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_article_page, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the three ids handled here. Any other id defers to the superclass.
        boolean handled = true;
        int id = item.getItemId();

        if (id == R.id.action_more) {
            morePopup.showAtLocation(findViewById(R.id.root_layout), Gravity.CENTER, 0, 0);
        } else if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_article_map) {
            // Special-type articles get no map. The same check hides the footer in onDataChanged.
            if (!article.isSpecialType()) {
                ActivityNavigator.openArticleMap(this, article);
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();

        // The current position is saved only when a() reports true and the state is not IDLE.
        // PlayerHandler later seeks to that position.
        if (player.a() && playerState != PlayerState.PLAYER_IDLE) {
            resumePosition = player.getCurrentPosition();
            player.b();
        }

        MobclickAgent.onPageEnd("ArticleVideoBaiduActivity");
        MobclickAgent.onPause(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // On the first resume the state is still IDLE, so the else branch always queues
        // MESSAGE_PREPARE. d() is called only for a non-idle player whose a() reports false.
        if (!player.a() && playerState != PlayerState.PLAYER_IDLE) {
            player.d();
        } else {
            playerHandler.sendEmptyMessage(MESSAGE_PREPARE);
        }

        MobclickAgent.onPageStart("ArticleVideoBaiduActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.v(TAG, "onStop");
        // This is the same check and position save as onPause, made again when the activity stops.
        if (player.a() && playerState != PlayerState.PLAYER_IDLE) {
            resumePosition = player.getCurrentPosition();
            player.b();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        webView.onDestroy();

        // The position is captured before f() is called, and only if the player ever left IDLE.
        if (playerState != PlayerState.PLAYER_IDLE) {
            resumePosition = player.getCurrentPosition();
            player.f();
        }

        //退出事件处理线程
        handlerThread.quit();
        synchronized (lock) {
            try {
                if (!notified) {
                    Log.v(TAG, "waiting for notify invoke or 2s expires");
                    lock.wait(2000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_player_back:
                // In full screen the back button leaves full screen first; otherwise it closes the
                // activity.
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    finish();
                }
                break;
            case R.id.btn_player_play:
                if (player != null) {
                    // isPlaying is true only in PREPARED. When it is false, c() is called and the
                    // state becomes PREPARING. When it is true, the icon and the b() or d() call
                    // depend on a().
                    if (!isPlaying) {
                        player.c();
                        setPlayerState(PlayerState.PLAYER_PREPARING);
                    } else if (player.a()) {
                        playButton.setImageResource(R.drawable.icon_play_noband);
                        player.b();
                    } else {
                        playButton.setImageResource(R.drawable.icon_pause_noband);
                        player.d();
                    }
                }
                break;
            case R.id.btn_player_fullscreen:
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The event is posted after super.finish(), and only when at least one flag is set. For
        // example, a collect click alone leads to setStatus(1).
        super.finish();

        UserInfoEvent evt = new UserInfoEvent();
        if (collected) {
            evt.setStatus(1);
        }
        if (followChanged) {
            evt.setStatus(2).setStatus(4);
        }

        if (followChanged || collected) {
            EventBus.getDefault().post(evt);
        }
    }

    @Override
    public void onDataChanged(Object object) {
        // The callback is acted on only when the notifier is the presenter. The share helper is
        // created once, on the first load, while the footer is re-initialised on every call.
        if (object instanceof ArticlePresenter) {
            article = articleModel.getArticle();
            if (shareHelper == null) {
                shareHelper = new ShareHelper(this);
                shareHelper.initSso(ApiUrls.ArticleUrls.getShareUrl(article));
                shareHelper.shareItem(article);
            }

            footer.init(this, article);
            footer.setOnAritcleFooterListener(footerListener);
            footer.setCommentCnt(article.getCommentCount());
            footer.setIsCollected(article.isCollected());
            footer.setIsLiked(article.isLiked());

            setTitle2(article.getTitle());

            if (article.isSpecialType()) {
                footer.hide();
            }
        }
    }

    @Override
    public void onErrorHappened(int fromWhere, int ret, String msg) {
        // Non-empty messages are shown as a toast. msg must not be null, or isEmpty throws.
        if (!msg.isEmpty()) {
            BaseApplication.getInstance().toast(msg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO results are forwarded to the share helper. Before the first article load there is no
        // helper, so they are ignored.
        if (shareHelper != null) {
            shareHelper.handleSsoResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.onSaveInstanceState(outState);
    }


    /**
     * 设置标题
     *
     * @param t 标题
     */
    public void setTitle2(String t) {
        titleView.setText(t);
    }

    //百度视频播放所需
    private static final int MESSAGE_PREPARE = 0;
    /**
     * Player callbacks and the hide timer run off the main thread, so they go through this handler
     * to touch views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // 播放器状态
    public enum PlayerState {
        PLAYER_IDLE,
        PLAYER_PREPARING,
        PLAYER_PREPARED,
        PLAYER_COMPLETED
    }

    /**
     * Written by setPlayerState from the main thread, player callbacks and the handler thread. It
     * is read by onPause, onResume, onDestroy and PlayerHandler to decide the lifecycle calls.
     */
    private PlayerState playerState = PlayerState.PLAYER_IDLE;

    private VideoInfo videoInfo;
    /**
     * True only after setPlayerState(PREPARED) has run on the main thread; every other state sets
     * it false.
     */
    private boolean isPlaying;
    private b_2 player = null;
    private Timer hideTimer;
    /**
     * Holds the last saved position; PlayerHandler applies it on the next preparation and then
     * resets it to 0.
     */
    private int resumePosition = 0;
    private HandlerThread handlerThread;
    private PlayerHandler playerHandler;
    private volatile boolean fullScreen = false;
    private boolean isSeeking = false; // 用户是否在手动拖动进度条
    /**
     * Reset on every state change, so updateDuration reads the duration again after each
     * transition.
     */
    private boolean maxSet = false; // SeekBar最大长度已经设置
    private boolean controlsVisible = false; // 面板是否可见
    /**
     * Holds the last applied position on the scale of onPositionUpdate's divided value, or the
     * seek-bar value after a drag. It is used to skip redundant setProgress calls.
     */
    private long lastProgress = 0; // 上次应用的进度
    /**
     * Stays 0 until the first enterFullScreen captures the normal layout height, which
     * exitFullScreen then restores.
     */
    private int savedVideoHeight = 0;
    private int screenWidth = 0; // 屏幕宽

    private View videoView;
    private LinearLayout playerHeader;
    private ImageView backButton;
    private TextView titleView;
    private LinearLayout playerFooter;
    private ImageButton playButton;
    private ImageView fullscreenButton;
    private SeekBar progressBar;
    private TextView currentTimeView;
    private TextView totalTimeView;

    // 同步对象
    private final Object lock = new Object();
    // 监听器是否已返回
    private volatile boolean notified = true;


    /**
     * playerState changes at once on the caller's thread, while the view changes happen later on
     * the main looper. The posted code reads the state parameter, not the field, so each post
     * applies the state it was sent with.
     */
    private void setPlayerState(PlayerState state) {
        //更新状态
        this.playerState = state;
        this.maxSet = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // IDLE refreshes both time labels from the player and disables seeking.
                if (state == PlayerState.PLAYER_IDLE) {
                    playButton.setEnabled(true);
                    playButton.setImageResource(R.drawable.icon_play_noband);
                    progressBar.setEnabled(false);
                    updateCurrentTime(player == null ? 0 : player.getCurrentPosition());
                    updateTotalTime(player == null ? 0 : player.getDuration());
                    isPlaying = false;
                } else if (state == PlayerState.PLAYER_PREPARING) {
                    playButton.setEnabled(false);
                    playButton.setImageResource(R.drawable.icon_play_noband);
                    progressBar.setEnabled(false);
                    isPlaying = false;
                } else if (state == PlayerState.PLAYER_PREPARED) {
                    isPlaying = true;
                    playButton.setEnabled(true);
                    playButton.setImageResource(R.drawable.icon_pause_noband);
                    progressBar.setEnabled(true);
                } else if (state == PlayerState.PLAYER_COMPLETED) {
                    playButton.setEnabled(true);
                    playButton.setImageResource(R.drawable.icon_play_noband);
                    isPlaying = false;
                }
            }
        });
    }

    @Override
    public void onCompletion() {
        // This wakes either PlayerHandler waiting before a new load or onDestroy waiting during
        // teardown.
        synchronized (lock) {
            notified = true;
            //激活所有 lock waiter
            lock.notifyAll();
        }
        setPlayerState(PlayerState.PLAYER_COMPLETED);

    }

    @Override
    public boolean onError(int what, int extra) {
        synchronized (lock) {
            notified = true;
            //激活所有 lock waiter
            lock.notifyAll();
        }
        setPlayerState(PlayerState.PLAYER_IDLE);
        // Returning true reports the error as handled, after the state has been dropped to IDLE.
        return true;
    }

    @Override
    public boolean onInfo(int infoId, int arg1) {

        // Every info id is logged, and the switch returns false for all of them.
        Logger.log(getClass(), "onInfo" + infoId);
        switch (infoId) {
            default:
                return false;
        }
    }

    @Override
    public void onPlayingBufferCache(int percent) {

    }


    @Override
    public void onPrepared() {
        setPlayerState(PlayerState.PLAYER_PREPARED);
    }

    @Override
    public void OnCompletionWithParam(int playCompletionParam) {

    }


    /**
     * Runs on handlerThread's looper, so setVideoPath and the start calls happen off the main
     * thread.
     */
    class PlayerHandler extends Handler {

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_PREPARE:
                    // If a previous load is PREPARING or PREPARED, this waits on lock without
                    // checking notified. A resume with a loaded video can therefore hold this
                    // thread for up to 2 seconds unless completion or error arrives.
                    if (playerState == PlayerState.PLAYER_PREPARING ||
                            playerState == PlayerState.PLAYER_PREPARED) {
                        synchronized (lock) {
                            try {
                                Log.v(TAG, "waiting for notify invoke or 2s expires");
                                lock.wait(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    player.setVideoPath(videoInfo.getUrl());
                    if (SharedPrefsStore.isPlayerFitModeCrapping(getApplicationContext())) {
                        player.setVideoScalingMode(2); //裁剪
                    } else {
                        player.setVideoScalingMode(1); //适应
                    }
                    // The saved position is applied once and then reset to 0, so later loads start
                    // from the beginning.
                    if (resumePosition > 0) {
                        player.a((double) resumePosition);
                        resumePosition = 0;
                    }
                    player.a(true);
                    player.c();

                    // Marks a callback as outstanding. From here on, onDestroy waits for
                    // onCompletion or onError.
                    notified = false;
                    setPlayerState(PlayerState.PLAYER_PREPARING);
                    break;
            }
        }
    }


    // 更新总时间
    private void updateTotalTime(int totalTime) {
        if (totalTimeView != null) {
            totalTimeView.setText(formatTime(totalTime));
        }
    }

    // 更新当前已经放的时间
    private void updateCurrentTime(int currentTime) {
        if (currentTimeView != null) {
            currentTimeView.setText(formatTime(currentTime));
        }
    }

    public boolean isSeeking() {
        return isSeeking;
    }

    /**
     * Uses integer division. For example, 3725 gives h=1, m=2, sec=5, or "01:02:05", and 125 gives
     * "02:05" because the hour part is dropped when it is zero.
     */
    private String formatTime(int seconds) {
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int sec = seconds % 60;
        return h == 0 ? String.format("%02d:%02d", m, sec) :
                String.format("%02d:%02d:%02d", h, m, sec);
    }

    public void exitFullScreen() {
        fullScreen = false;
        fullscreenButton.setImageResource(R.drawable.icon_fullscreen);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The same toggle call is made in enterFullScreen, so every switch flips the bar state
        // once.
        FullScreenUtils.toggleHideyBar(this);

        getToolbar().setVisibility(View.VISIBLE); // 显示标题
        footerRoot.setVisibility(View.VISIBLE);
        contentFrame.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // Restores the height saved on the first full-screen entry.
        params.height = savedVideoHeight;
        videoView.setLayoutParams(params);
    }

    public void enterFullScreen() {
        fullScreen = true;
        fullscreenButton.setImageResource(R.drawable.icon_smallscreen);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FullScreenUtils.toggleHideyBar(this);

        getToolbar().setVisibility(View.GONE);
        footerRoot.setVisibility(View.GONE);
        contentFrame.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // The height is saved only the first time, so repeated entries keep the original
        // non-full-screen height.
        if (savedVideoHeight == 0) savedVideoHeight = params.height;
        params.height = screenWidth;
        videoView.setLayoutParams(params);
    }

    @Override
    public boolean onPositionUpdate(long second) {
        // The incoming value is divided by 1000 with integer division, so 65400 becomes 65. Zero
        // or less leaves lastProgress unchanged.
        long newPosition = second / 1000;
        long lastP = lastProgress;

        if (newPosition > 0 && !isSeeking()) {
            lastProgress = newPosition;
        }

        // The progress bar is advanced only while the player controls are visible, in both normal
        // and full screen. It also stays put while the user is
        // dragging it.
        if (playerFooter.getVisibility() == View.VISIBLE && !isSeeking()) {
            int duration = player.getDuration();
            if (duration > 0) {
                updateDuration(duration);
                // Because lastP is read before the update above, the bar moves only when the value
                // differs from the previous callback.
                if (newPosition > 0 && lastP != newPosition && progressBar != null) {
                    progressBar.setProgress((int) newPosition);
                }
            }
        }
        // This callback always returns false.
        return false;
    }

    @Override
    public void onTotalCacheUpdate(final long readBytes) {
        // The update is posted to playerHandler, so it runs on the background handler thread and
        // not the main looper.
        playerHandler.post(new Runnable() {

            @Override
            public void run() {
                updateBufferProgress((int) (readBytes) + 10);
            }
        });
    }

    @Override
    public void onSeekComplete() {

    }

    public void updateDuration(final int duration) {
        // The max and total label are set at most once per state. maxSet becomes true only for a
        // positive duration, so a zero duration is retried on the next update.
        if (!maxSet) {
            if (progressBar != null) progressBar.setMax(duration);
            updateTotalTime(duration);
            if (duration > 0) maxSet = true;
        }
    }

    public void updateBufferProgress(final int cachedPositon) {
        // Skips the call when the secondary progress already has this value.
        if (progressBar != null && cachedPositon != progressBar.getSecondaryProgress()) {
            progressBar.setSecondaryProgress(cachedPositon);
        }
    }

    /**
     * 显示控制栏
     */
    private void showControls() {
        // The header appears only in full screen, while the footer always appears. Each show
        // restarts the 5-second hide countdown.
        controlsVisible = true;
        if (fullScreen) {
            playerHeader.setVisibility(View.VISIBLE);
        }
        playerFooter.setVisibility(View.VISIBLE);
        scheduleHideControls();
    }

    /**
     * 隐藏控制栏
     */
    private void hideControls() {
        controlsVisible = false;
        playerHeader.setVisibility(View.GONE);
        playerFooter.setVisibility(View.GONE);
    }

    /**
     * 5秒后面板消失
     */
    private void scheduleHideControls() {
        // Cancelling the previous Timer means only the latest countdown hides the bars. Each call
        // creates a new Timer.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The Timer thread cannot touch views, so hiding is posted to the main looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideControls();
                    }
                });
            }
        }, 5000);
    }


    private BrowserCallback webViewListener = new BrowserCallback() {
        @Override
        public void onCustomView(View view,
                                WebChromeClient.CustomViewCallback callback) {
            // A custom view shown from the web page turns the screen to landscape, and
            // onHideCustomView turns it back to portrait.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

        @Override
        public void onHideCustomView() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onPageEnd() {
        }

        @Override
        public void onUrlAction(String url) {
            ActivityNavigator.openUserHome(ArticleVideoBaiduActivity.this, url);
        }

        @Override
        public void onFourArgAction(String url, String id, String title, String coverUrl) {
            actionHelper.openArticleFromFields(url, id, title, coverUrl);
        }

        @Override
        public void onTitleAction(String url) {
            ActivityNavigator.openCommentReply(ArticleVideoBaiduActivity.this, url);
        }

        @Override
        public void onCodeAction(char flag, String id) {
            // Nothing happens unless checkLogin passes. Flag 'A' calls addFollowUser and any other
            // flag calls delFollowUser, and followChanged is set in both cases.
            if (BaseApplication.getInstance().getUser_2().checkLogin(ArticleVideoBaiduActivity.this)) {
                if ('A' == flag)
                    webView.addFollowUser(BaseApplication.getInstance().getToken());
                else
                    webView.delFollowUser(BaseApplication.getInstance().getToken());
                followChanged = true;
            }
        }

    };


    private ArticleFooterWrapper.OnAritcleFooterListener footerListener =
            new ArticleFooterWrapper.OnAritcleFooterListener() {
                @Override
                public void onClickComment() {
                    webView.toCommentList();
                }

                @Override
                public void onClickCollect() {
                    // Only records that a collect click happened; the footer wrapper handles the
                    // collect state itself.
                    collected = true;
                }

                @Override
                public void onClickShare() {
                    if (shareHelper != null) {
                        shareHelper.openShareMenu();
                    }
                }

                @Override
                public void onAddComment(String artID, String content, int floor) {
                    // With no profile, nothing is added to the page.
                    Profile profile = BaseApplication.getInstance().getUser_2().getProfile();
                    if (profile != null) {
                        // The comment carries the profile fields and the current time formatted as
                        // yyyyMMddHHmmss.
                        webView.addComment(artID, profile.getName(), profile.getAlias(), profile.getEmail(), content, TimeFormatUtil
                                .formatNow("yyyyMMddHHmmss"));
                    }
                }
            };

    private ArticleMorePopup.OnItemOnClickListener moreListener = new ArticleMorePopup.OnItemOnClickListener() {

        @Override
        public void onChangeFontSize(int zoom) {
            // The zoom is applied to the web view only. Persisting it is not done here.
            webView.setTextZoom(zoom);
        }

        @Override
        public void onClickReport() {
            // 文章举报
            ActivityNavigator.openArticleReport(ArticleVideoBaiduActivity.this, article.getId());
        }

    };
}
