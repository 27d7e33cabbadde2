/*
 * Robolectric tests for the main screen: the three-page ViewPager and its bottom tabs, the storage
 * and phone permission request at start and its denial path, the first-page entries that need
 * storage before opening their screens, and the settings rows. Permissions are reset and granted
 * through TestHelper before the activity is built, because the screen checks them during setup.
 */
package com.welmera.wifimanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welmera.wifimanager.dialogview.AboutUsDialog;
import com.welmera.wifimanager.dialogview.PrivateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The exact permissions, in order, that the activity requests; assertArrayEquals also compares
     * the order.
     */
    private static final String[] SD_AND_PHONE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Before
    public void setUp() {
        TestHelper.resetAppState();
    }

    @Test
    public void threePagesFollowTheBottomTabsAndSwipes() {
        // Granted up front so startup makes no permission request.
        TestHelper.grant(SD_AND_PHONE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpagers);
        TextView more = activity.findViewById(R.id.bottom_one_text);
        TextView wifi = activity.findViewById(R.id.bottom_two_text);
        TextView settings = activity.findViewById(R.id.bottom_three_text);
        assertEquals(3, pager.getAdapter().getCount());
        // The screen opens on the middle page, the WiFi tab.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(wifi.isSelected() && !more.isSelected() && !settings.isSelected());

        more.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(more.isSelected() && !wifi.isSelected());
        // Changing the page directly shows that the tab highlight follows page changes, not only
        // tab clicks.
        pager.setCurrentItem(2);
        assertTrue(settings.isSelected() && !more.isSelected());
        wifi.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(wifi.isSelected() && !settings.isSelected());
    }

    @Test
    public void asksForStorageAndPhoneAndOpensSettingsWhenDenied() {
        // Only location is granted, so storage and phone are missing and startup requests both
        // with request code 1.
        TestHelper.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(SD_AND_PHONE, request.requestedPermissions);

        // Denying both sends the user to this app's details page in Settings and shows a toast.
        activity.onRequestPermissionsResult(1, SD_AND_PHONE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.welmera.wifimanager", settings.getDataString());
        assertEquals(activity.getString(R.string.set_base_permiss), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreEntriesAskForStorageThenOpenTheirScreens() {
        // Nothing is granted here, so an entry click must ask for storage instead of opening its
        // screen.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears anything started during setup so the next check sees only what the click started.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.laj_clean_view).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        TestHelper.grant(SD_AND_PHONE);
        // entries[i] must open screens[i]; the two arrays are paired by index.
        int[] entries = {R.id.laj_clean_view, R.id.app_clean_view, R.id.weixin_clean_view};
        Class<?>[] screens = {RubbishCleanActivity.class, AppUnInstallMessage.class, WXinCleanActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void settingsRowsOpenPrivacyShareUpdateCheckAndAboutUs() {
        TestHelper.grant(SD_AND_PHONE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.setting_recycleview);
        // The settings rows fill in asynchronously. Measuring and laying out in a 1080×1920 box
        // makes the RecyclerView create child views, so getChildAt(n) can reach rows 0–3.
        TestHelper.waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("隐私条款", ((TextView) rows.getChildAt(0).findViewById(R.id.setting_text)).getText().toString());
        assertEquals("关于我们", ((TextView) rows.getChildAt(3).findViewById(R.id.setting_text)).getText().toString());

        rows.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivateDialog);

        // Row 1 shares through a chooser whose wrapped intent carries the share text.
        rows.getChildAt(1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("发现一个好用的应用：WiFi管家", share.getStringExtra(Intent.EXTRA_TEXT));

        // With the default active network, the update row reports the app is up to date.
        rows.getChildAt(2).performClick();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same row takes the "no WiFi" branch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        rows.getChildAt(2).performClick();
        assertEquals("您当前没有连接WiFi,请连接后重试", ShadowToast.getTextOfLatestToast());

        rows.getChildAt(3).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutUsDialog && about.isShowing());
        assertEquals("版本号：1.01.001", ((TextView) about.findViewById(R.id.about_app_version)).getText().toString());
        // The back view in the title bar dismisses the about dialog.
        about.findViewById(R.id.title_back).performClick();
        assertFalse(about.isShowing());
    }
}
