/*
 * Settings screen: builds a menu from SettingItems, fills in subtitles for font size, listen mode,
 * version and cache size, and sends each tap to a handler chosen by the item's own index. The font
 * and listen dialogs save the chosen option index to preferences and refresh the subtitle straight
 * away. Cache clearing empties the Volley disk cache, two cache folders and the image loader's
 * disk cache, then recomputes the size shown. The logout item works through a BaseUserPresenter
 * whose callbacks both end the screen with RESULT_LOGOUT.
 */
package com.solvidor.xiangmo.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.solvidor.xiangmo.api.ApiUrls;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.menu.VersionMenuAdapter;
import com.solvidor.xiangmo.base.ABaseToolbarActivity;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.settings.SettingItems;
import com.solvidor.xiangmo.gender.ActivityNavigator;
import com.solvidor.xiangmo.gender.BaseUserPresenter;
import com.solvidor.xiangmo.gender.FontSizeOptions;
import com.solvidor.xiangmo.gender.ListenOptions;
import com.solvidor.xiangmo.model.SettingItem;
import com.solvidor.xiangmo.update.UpdateChecker;
import com.solvidor.xiangmo.util.FileCache;
import com.solvidor.xiangmo.util.Logger;
import com.solvidor.xiangmo.util.PackageChecker;
import com.solvidor.xiangmo.util.SharedPreferenceUtil;
import com.solvidor.xiangmo.util.StorageUtils2;
import com.solvidor.xiangmo.util.VolleyQueueHolder;
import com.solvidor.xiangmo.widget.MenuList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class SettingActivty extends ABaseToolbarActivity {
    /**
     * Set on both the success and failure paths of logoutTask, so the caller sees it whatever the
     * outcome.
     */
    public static final int RESULT_LOGOUT = 31;
    private ProgressDialog progressDialog;

    private MenuList menuList;
    private VersionMenuAdapter menuAdapter;
    // 设置项列表信息
    private SettingItems settingsInfo;

    @Override
    protected int getContentRes() {
        return R.layout.activity_setting;
    }

    @Override
    protected int getToolbarTitleRes() {
        return R.string.setting_title;
    }

    @Override
    protected void init(Bundle bundle) {
        // Cannot be dismissed by the user; only clearCache hides it again.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.signin_progress));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        menuList = (MenuList) findViewById(R.id.setting_menulist);
        menuAdapter = new VersionMenuAdapter(this);
        // Which items are listed depends on whether the user is logged in at the time the screen
        // is built.
        settingsInfo = new SettingItems(this, BaseApplication.getInstance().getUser_2().isLoggedIn());
        menuAdapter.setItems(settingsInfo.getItems());

        // The stored index is turned back into a label, the same index that showFontDialog saves.
        settingsInfo.setFontSubtitle(new FontSizeOptions(this).getOptionLabel(SharedPreferenceUtil.getInstance().getFontZoomIndex()));
        String listenMode = new ListenOptions(this).getOptionName(SharedPreferenceUtil.getInstance().getListenSetting());
        settingsInfo.setListenSubtitle(listenMode);
        settingsInfo.setVersionSubtitle(new PackageChecker(getApplicationContext()).getVersionName());
        // Runs before setAdapter, so the first layout already shows the size without a notify
        // call.
        updateCacheSize();
        menuList.setAdapter(menuAdapter);

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches on the item's own index, not its row position; indexes with no case do
                // nothing.
                int settingItem = ((SettingItem) menuAdapter.getItem(position)).getIndex();
                switch (settingItem) {
                    case 0: // 编辑资料
                        ActivityNavigator.openModifyProfile(SettingActivty.this);
                        break;

                    case 8: // 清空缓存
                        clearCache();
                        break;

                    case 4: // 字体大小
                        showFontDialog();
                        break;

                    case 5: // 文字转语音
                        showListenDialog();
                        break;

                    case 6: // 意见反馈
                        ActivityNavigator.openFeedback(SettingActivty.this);
                        break;

                    case 7: // 评价项目
                        if (!ActivityNavigator.openMarketRating(SettingActivty.this)) {
                            BaseApplication.getInstance().toast(R.string.setting_mark_error);
                        }
                        break;

                    case 9: // 版本号
                        // The update check runs only when a newer version has already been
                        // reported; otherwise the tap does nothing.
                        if (BaseApplication.getInstance().getVersionUtil().hasNewVersion()) {
                            checkUpdate();
                        }
                        break;

                    case 10: // 关于我们
                        ActivityNavigator.openAbout(SettingActivty.this);
                        break;

                    case 12: // 注销登录
                        logoutTask.cancelLoad();
                        break;

                    default:
                        break;
                }
            }

        });
    }

    /**
     * Adds the Volley cache size (counted only when that cache is a FileCache) to the size of both
     * cache folders. If folder sizing throws, the part summed so far is still shown. It does not
     * refresh the list itself; callers do that.
     */
    private void updateCacheSize() {
        Logger.log(getClass(), "updateCacheSize");
        long cachesize = 0;
        com.android.volley.Cache diskCache = VolleyQueueHolder.getRequestQueue().getCache();
        if (diskCache instanceof FileCache) {
            cachesize += ((FileCache) diskCache).getCacheSize();
        }
        try {
            cachesize += StorageUtils2.getFolderSize(StorageUtils2.Dirs.getCacheDir());
            cachesize += StorageUtils2.getFolderSize(StorageUtils2.Dirs.getRootCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        settingsInfo.setCleanCacheSubtitle(StorageUtils2.formatFileSize(cachesize));
    }

    /**
     * Everything runs on the calling thread, so the dialog shown and then dismissed here brackets
     * the whole deletion.
     */
    public void clearCache() {
        progressDialog.show();
        com.android.volley.Cache diskCache = VolleyQueueHolder.getRequestQueue().getCache();
        diskCache.clear(); // 清除请求缓存
        StorageUtils2.deleteRecursive(StorageUtils2.Dirs.getCacheDir().getAbsolutePath(), true);
        StorageUtils2.deleteRecursive(StorageUtils2.Dirs.getRootCacheDir().getAbsolutePath(), true);
        ImageLoader.getInstance().clearDiskCache(); // 清除图片缓存

        // Recomputing after deletion puts the remaining size in the subtitle; the notify call is
        // what redraws it.
        updateCacheSize();
        menuAdapter.notifyDataSetChanged();
        progressDialog.dismiss();
    }

    public void showFontDialog() {
        final String[] options = getResources().getStringArray(R.array.setting_font_options);
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_font)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position in the options array; it is both shown as the
                        // label and saved as the index read back at startup.
                        settingsInfo.setFontSubtitle(options[which]);// 更新显示文字
                        menuAdapter.notifyDataSetChanged();// 更新列表显示

                        SharedPreferenceUtil.getInstance().saveFontZoomIndex(which);// 保存单选索引
                    }
                })
                .show();
    }

    public void showListenDialog() {
        final String[] options = getResources().getStringArray(R.array.setting_listen_options);
        new AlertDialog.Builder(this)
                .setTitle(R.string.setting_listen_detail)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same pattern as the font dialog, with the listen options array and the
                        // listen preference.
                        settingsInfo.setListenSubtitle(options[which]);// 更新显示文字
                        menuAdapter.notifyDataSetChanged();// 更新列表显示

                        SharedPreferenceUtil.getInstance().saveListenSetting(which);// 保存单选索引
                    }
                })
                .show();
    }


    private void checkUpdate() {
        new UpdateChecker.Builder(SettingActivty.this)
                .setUrl(ApiUrls.OtherUrls.appVersionUrl)
                .setManualCheck(true)
                .build()
                .check();
    }


    /**
     * Its two callbacks behave the same, so the screen closes with RESULT_LOGOUT whether the
     * request succeeds or fails.
     */
    private BaseUserPresenter logoutTask = new BaseUserPresenter() {
        @Override
        protected void onSuccess() {
            setResult(RESULT_LOGOUT);
            finish();
        }

        @Override
        protected void onFailure(int errorCode, String errorMsg) {
            setResult(RESULT_LOGOUT);
            finish();
        }

    };


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SettingActivty");
        MobclickAgent.onResume(SettingActivty.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingActivty");
        MobclickAgent.onPause(SettingActivty.this);
    }

    @Override
    protected void onDestroy() {
        Logger.log(getClass(), "---- onDestory");
        super.onDestroy();
    }
}
