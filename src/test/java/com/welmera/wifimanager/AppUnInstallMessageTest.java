/*
 * Robolectric tests for the app uninstall screen. The first test installs fake packages into the
 * shadow PackageManager, each backed by an APK file of chosen length so its size is known. It then
 * drives sorting, selection, uninstall requests and a package-removed broadcast, and checks the
 * list, counter and button text. The second test checks AppEntity's natural ordering in both sort
 * modes, which are switched through the static MainUtils.showapppxtype flag. Each test starts from
 * TestHelper.resetAppState, so static sort mode and other shared state do not carry over between
 * tests.
 */
package com.welmera.wifimanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmera.wifimanager.appmanagerdata.AppEntity;
import com.welmera.wifimanager.utils.MainUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUnInstallMessageTest {

    /**
     * One day in milliseconds, used to place install times around JAN_2020.
     */
    private static final long DAY = 86_400_000L;
    // Noon UTC, so the shown date is the same in any time zone within +-11 h
    private static final long JAN_2020 = 1_577_880_000_000L; // 2020-01-01 12:00 UTC

    /**
     * Set by the screen test and read by the row(), names() and sortBy() helpers.
     */
    private AppUnInstallMessage activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestHelper.resetAppState();
    }

    @Test
    public void listsSortsSelectsUninstallsAndDropsRemovedApp() {
        install("com.test.alpha", "Alpha", 0, 3000, JAN_2020);
        // 214 days before 2020-01-01 is 2019-06-01 (June 30 + July 31 + Aug 31 + Sep 30 + Oct 31 +
        // Nov 30 + Dec 31 = 214), the date asserted for Beta below.
        install("com.test.beta", "Beta", 0, 5000, JAN_2020 - 214 * DAY);
        // its package starts with Alpha's: removing it must not drop Alpha
        install("com.test.alpha2", "Gamma", 0, 1000, JAN_2020 + 425 * DAY);
        // The system flag keeps Sys off the list, which is why the counter reads 3 and not 4.
        install("com.test.sys", "Sys", ApplicationInfo.FLAG_SYSTEM, 9000, JAN_2020);
        activity = Robolectric.buildActivity(AppUnInstallMessage.class).setup().get();
        list = activity.findViewById(R.id.applist_recycleview);
        TextView count = activity.findViewById(R.id.app_install_size);
        TextView button = activity.findViewById(R.id.uninstall_btn);
        // The list loads off the main thread, so the test polls until the loading text is gone
        // before reading rows.
        TestHelper.waitUntil(() -> activity.findViewById(R.id.load_text).getVisibility() == View.GONE);

        assertEquals("已安装3个应用", count.getText().toString());
        // The default order is largest first: Beta 5000, Alpha 3000, Gamma 1000 bytes.
        assertEquals(Arrays.asList("Beta", "Alpha", "Gamma"), names()); // by size
        View beta = row(0);
        assertEquals("4.9KB", text(beta, R.id.app_size));
        assertEquals("2019-06-01", text(beta, R.id.app_date));
        assertNotNull(((android.widget.ImageView) beta.findViewById(R.id.app_icon)).getDrawable());

        // Time order is newest first: Gamma (+425 days), Alpha (JAN_2020), Beta (−214 days). The
        // header text also switches to "按时间".
        sortBy(R.id.uninstall_date);
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), names());
        assertEquals("按时间", text(activity.getWindow().getDecorView(), R.id.right_paixvtext));
        sortBy(R.id.uninstall_size);
        assertEquals(Arrays.asList("Beta", "Alpha", "Gamma"), names());
        assertEquals("按大小", text(activity.getWindow().getDecorView(), R.id.right_paixvtext));

        // With nothing selected, the button only shows a toast and starts no uninstall.
        button.performClick();
        assertEquals(activity.getString(R.string.please_select_app), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // In size order, rows 0 and 2 are Beta and Gamma: 5000 + 1000 = 6000 bytes, and 6000 /
        // 1024 ≈ 5.86, shown as 5.9KB. Idling the looper lets posted updates reach the rows.
        row(0).performClick();
        shadowOf(getMainLooper()).idle();
        row(2).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(row(2).findViewById(R.id.app_select).isSelected());
        assertEquals("卸载 (2个, 5.9KB)", button.getText().toString());

        // Each selected app gets its own ACTION_DELETE intent with a package: URI.
        button.performClick();
        List<String> asked = new ArrayList<>();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, i.getAction());
            asked.add(i.getDataString());
        }
        Collections.sort(asked); // the shadow hands them back newest first
        assertEquals(Arrays.asList("package:com.test.alpha2", "package:com.test.beta"), asked);

        // Reports alpha2 removed. Only Gamma may leave the list, and the still-selected Beta then
        // sets the button to one app of 4.9KB.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.test.alpha2")));
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("Beta", "Alpha"), names());
        assertEquals("已安装2个应用", count.getText().toString());
        assertEquals("卸载 (1个, 4.9KB)", button.getText().toString());
    }

    /**
     * Checks that ordering compares long values directly, because the differences here exceed
     * Integer.MAX_VALUE (2,147,483,647).
     */
    @Test
    public void sortOrdersBiggestOrNewestFirstWithoutOverflow() {
        // Gaps beyond int range (GBs, 30 days in ms): an int-casting comparator would wrap
        AppEntity small = entity(0, JAN_2020 + 30 * DAY);
        // 5L << 30 is 5,368,709,120 bytes, more than twice the int range.
        AppEntity huge = entity(5L << 30, JAN_2020);
        AppEntity mid = entity(3L << 30, JAN_2020 - 30 * DAY);
        List<AppEntity> apps = new ArrayList<>(Arrays.asList(small, mid, huge));
        // The static flag picks the field used by AppEntity's comparison, so it must be set before
        // each sort.
        MainUtils.showapppxtype = MainUtils.showappforsize;
        Collections.sort(apps);
        assertEquals(Arrays.asList(huge, mid, small), apps);
        MainUtils.showapppxtype = MainUtils.shoappfortime;
        Collections.sort(apps);
        // 30 days is 2,592,000,000 ms, past int range. Newest first gives small (+30 d), huge
        // (JAN_2020), mid (−30 d).
        assertEquals(Arrays.asList(small, huge, mid), apps);
    }

    /**
     * Opens the sort popup from the header, taps the chosen entry, then idles the looper so the
     * list is re-sorted before the caller reads it.
     */
    private void sortBy(int itemId) {
        activity.findViewById(R.id.right_view_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(itemId).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Works only for positions the RecyclerView has laid out; for any other position
     * findViewHolderForAdapterPosition returns null.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the app names in adapter order from the rows on screen.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(i), R.id.app_name));
        }
        return names;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds a bare entity carrying only the two fields the comparison uses.
     */
    private static AppEntity entity(long size, long time) {
        AppEntity e = new AppEntity();
        e.appSize = size;
        e.installTime = time;
        return e;
    }

    /**
     * Registers a package whose sourceDir points at a file of exactly size bytes, so the screen's
     * size, install date and label come from these arguments.
     */
    private static void install(String pkg, String label, int flags, long size, long time) {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
        try (RandomAccessFile r = new RandomAccessFile(apk, "rw")) {
            // Sets the file's length without writing its contents, so the APK reports exactly size
            // bytes.
            r.setLength(size);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = time;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
