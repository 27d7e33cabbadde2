/*
 * Drives StartActivity through three launches: a first launch where the consent dialog is
 * accepted, a first launch where it is declined, and a later launch after the first-dialog flag
 * has been saved. Each test starts from resetAppState, so the preferences singleton is rebuilt.
 * The checks read the newest dialog from ShadowDialog, the next started intent from the activity's
 * shadow, and the first-dialog flag from WifiShearPerData.
 */
package com.welmera.wifimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.welmera.wifimanager.dialogview.FirstPrivateShowDialog;
import com.welmera.wifimanager.dialogview.PrivateDialog;
import com.welmera.wifimanager.utils.WifiShearPerData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        // Rebuilding the preferences singleton keeps a flag saved by one test from leaking into
        // another; the exit test depends on the flag still being set.
        TestHelper.resetAppState();
    }

    @Test
    public void firstLaunchShowsConsentAndPrivacyTermsThenStartsMain() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // After setup() the newest dialog must be the consent dialog, since nothing else has been
        // shown yet.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof FirstPrivateShowDialog);
        assertEquals("欢迎使用WiFi管家", ((TextView) consent.findViewById(R.id.shotext)).getText().toString());

        // The terms link opens a second dialog on top; the consent dialog stays open and is used
        // again below.
        consent.findViewById(R.id.ystk).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivateDialog && privacy.isShowing());
        // Lets work posted to the main looper run before the WebView's loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = privacy.findViewById(R.id.webs_layout);
        assertEquals("file:///android_asset/wifiprivate.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the asset shows that the page the WebView loads is packaged; read() > 0 means
        // the first byte is neither end of stream (-1) nor zero.
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("wifiprivate.html")) {
            assertTrue(page.read() > 0);
        }

        // Accepting closes the dialog, finishes the splash, starts MainActivity and clears the
        // first-dialog flag.
        consent.findViewById(R.id.start_app).performClick();
        assertFalse(consent.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(WifiShearPerData.getShearPreferencesData().isNeedShowFirstDialog());
    }

    @Test
    public void exitClosesTheAppWithoutStartingIt() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Declining leaves the flag set, so the next launch shows the consent dialog again.
        assertTrue(WifiShearPerData.getShearPreferencesData().isNeedShowFirstDialog());
    }

    @Test
    public void laterLaunchOpensMainAfterTheSplash() {
        // Saving the status first makes this run a repeat launch with no dialog.
        WifiShearPerData.getShearPreferencesData().saveFirstShowDialogStatus();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // After 1500 ms nothing has started, but after another 100 ms it has, so the splash delay
        // is above 1500 ms and at most 1600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
