/*
 * Builds the settings list. Profile edit and a spacer come first and a spacer and logout come
 * last, both only when loggedIn. Font, listen, feedback, mark, clean cache, version and about rows
 * sit between them. The set methods fill the subtitles of the font, listen, cache and version rows
 * by id once getItems has run.
 */
package com.solvidor.xiangmo.settings;

import android.content.Context;

import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.model.SettingItem;

import java.util.ArrayList;

public class SettingItems extends SettingItemList {
    public static final int idEditProfile = 0;
    public static final int idExtraOne = 1;
    public static final int idExtraTwo = 2;
    public static final int idFont = 4;
    public static final int idListen = 5;
    public static final int idFeedback = 6;
    public static final int idMark = 7;
    public static final int idCleanCache = 8;
    public static final int idVersion = 9;
    public static final int idAbout = 10;
    public static final int idOffset = 100;
    public static final int idLogout = 12;

    /**
     * Fixed at construction, so a change in login state needs a new instance.
     */
    private final boolean loggedIn;

    public SettingItems(Context context, boolean loggedIn) {
        super(context);
        this.loggedIn = loggedIn;
    }

    @Override
    public ArrayList<SettingItem> getItems() {
        if (loggedIn) {
            addItemByLabelRes(idEditProfile, R.string.me_edit_profile, "", true);
            addSpacer();
        }
        
        addItemByLabelRes(idFont, R.string.setting_font, "", true);
        addItemByLabelRes(idListen, R.string.setting_listen, "", true);
        // Same effect as addItemByLabelRes, with the label resolved through getString2.
        addItemSimple(idFeedback, getString2(R.string.setting_feedback), "", true);
        addItemByLabelRes(idMark, R.string.setting_mark, "", true);
        addItemByLabelRes(idCleanCache, R.string.setting_cleancache, "", true);
        // Version and logout pass false for the clickable flag, unlike the other rows.
        addItemByLabelRes(idVersion, R.string.setting_version, "", false);
        addItemByLabelRes(idAbout, R.string.setting_about, "", true);
        
        if (loggedIn) {
            addSpacer();
            addItemByLabelRes(idLogout, R.string.setting_logout, "", false);
        }
        
        return items;
    }

    /**
     * Has no effect before getItems, since no font row exists yet.
     */
    public void setFontSubtitle(String fontDesc) {
        setItemSubtitle(idFont, fontDesc);
    }
    
    public void setListenSubtitle(String fontDesc) {
        setItemSubtitle(idListen, fontDesc);
    }
    
    public void setCleanCacheSubtitle(String subtitle) {
        setItemSubtitle(idCleanCache, subtitle);
    }

    public void setVersionSubtitle(String subtitle) {
        setItemSubtitle(idVersion, subtitle);
    }

}
