/*
 * Process-wide player settings held in one lazily created instance. The constructor reads
 * PlayerEnvironment.playerType once and picks a preset of feature flags, a base URL from
 * ServerUrls and a requester implementation. As a side effect it also writes
 * PlayerEnvironment.bufferSize. Callers then read flags through the is and get methods and may
 * override them with chainable setters. resetInstance discards the instance, so the next
 * getInstance builds a fresh one from the current playerType and drops all overrides.
 */
package com.youku.player.config;

import com.youku.player.base.DefaultRequester;
import com.youku.player.base.ExtendedRequester;
import com.youku.player.base.LegacyRequester;
import com.youku.player.callback.AbstractRequester;
import com.youku.player.goplay.PlayerEnvironment;
import com.youku.player.ServerUrls;

public class PlayerConfig {

    /**
     * Null until the first getInstance call, and null again after resetInstance.
     */
    private static PlayerConfig instance;
    /**
     * Assigned only in the constructor. It stays null when playerType matches none of the three
     * presets.
     */
    public AbstractRequester apiClient;
    private boolean autoPlay;
    private boolean cacheEnabled;
    private boolean hdEnabled;
    private boolean multiBitrate;
    private boolean subtitleEnabled;
    private boolean danmakuEnabled;
    private boolean fullScreenAd;
    private boolean liveMode;
    private boolean offlineMode;
    private boolean skipTitle;
    /**
     * No preset sets this, so it is zero until setBufferMode is called. It is separate from
     * PlayerEnvironment.bufferSize.
     */
    private int bufferMode;
    private String baseUrl;

    public static PlayerConfig getInstance() {
        // The instance is created on first use, so playerType must be set before the first call. A
        // later change to playerType has no effect until resetInstance is called.
        if (instance == null) {
            instance = new PlayerConfig();
        }
        return instance;
    }

    public static void resetInstance() {
        instance = null;
    }

    private PlayerConfig() {
        // Presets 10002 and 10004 share the same flags (live on; HD, multi-bitrate, subtitles,
        // danmaku, full-screen ad and offline off) and differ only in bufferSize (64 vs 87), base
        // URL and requester. 10001 turns those features on, sets live off and offline on, and uses
        // bufferSize 20. All three enable autoPlay and cache and leave skipTitle off. Any other
        // value leaves every flag false, baseUrl and apiClient null, and bufferSize unchanged.
        if (PlayerEnvironment.playerType == 10002) {
            autoPlay = true;
            cacheEnabled = true;
            hdEnabled = false;
            multiBitrate = false;
            subtitleEnabled = false;
            danmakuEnabled = false;
            fullScreenAd = false;
            liveMode = true;
            offlineMode = false;
            skipTitle = false;
            PlayerEnvironment.bufferSize = 64;
            baseUrl = ServerUrls.BASE_URL_A;
            apiClient = new DefaultRequester();
        } else if (PlayerEnvironment.playerType == 10001) {
            autoPlay = true;
            cacheEnabled = true;
            hdEnabled = true;
            multiBitrate = true;
            subtitleEnabled = true;
            danmakuEnabled = true;
            fullScreenAd = true;
            liveMode = false;
            offlineMode = true;
            skipTitle = false;
            PlayerEnvironment.bufferSize = 20;
            baseUrl = ServerUrls.BASE_URL_B;
            apiClient = new LegacyRequester();
        } else if (PlayerEnvironment.playerType == 10004) {
            autoPlay = true;
            cacheEnabled = true;
            hdEnabled = false;
            multiBitrate = false;
            subtitleEnabled = false;
            danmakuEnabled = false;
            fullScreenAd = false;
            liveMode = true;
            offlineMode = false;
            skipTitle = false;
            PlayerEnvironment.bufferSize = 87;
            baseUrl = ServerUrls.BASE_URL_C;
            apiClient = new ExtendedRequester();
        }
        if (PlayerEnvironment.playerType == 10002) {
        }
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isHdEnabled() {
        return hdEnabled;
    }

    public boolean isMultiBitrate() {
        return multiBitrate;
    }

    public boolean isSubtitleEnabled() {
        return subtitleEnabled;
    }

    public boolean isDanmakuEnabled() {
        return danmakuEnabled;
    }

    public boolean isFullScreenAd() {
        return fullScreenAd;
    }

    public boolean isLiveMode() {
        return liveMode;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    public boolean isSkipTitle() {
        return skipTitle;
    }

    /**
     * Each setter changes only this instance and returns it, so calls can be chained, e.g.
     * getInstance().setAutoPlay(false).setHdEnabled(true).
     */
    public PlayerConfig setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public PlayerConfig setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public PlayerConfig setHdEnabled(boolean hdEnabled) {
        this.hdEnabled = hdEnabled;
        return this;
    }

    public PlayerConfig setMultiBitrate(boolean multiBitrate) {
        this.multiBitrate = multiBitrate;
        return this;
    }

    public PlayerConfig setSubtitleEnabled(boolean subtitleEnabled) {
        this.subtitleEnabled = subtitleEnabled;
        return this;
    }

    public PlayerConfig setDanmakuEnabled(boolean danmakuEnabled) {
        this.danmakuEnabled = danmakuEnabled;
        return this;
    }

    public PlayerConfig setFullScreenAd(boolean fullScreenAd) {
        this.fullScreenAd = fullScreenAd;
        return this;
    }

    public PlayerConfig setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
        return this;
    }

    public PlayerConfig setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
        return this;
    }

    public PlayerConfig setBufferMode(int bufferMode) {
        this.bufferMode = bufferMode;
        return this;
    }

    public PlayerConfig setSkipTitle(boolean skipTitle) {
        this.skipTitle = skipTitle;
        return this;
    }

    public int getBufferMode() {
        return bufferMode;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
