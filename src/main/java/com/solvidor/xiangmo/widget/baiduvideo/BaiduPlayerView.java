/*
 * Wraps a b_2 player view in a layout with a title bar, a play button, a full-screen button, time
 * labels and a seek bar, and keeps those controls in step with player callbacks. A play tap before
 * preparation sends UI_EVENT_PLAY to a background HandlerThread. That thread may wait on
 * syncPlaying for a previous session, then sets the path, scaling mode and resume position and
 * moves the status to preparing. changeStatus records the status at once but applies control
 * changes on the main thread. Position callbacks drive the seek bar and time labels, and a
 * released drag is passed back to the player.
 */
package com.solvidor.xiangmo.widget.baiduvideo;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.b_2;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.util.Logger;

/**
 * Receives the player's preparation, completion, error and info callbacks, which init registers on
 * mVideoView, and the clicks of the back, play and full-screen views.
 */
public class BaiduPlayerView extends RelativeLayout implements View.OnClickListener, b_2.a_2,
        b_2.b_3,
        b_2.c,
        b_2.d,
        b_2.f,
        b_2.g,
        b_2.h,
        b_2.i,
        b_2.j {

    /**
     * Host callbacks; onClick calls onFullBtnClick when leaving full-screen mode.
     */
    public interface BaiduUIListener {
        void onBackBtnClick();
        void onFullBtnClick();
    }

    /**
     * May be null; onClick checks for null before calling it.
     */
    public void setBaiduUIListener(BaiduUIListener listener) {
        mUIListener = listener;
    }

    /**
     * Every constructor ends in init, so each instance inflates its layout and starts its own
     * event thread.
     */
    public BaiduPlayerView(Context context) {
        super(context);

        init(context);
    }

    public BaiduPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public BaiduPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }


    /**
     * Message code handled by EventHandler; onClick sends it while mIsPrepared is false.
     */
    private static final int UI_EVENT_PLAY = 0;


    /*
     * 百度播放器
     */
    private b_2 mVideoView      = null;

    /*
     * 组件
     */
    private AdvancedMediaController mPlayerController           = null;
    private ImageView mBackBtn;
    private ImageButton mPlayBtn;
    private ImageView mFullScreenBtn;
    private RelativeLayout mViewHolder                          = null;
    private LinearLayout mHeadLayout;
    private LinearLayout mFootLayout;
    private TextView mTitleView;
    private TextView mCtime;
    private TextView mTtime;
    private SeekBar mSeekBar;
    /*
     * 进度条相关
     */
    private volatile boolean mIsFullScreen      = false;
    /**
     * True from the start to the end of a seek bar touch; while set, onPositionUpdate neither
     * records the position nor moves the bar, so the thumb is not pulled from under the finger.
     */
    private boolean mbIsDragging                = false;
    /**
     * Latch for setMax; changeStatus clears it so each new status lets the duration be written
     * again.
     */
    private boolean mIsMaxSetted                = false;
    /**
     * Last known position in seconds, from position callbacks or a drag release; onPositionUpdate
     * compares against it to skip unchanged progress writes.
     */
    private long mCurrentPositionInSeconds      = 0;

    /*
     * UI回调
     */
    private BaiduUIListener mUIListener;

    /*
     * 视频信息
     */
    private VideoInfo mVideoInfo;

    /*
     * 最后播放位置
     */
    private int mLastPos = 0;

    /*
     * 播放器状态
     */
    private PlayerStatus mCurrentStatus = PlayerStatus.PLAYER_IDLE;

    /*
     * 播放线程
     */
    private HandlerThread mHandlerThread;
    private EventHandler mEventHandler;
    /**
     * changeStatus runs on the event thread as well as others, so its view updates are posted here
     * to reach the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Monitor the event thread waits on before starting a new play request; onCompletion and
     * onError notify it.
     */
    private final Object      syncPlaying = new Object();
    /**
     * Cleared once a play request has been submitted, set again on completion or error, each time
     * under syncPlaying in the callbacks.
     */
    private volatile boolean  isReadyForQuit    = true;

    /**
     * Must be set before the first play tap, because the event thread reads the URL from it.
     */
    public void setVideoInfo(VideoInfo info) {
        mVideoInfo = info;
    }

    public boolean getIsDragging() {
        return mbIsDragging;
    }

    /**
     * Inflation comes first so the findViewById calls below resolve; the event thread is started
     * last, after all listeners are in place.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_baiduplayer,this);
        // 查找ViewGroup
        mViewHolder = (RelativeLayout) findViewById(R.id.view_holder);


        b_2.setAK("YOUR_BAIDU_AK");

        // The player view is built in code and placed into view_holder from the inflated layout.
        mVideoView = new b_2(context);
        mVideoView.setLogLevel(0);
        // 加载视频和布局到ViewGroup中
        mViewHolder.addView(mVideoView);



        mHeadLayout = (LinearLayout) findViewById(R.id.layout_player_head);
        mBackBtn    = (ImageView) findViewById(R.id.btn_player_back);
        mBackBtn.setOnClickListener(this);
        mTitleView = (TextView) findViewById(R.id.txt_player_title);

        mFootLayout     = (LinearLayout) findViewById(R.id.layout_player_foot);
        mPlayBtn        = (ImageButton) findViewById(R.id.btn_player_play);
        mPlayBtn.setOnClickListener(this);
        mFullScreenBtn  = (ImageView) findViewById(R.id.btn_player_fullscreen);
        mFullScreenBtn.setOnClickListener(this);
        mCtime          = (TextView) findViewById(R.id.txt_player_ctime);
        mTtime          = (TextView) findViewById(R.id.txt_player_ttime);
        mSeekBar        = (SeekBar) findViewById(R.id.sb_player_progress);
        // A zero max keeps the bar empty until setMax is given a positive duration.
        mSeekBar.setMax(0);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for setProgress calls alike, so the current-time label
                // follows both.
                BaiduPlayerView.this.updatePostion(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mbIsDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // With no known duration the release does nothing but clear the dragging flag.
                // Otherwise the thumb value, in the same seconds as the max, e.g. 95, is stored
                // and handed to mVideoView.a as 95.0.
                if (mVideoView.getDuration() > 0) {
                    mCurrentPositionInSeconds = (long) seekBar.getProgress();
                    if (mVideoView != null) {
                        mVideoView.a((double) seekBar.getProgress());
                    }

                    // After completion a drag also calls c() and goes to preparing, which disables
                    // the play button until onPrepared.
                    if (mCurrentStatus == PlayerStatus.PLAYER_COMPLETED) {
                        mVideoView.c();
                        changeStatus(PlayerStatus.PLAYER_PREPARING);
                    }
                }
                // Cleared even when the duration is zero, so position updates resume.
                mbIsDragging = false;

            }
        });

        /*
         * 设置事件监听
         */
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnCompletionWithParamListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnInfoListener(this);

        mVideoView.setDecodeMode(1);

        mVideoView.setCacheTime(3);

        mVideoView.a(-1);


        /*
         * 创建单独的handler线程
         */
        mHandlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        // getLooper below needs the thread started; it blocks until that thread's looper exists.
        mHandlerThread.start();
        // Bound to the background thread's looper. UI_EVENT_PLAY and onTotalCacheUpdate post their
        // work here, and it runs in posting order.
        mEventHandler = new EventHandler(mHandlerThread.getLooper());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The hosting screen is going away: playback stops and the event thread ends.
        mVideoView.f();
        // quit discards messages still queued, so a pending UI_EVENT_PLAY never runs.
        mHandlerThread.quit();
    }

    /**
     * Written only inside changeStatus's posted runnable on the main thread and read by onClick
     * there.
     */
    private boolean mIsPrepared = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_player_play:
                if (null != mVideoView) {
                    // Until the prepared status has been applied on the main thread, a tap starts
                    // loading instead of toggling pause.
                    if (!mIsPrepared) {
                        mEventHandler.sendEmptyMessage(UI_EVENT_PLAY);
                    } else if (mVideoView.a()) {
                        // 暂停播放
                        mPlayBtn.setBackgroundResource(R.drawable.icon_play_noband);
                        mVideoView.b();
                    } else {
                        // 继续播放
                        mPlayBtn.setBackgroundResource(R.drawable.icon_pause);
                        mVideoView.d();
                    }
                }
                break;

            // Leaving full-screen mode restores the icon and tells the host through
            // onFullBtnClick.
            case R.id.btn_player_fullscreen:
                if (mIsFullScreen) {
                    mIsFullScreen = false;
                    mFullScreenBtn.setBackgroundResource(R.drawable.icon_fullscreen);
                    if (mUIListener != null) {
                        mUIListener.onFullBtnClick();
                    }
                } else {
                    mIsFullScreen = true;
                    mFullScreenBtn.setBackgroundResource(R.drawable.icon_smallscreen);
                    if (mUIListener != null) {

                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Read once by the next UI_EVENT_PLAY and then reset to 0; a value of 0 or less applies no
     * start position.
     */
    public void setLastPos(int lastPos) {
        mLastPos = lastPos;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Null checks let these run before the views are looked up.
     */
    private void updateDuration(int duration){
        if(null != mTtime){
            mTtime.setText(formatSecond(duration));
        }
    }

    private void updatePostion(int position) {
        if(null != mCtime){
            mCtime.setText(formatSecond(position));
        }
    }

    /**
     * Splits seconds into fields; 3725 gives hour 1, min 2, sec 5, so "01:02:05", while 125 has no
     * hour and gives "02:05".
     */
    private String formatSecond(int duration){
        int hour = duration / 3600;
        int min = (duration % 3600) / 60;
        int sec = duration % 60;
        if(hour != 0){
            return String.format("%02d:%02d:%02d",hour, min, sec);
        } else {
            return String.format("%02d:%02d",min,sec);
        }
    }

    public enum PlayerStatus{
        PLAYER_IDLE, //播放器处于空闲状态
        PLAYER_PREPARING, //播放正在准备中
        PLAYER_PREPARED, //播放准备完毕
        PLAYER_COMPLETED //播放完毕
    }

    /**
     * The status field changes at once. The button, the seek bar and mIsPrepared change only when
     * the posted runnable runs on the main thread, so mIsPrepared can briefly lag mCurrentStatus.
     */
    public void changeStatus(PlayerStatus status) {
        mCurrentStatus = status;
        // Clearing the latch lets the next setMax write the duration again for the new status.
        mIsMaxSetted = false;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Idle re-reads position and duration from the player so the labels show where
                // playback stopped.
                if(status == PlayerStatus.PLAYER_IDLE){
                    mPlayBtn.setEnabled(true);
                    mPlayBtn.setBackgroundResource(R .drawable.icon_play_noband);
                    mSeekBar.setEnabled(false);
                    updatePostion(mVideoView == null ? 0 : mVideoView.getCurrentPosition());
                    updateDuration(mVideoView == null ? 0 : mVideoView.getDuration());
                    mIsPrepared = false;
                } else if(status == PlayerStatus.PLAYER_PREPARING){
                    mPlayBtn.setEnabled(false);
                    mPlayBtn.setBackgroundResource(R .drawable.icon_play_noband);
                    mSeekBar.setEnabled(false);
                    mIsPrepared = false;
                } else if(status == PlayerStatus.PLAYER_PREPARED){
                    mIsPrepared = true;
                    mPlayBtn.setEnabled(true);
                    mPlayBtn.setBackgroundResource(R.drawable.icon_pause_noband);
                    mSeekBar.setEnabled(true);
                } else if(status == PlayerStatus.PLAYER_COMPLETED){
                    mPlayBtn.setEnabled(true);
                    mPlayBtn.setBackgroundResource(R.drawable.icon_play_noband);
                    mIsPrepared = false;
                }
            }
        });

    }

    /**
     * A call with 0 writes 0 and leaves the latch open; a later call with 300 writes 300 and
     * latches, so further calls are ignored until changeStatus.
     */
    public void setMax(int max) {
        if (!mIsMaxSetted) {
            if (mSeekBar != null) {
                mSeekBar.setMax(max);
            }

            updateDuration(max);
            if (max > 0) {
                mIsMaxSetted = true;
            }
        }
    }

    public void setProgress(int progress) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(progress);
        }
    }

    /**
     * Skips the write when the secondary progress already equals the value.
     */
    public void setCache(int cache) {
        if (null != mSeekBar) {
            if (cache != mSeekBar.getSecondaryProgress()) {
                mSeekBar.setSecondaryProgress(cache);
            }
        }
    }

    @Override
    public void onPrepared() {
        // Enables the play button and seek bar, and sets mIsPrepared, via changeStatus's posted
        // runnable.
        changeStatus(PlayerStatus.PLAYER_PREPARED);
    }


    @Override
    public void OnCompletionWithParam(int param) {
    }

    public void enableControllerBar(boolean isEnable) {
        mSeekBar.setEnabled(isEnable);
        mPlayBtn.setEnabled(isEnable);
    }

    /**
     * Converts to seconds by dividing by 1000, e.g. rawPos 65400 gives pos 65. The bar moves only
     * when the view is visible, no drag is active, the duration is positive and pos differs from
     * the previous value.
     */
    @Override
    public boolean onPositionUpdate(long rawPos) {
        long pos = rawPos / 1000;

        // Taken before the update below, so the comparison sees the previous second.
        long originSec = mCurrentPositionInSeconds;

        if (pos > 0 && !getIsDragging()) {
            mCurrentPositionInSeconds = pos;
        }

        if (getVisibility() == View.VISIBLE && !getIsDragging()) {
            int duration = mVideoView.getDuration();
            if (duration > 0) {
                setMax(duration);
                if (pos > 0 && originSec != pos) {
                    setProgress((int) pos);
                }
            }
        }
        return false;
    }

    @Override
    public void onTotalCacheUpdate(final long totalCache) {
        // The cache update runs on the event thread in posting order with UI_EVENT_PLAY.
        mEventHandler.post(new Runnable() {
            @Override
            public void run() {
                // The long is cast to int before adding 10, so totalCache 120 yields secondary
                // progress 130.
                setCache((int) totalCache + 10);
            }
        });
    }

    /**
     * Resets labels and bar only; status and mIsMaxSetted are left as they are.
     */
    public void clearViewContent() {
        mCurrentPositionInSeconds = 0;

        mCtime.setText("00:00");
        mTtime.setText("00:00");
        mSeekBar.setMax(0);
        mSeekBar.setProgress(0);
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onPlayingBufferCache(int cache) {
    }

    @Override
    public void onCompletion(){
        // Waking the monitor lets a queued play request proceed without waiting the full two
        // seconds.
        synchronized (syncPlaying) {
            isReadyForQuit = true;
            syncPlaying.notifyAll();
        }

        changeStatus(PlayerStatus.PLAYER_COMPLETED);
    }

    @Override
    public boolean onError(int what, int extra){
        synchronized (syncPlaying) {
            isReadyForQuit = true;
            syncPlaying.notifyAll();
        }
        // Idle re-enables the play button, so a later tap submits a fresh UI_EVENT_PLAY; returning
        // true reports the error as handled.
        changeStatus(PlayerStatus.PLAYER_IDLE);
        return true;
    }

    @Override
    public boolean onInfo(int what, int extra){
        switch (what) {
            default:
                return false;
        }
    }

    /**
     * Runs on mHandlerThread, so the wait below blocks only that thread, and messages are handled
     * one at a time.
     */
    class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_PLAY:
                    //如果上一个Prepering事件没有处理完
                    //最多等待2s
                    if ((mCurrentStatus == PlayerStatus.PLAYER_PREPARING)
                            || mCurrentStatus == PlayerStatus.PLAYER_PREPARED) {
                        synchronized (syncPlaying) {
                            try {
                                Logger.log(getClass(),"waiting for notify invoke or 2s expires");
                                syncPlaying.wait(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Throws if setVideoInfo has not been called.
                    String url = mVideoInfo.getUrl();
                    mVideoView.setVideoPath(url);

                    // 视频缩放模式：2 裁剪填充，1 适应
                    if (SharedPrefsStore.isPlayerFitModeCrapping(getContext())) {
                        mVideoView.setVideoScalingMode(2);
                    } else {
                        mVideoView.setVideoScalingMode(1);
                    }

                    // The resume position is consumed once, so a later play starts without it.
                    if (mLastPos > 0) {
                        mVideoView.a((double) mLastPos);
                        mLastPos = 0;
                    }
                    mVideoView.a(true);

                    mVideoView.c();
                    // Marking the session active and moving to preparing makes the next play
                    // request wait on syncPlaying.
                    isReadyForQuit = false;
                    changeStatus(PlayerStatus.PLAYER_PREPARING);
                    break;
                default:
                    break;
            }
        }
    }
}
