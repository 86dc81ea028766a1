/*
 * Shows a street-view panorama of the place passed in the launching intent, with a horizontal
 * thumbnail list of related sceneries and spoken narration of the selected one. processIntent
 * stores the place. init sets up the street view, the list and the speech synthesizer, then asks a
 * PanoramaDetail loader for cached data. The loader calls back onDataChanged, which selects the
 * first scenery and fills the list. Thumbnail taps and that first selection both go through
 * selectModel, which updates currentModel and moves the panorama camera. currentModel is what the
 * toolbar actions read: the info popup shows its district and brief text, and the sound action
 * speaks its extra text, while startSound, pauseSound and the synthesizer's completion callback
 * keep the speaking flag and the menu icon in step.
 */
package com.solvidor.xiangmo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.adapter.feed.CommentType;
import com.solvidor.xiangmo.adapter.feed.FeedCardType;
import com.solvidor.xiangmo.adapter.feed.PanoramaSceneryAdapter;
import com.solvidor.xiangmo.panorama.PanoramaDetail;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.gender.ListenOptions;
import com.solvidor.xiangmo.model.PlaceInfo;
import com.solvidor.xiangmo.request.network.ResponseListener;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.widget.popwindow.SceneryInfoPopup;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanorama;
import com.tencent.tencentmap.streetviewsdk.StreetViewPanoramaView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PanoramaActivity extends ABaseToolbarActivity implements ResponseListener {
    // 当前景点信息
    private PlaceInfo panoramaModel;
    /**
     * The scenery now shown; it starts as the intent's place and is replaced by selectModel, and
     * the popup and the sound action read it.
     */
    private PlaceInfo currentModel;
    // 腾讯地图街景相关组件
    private StreetViewPanoramaView streetViewView;
    private StreetViewPanorama streetViewPanorama;
    // 语音播报相关组件
    private SpeechSynthesizer speechSynthesizer;
    private MenuItem soundMenuItem;
    /**
     * True while narration is playing; it decides whether the sound action starts or pauses, and
     * pauseSound, a failed start and onCompleted clear it.
     */
    private boolean speaking = false;
    // 周边景点列表相关数据
    private List<PlaceInfo> modelList;
    private RecyclerView galleryView;
    private PanoramaDetail dataLoader;
    // 景点列表适配器
    jp.satorufujiwara.binder.a.c<CommentType, FeedCardType> adapter;

    // 景点弹出框
    SceneryInfoPopup sceneryPopup;

    @Override
    protected void processIntent(Intent intent) {
        // Read before super.processIntent; init uses panoramaModel for the title and as the loader
        // key, so the activity expects this extra to be present.
        panoramaModel = (PlaceInfo) intent.getSerializableExtra("PANORAMA_MODEL");
        currentModel = panoramaModel;

        super.processIntent(intent);
    }

    @Override
    protected int getContentRes() {
        return R.layout.activity_panorama;
    }

    @Override
    protected int getToolbarTitleRes() {
        // Empty toolbar title resource; init and selectModel set the title from the scenery's
        // district instead.
        return R.string.empty_string;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // 设置标题
        setTitle(panoramaModel.getDistrict());

        streetViewView = (StreetViewPanoramaView) findViewById(R.id.panorama_view);
        streetViewPanorama = streetViewView.getStreetViewPanorama();
        // Indoor guidance, scene names, street names, indoor POI links and the built-in gallery
        // are turned off, while user navigation stays on so the viewer can still move through the
        // panorama.
        streetViewPanorama.setIndoorGuidanceEnabled(false);
        streetViewPanorama.setScenceNameEnabled(false);
        streetViewPanorama.setStreetNamesEnabled(false);
        streetViewPanorama.setUserNavigationEnabled(true);
        streetViewPanorama.setIndoorLinkPoiEnabled(false);
        streetViewPanorama.setStreetGalleryEnabled(false);
        streetViewPanorama.setOnStreetViewPanoramaChangeListener(new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
            @Override
            public void onStreetViewPanoramaChange(String s) {
            }
        });
        streetViewPanorama.setOnStreetViewPanoramaFinishListener(new StreetViewPanorama.OnStreetViewPanoramaFinishListner() {
            @Override
            public void OnStreetViewPanoramaFinish(boolean b) {
            }
        });

        /***************************************************************
         *                    Data List
         ***************************************************************/
        adapter = new jp.satorufujiwara.binder.a.c<>();

        // 导航圆点
        com.f.a.a.a_2 navDecoration = com.f.a.a.b_2.b(this)
            .b(R.drawable.shape_decoration_gallery_nav)
            .a(FeedCardType.PAGE.ordinal(), R.drawable.shape_decoration_gallery_nav)
            .c(R.drawable.shape_decoration_gallery_nav)
           .a();

        // Thumbnails scroll horizontally; the only visibility change in this activity is the
        // switch to VISIBLE in onDataChanged when there is more than one scenery.
        galleryView = (RecyclerView) findViewById(R.id.gallery);
        galleryView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        galleryView.setAdapter(adapter);
        galleryView.addItemDecoration(navDecoration);

        // 获取数据
        dataLoader = new PanoramaDetail();
        dataLoader.setListener(this);
        // Cached data is requested by place name; the result comes back through onDataChanged or
        // onErrorHappened because this activity was set as the loader's listener on the line
        // above.
        dataLoader.getCachedJson(panoramaModel.getName());

        // 创建景点弹出对话框
        sceneryPopup = new SceneryInfoPopup(this);

        // The synthesizer is created here, before any sound action can run; startSound and
        // pauseSound still check it for null.
        initSpeech();
    }

    /**
     * Detail信息返回时，得到景点列表
     */
    @Override
    public void onDataChanged(Object data) {
        // The null check skips results that arrive after onDestroy has cleared streetViewPanorama.
        if (data instanceof PanoramaDetail && streetViewPanorama != null) {
            List<PlaceInfo> subModels = dataLoader.getSceneries();
            if (subModels.size() > 0) {
                // The first scenery becomes current and moves the camera; with an empty list the
                // intent's place stays current.
                selectModel(subModels.get(0), false);
            }
            if (modelList == null) {
                modelList = new ArrayList<>();
            }
            // New sceneries are appended to modelList, which thumbnail click positions index into.
            modelList.addAll(subModels);

            // The gallery and its thumbnails appear only with two or more sceneries; three
            // sceneries show the first one plus three thumbnails, while a single scenery is shown
            // with no gallery.
            if (subModels.size() > 1) {
                galleryView.setVisibility(View.VISIBLE);

                // Action Item
                for (PlaceInfo info : subModels) {
                    PanoramaSceneryAdapter relatedAdapter = new PanoramaSceneryAdapter(this, info);
                    relatedAdapter.setListener(thumbClickListener);
                    // Each thumbnail gets its own adapter and the shared click listener, added in
                    // the same order as subModels.
                    adapter.a(CommentType.ITEM, relatedAdapter);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onErrorHappened(int errCode, int errSubcode, String errMsg) {
        // Empty messages are not shown.
        if (!errMsg.isEmpty()) {
            BaseApplication.getInstance().toast(errMsg);
        }
    }

    /****************************************************************
     * Listener
     ****************************************************************/
    private PanoramaSceneryAdapter.PanoramaSceneryListener thumbClickListener = new PanoramaSceneryAdapter.PanoramaSceneryListener() {
        @Override
        public void onItemClick(int position) {
            // position is used as an index into modelList, matching the order in which
            // onDataChanged added the thumbnails.
            selectModel(modelList.get(position), false);
        }
    };

    /****************************************************************
     * Menu
     ****************************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_panorama, menu);
        // Kept so the play and pause icons can be swapped later; it stays null until the menu is
        // created.
        soundMenuItem = menu.findItem(R.id.action_sound);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();

        // action_list opens the info popup for currentModel.
        if (id == R.id.action_list) {
            showInfoPopup();

        } else if (id == android.R.id.home) {
            finish();

        } else if (id == R.id.action_sound) {
            // The sound action toggles, starting narration when idle and pausing it while
            // speaking; every item handled here returns true, and others go to the superclass.
            if (!speaking) {
                startSound();
            } else {
                pauseSound();
            }

        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /********************************************************************
     *  activity lifecycle
     ********************************************************************/

    @Override
    public void onResume() {
        super.onResume();
        // The panorama view gets the same resume and pause calls as the activity; page and
        // duration analytics start here and end in onPause.
        streetViewView.onResume();
        MobclickAgent.onPageStart("PanoramaActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止播报
        pauseSound();
        streetViewView.onPause();
        MobclickAgent.onPageEnd("PanoramaActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped before the synthesizer is destroyed; the view references are then
        // cleared, which turns later onDataChanged calls into no-ops.
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
            speechSynthesizer.destroy();
        }

        streetViewView = null;
        streetViewPanorama = null;
        modelList = null;
        super.onDestroy();
    }

    /********************************************************************
     *  Internal
     ********************************************************************/
    private void selectModel(final PlaceInfo model, boolean hold) {
        // hold true would only record the scenery; both calls here pass false, which also retitles
        // the toolbar and moves the camera.
        currentModel = model;

        if (!hold) {
            setTitle(model.getDistrict());
            initPanoramaView(model);
        }
    }

    /********************************************************************
     * 语音播放处理
     ********************************************************************/
    private void initSpeech() {
        // 使用SpeechSynthesizer合成对象。
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, null);
        ListenOptions optionGender = new ListenOptions(this);
        // The voice name comes from the saved listen setting, mapped through ListenOptions.
        String gender = optionGender.getOptionVoice(SharedPreferenceUtil.getInstance().getListenSetting());
        // 设置在线合成发音人
        speechSynthesizer.setParameter("voice_name", gender);
        //设置合成语速
        speechSynthesizer.setParameter("speed", "50");
        //设置合成音量
        speechSynthesizer.setParameter("volume", "80");
        // 使用云端合成
        speechSynthesizer.setParameter("engine_type", "cloud");

        // Every synthesizer parameter is set once here at creation and is not changed elsewhere in
        // this activity.
        speechSynthesizer.setParameter("sample_rate", "8000");
    }

    private void showPauseIcon() {
        // The pause icon marks that narration is playing; the next tap of the sound action pauses
        // it.
        soundMenuItem.setIcon(R.drawable.toolbar_pause);
    }

    private void showPlayIcon() {
        // The headphone icon marks the idle state; the next tap starts narration.
        soundMenuItem.setIcon(R.drawable.toolbar_headphone);
    }

    private void startSound() {
        // The narration text is the scenery's extra field; when it is empty, a centred toast
        // appears and the speaking state is left unchanged.
        if (currentModel.getExtra().isEmpty()) {
            // 没有语音信息提示
            BaseApplication.getInstance().toastCenter(R.string.panorama_no_sound);

        } else if (!speaking) {
            showPauseIcon();
            // The flag and icon change before the call. When startSpeaking returns a non-zero
            // error code, they are reset and that code is shown in a toast.
            speaking = true;

            if (speechSynthesizer != null) {
                // 开始播报，返回值非0时提示错误码
                int code = speechSynthesizer.startSpeaking(currentModel.getExtra(), speechListener);
                if (code != 0) {
                    showPlayIcon();
                    speaking = false;
                    Toast.makeText(this, String.valueOf(code), Toast.LENGTH_SHORT).show();
                }
                speechSynthesizer.resumeSpeaking();
            }
        }
    }

    private void pauseSound() {
        // Does nothing unless speaking, so onPause can call it every time the activity leaves the
        // foreground.
        if (speaking) {
            showPlayIcon();
            speaking = false;

            if (speechSynthesizer != null) {
                // 暂停播放
                speechSynthesizer.pauseSpeaking();
            }
        }
    }

    /**
     * Only onCompleted acts; the other callbacks are left empty.
     */
    private SynthesizerListener speechListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            // Called on completion whether or not an error is reported; the next tap speaks again.
            showPlayIcon();
            speaking = false;
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    public void showInfoPopup() {
        // Does nothing until a scenery is current; the brief text comes from the phone field, with
        // panorama_no_brief as the fallback when it is empty.
        if (currentModel != null) {
            sceneryPopup.setTitle(currentModel.getDistrict());
            if (currentModel.getPhone().isEmpty()) {
                sceneryPopup.setBrief(R.string.panorama_no_brief);
            } else {
                sceneryPopup.setBrief(currentModel.getPhone());
            }

            // Shown centred over root_layout with no offset.
            sceneryPopup.showAtLocation(findViewById(R.id.root_layout), Gravity.CENTER, 0, 0);
        }
    }

    private void initPanoramaView(final PlaceInfo info) {
        Logger.debug(getClass(), "--- initPanoramaView: " + info.getName());

        // Position, bearing and tilt all come from the place's street view data, so switching
        // scenery changes both the location and the camera direction.
        streetViewPanorama.setPosition(info.getStreetView().getPosition());
        streetViewPanorama.setPanoramaBearing(info.getStreetView().getBearing());
        streetViewPanorama.setPanoramaTilt(info.getStreetView().getTilt());
    }
}
