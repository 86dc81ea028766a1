/*
 * Seeds the youku_plugin preferences with a copied version of 4 and the added flag set, then
 * starts async init with no bundled apk. Once the version changes, the test expects it to be -1
 * and the flag to be false. It also expects no PlayerUIApk.apk in the plugin dir, and null from
 * both factories and from PlayerHolder.
 */
package com.youku.player.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    /** Without the bundled apk the copy fails: the markers are reset and no player can be made. */
    @Test
    public void missingAssetResetsMarkersAndLoadsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("youku_plugin", Context.MODE_PRIVATE);
        // commit writes synchronously, so the seeded values are in place before initAsync starts.
        prefs.edit().putInt("youku_copied_version_code", 4).putBoolean("apk_plugin_added", true).commit();

        PluginLoader.initAsync(app);
        // Waits up to 5 s (250 × 20 ms) for the version to move off the seeded 4; the asserts
        // below then check which value it moved to.
        for (int i = 0; i < 250 && prefs.getInt("youku_copied_version_code", 0) == 4; i++) Thread.sleep(20);

        assertEquals(-1, prefs.getInt("youku_copied_version_code", 0));
        // The default is true, so this passes only if false was actually stored.
        assertFalse(prefs.getBoolean("apk_plugin_added", true));
        assertFalse(new File(app.getDir("plugin", Context.MODE_PRIVATE), "PlayerUIApk.apk").exists());
        assertNull(PluginLoader.createBaseMediaPlayer());
        assertNull(PluginLoader.createDownLoadDelegate());
        assertNull(PlayerHolder.mediaPlayerDelegate);
    }
}
