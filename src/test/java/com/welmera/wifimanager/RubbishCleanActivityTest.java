/*
 * Robolectric tests for the cleanup screen and its two tabs. The app-cache tab groups files under
 * Android/data by installed non-system app, and the phone-junk tab groups external-storage files
 * by type behind a background-process item. Each test creates files of chosen length, starts the
 * activity and waits for both scans. It then ticks items through views taken straight from the
 * adapters and checks the clean-button text, toasts, which files are deleted, and that the
 * activity finishes. Two more tests cover rotation during a scan and the name-to-type mapping in
 * MainUtils.getSeachFileType.
 */
package com.welmera.wifimanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welmera.wifimanager.dialogview.AppCacheDialog;
import com.welmera.wifimanager.utils.MainUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RubbishCleanActivityTest {

    private RubbishCleanActivity activity;

    @Before
    public void setUp() {
        TestHelper.resetAppState();
        // Both tabs scan external storage, so the permissions are granted before any activity is
        // built.
        TestHelper.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void appCacheTabListsUserAppsAndCleansTickedFile() {
        install("com.test.alpha", "Alpha", 0);
        install("com.test.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
        // Files in both cache/ and files/ count toward the app: 2048 + 1024 = 3072 bytes = 3.0KB
        // for the group.
        File a = file("Android/data/com.test.alpha/cache/a.dat", 2048);
        File b = file("Android/data/com.test.alpha/files/b.dat", 1024);
        file("Android/data/com.test.sys/s.dat", 100);     // system app: not listed
        file("Android/data/com.test.unknown/u.dat", 100); // not installed: not listed
        ExpandableListView list = start(R.id.app_clean_expandab);
        TextView clean = activity.findViewById(R.id.clean_btn);

        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        View group = groupView(list, 0);
        assertEquals("Alpha", text(group, R.id.appname));
        assertEquals("3.0KB", text(group, R.id.shot_title_size));
        // Clicking the group header expands it so its children show.
        list.performItemClick(group, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        View childB = childView(list, 0, "b.dat");
        assertEquals("1.0KB", text(childB, R.id.child_file_size));

        // With nothing ticked, cleaning stops at a toast.
        clean.performClick();
        assertEquals("请先选择清理数据", ShadowToast.getTextOfLatestToast());

        childB.findViewById(R.id.child_right_select).performClick();
        assertEquals("清理垃圾1.0KB", clean.getText().toString());
        clean.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppCacheDialog && dialog.isShowing());
        // Deletion runs off the main thread, so the test waits for b.dat to vanish, then advances
        // the clock 2 s so the delayed finish, toast and dialog dismissal run.
        TestHelper.waitUntil(() -> !b.exists());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        // a.dat was never ticked, so it stays.
        assertTrue(a.exists());
    }

    @Test
    public void phoneJunkTabGroupsScanAndCleansTickedFilesAfterBackgroundItem() {
        File cache = file("x/a.cache", 1024);
        file("x/b.txt", 2048);
        File log = file("y/c.log", 512);
        file("y/d.tmp", 100);
        file("e.apk", 3072);
        // 11 MiB and 12 MiB both pass the 10 MB large-file size. Together they are 23 MiB, shown
        // as 23.0MB in the last group.
        File big = file("z/big.bin", 11L << 20);
        File big2 = file("z/big2.bin", 12L << 20);
        file("z/small.bin", 50); // no type, under 10 MB: not listed
        ExpandableListView list = start(R.id.cleans_recycleview);
        TextView clean = activity.findViewById(R.id.mastclean);

        String[] names = {"后台进程", "缓存文件", "文档文件", "日志文件", "临时文件", "安装包", "大文件"};
        // Per group: cache 1024 B → 1.0KB, txt 2048 → 2.0KB, log 512 → 512B, tmp 100 → 100B, apk
        // 3072 → 3.0KB, big 23 MiB. The background item's size is not checked.
        String[] sizes = {null, "1.0KB", "2.0KB", "512B", "100B", "3.0KB", "23.0MB"};
        for (int g = 0; g < 7; g++) {
            assertEquals(names[g], text(groupView(list, g), R.id.title_def_text));
            if (sizes[g] != null) assertEquals(sizes[g], text(groupView(list, g), R.id.title_size));
        }
        // Only big.bin and big2.bin qualify for the large-file group; small.bin does not.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(6));
        // The background item comes ticked; untick it to have nothing ticked
        assertTrue(groupView(list, 0).findViewById(R.id.right_edit_icon).isSelected());
        groupView(list, 0).findViewById(R.id.right_edit_icon).performClick();
        assertEquals("清理垃圾", clean.getText().toString());
        clean.performClick();
        assertEquals("请先选择数据", ShadowToast.getTextOfLatestToast());

        // Tick the background item again (first in the list), the log group and one big file
        groupView(list, 0).findViewById(R.id.right_edit_icon).performClick();
        // Ticking the log group ticks its one child, c.log, which the check below confirms.
        groupView(list, 3).findViewById(R.id.right_edit_icon).performClick();
        // Tapping a child's root row ticks that file alone, so big2.bin stays unticked.
        childView(list, 6, "big.bin").findViewById(R.id.rootview).performClick();
        assertTrue(childView(list, 3, "c.log").findViewById(R.id.one_item_right_icon).isSelected());
        clean.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestHelper.waitUntil(() -> !log.exists() && !big.exists());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Files in unticked groups or unticked rows survive the clean.
        assertTrue(cache.exists() && big2.exists());
    }

    @Test
    public void tickingGroupTicksAllChildrenOnceAndUntickingChildUnticksGroup() {
        install("com.test.alpha", "Alpha", 0);
        file("Android/data/com.test.alpha/a.dat", 2048);
        file("Android/data/com.test.alpha/b.dat", 1024);
        ExpandableListView list = start(R.id.app_clean_expandab);
        TextView clean = activity.findViewById(R.id.clean_btn);

        // Ticking one of two children leaves the group mark off.
        childView(list, 0, "a.dat").findViewById(R.id.child_right_select).performClick();
        assertFalse(groupView(list, 0).findViewById(R.id.title_select_icon).isSelected());
        groupView(list, 0).findViewById(R.id.title_select_icon).performClick();
        assertTrue(childView(list, 0, "b.dat").findViewById(R.id.child_right_select).isSelected());
        // Ticking the group adds only b.dat, because a.dat was already ticked: 2048 + 1024 = 3072
        // bytes = 3.0KB.
        assertEquals("清理垃圾3.0KB", clean.getText().toString()); // a.dat counted once
        childView(list, 0, "b.dat").findViewById(R.id.child_right_select).performClick();
        assertFalse(groupView(list, 0).findViewById(R.id.title_select_icon).isSelected());
        assertTrue(childView(list, 0, "a.dat").findViewById(R.id.child_right_select).isSelected());
        // Unticking b.dat leaves a.dat's 2048 bytes, shown as 2.0KB.
        assertEquals("清理垃圾2.0KB", clean.getText().toString());
        // When the group is unticked, clicking it ticks every child.
        groupView(list, 0).findViewById(R.id.title_select_icon).performClick(); // group was unticked: ticks all
        assertEquals("清理垃圾3.0KB", clean.getText().toString());

        // a rescan lists all unticked: nothing is left to clean
        activity.initAppCacheData();
        // The rescan finishes asynchronously, so the test polls until a freshly built child view
        // shows unticked.
        TestHelper.waitUntil(() -> !childView(list, 0, "a.dat").findViewById(R.id.child_right_select).isSelected());
        assertEquals("清理垃圾", clean.getText().toString());
        clean.performClick();
        assertEquals("请先选择清理数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void turningThePhoneMidScanKeepsTheScreenAndItsLists() {
        install("com.test.alpha", "Alpha", 0);
        file("Android/data/com.test.alpha/a.dat", 2048);
        ActivityController<RubbishCleanActivity> controller = Robolectric.buildActivity(RubbishCleanActivity.class).setup();
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotates the screen while the first scans may still run. The returned activity must still
        // load both lists.
        activity = controller.configurationChange(turned).get();
        ExpandableListView list = activity.findViewById(R.id.app_clean_expandab);
        TestHelper.waitUntil(() -> loaded(list) && loaded(activity.findViewById(R.id.cleans_recycleview)));
        assertEquals("Alpha", text(groupView(list, 0), R.id.appname));
    }

    @Test
    public void fileTypesByName() {
        // The expected types in the array below: 1 cache-like, 2 documents, 3 logs, 4 temp, 5
        // install packages, −1 none. a.CACHE and a.APKS expect case not to matter, and a.log.bak
        // and cache.db expect the final suffix to decide.
        String[] names = {"a.dir", "a.CACHE", "a.logs", "webcache", "a.txt", "a.pdf", "a.jar",
                "a.xlog", "a.Log", "a.tmp", "a.temp", "a.apk", "a.APKS", "a.jpg", "a.log.bak", "cache.db"};
        int[] types = {1, 1, 1, 1, 2, 2, 2, 3, 3, 4, 4, 5, 5, -1, -1, -1};
        for (int i = 0; i < names.length; i++) {
            // A full path is passed, so the expected type depends on the name part alone.
            assertEquals(names[i], types[i], MainUtils.getSeachFileType("/sdcard/x/" + names[i]));
        }
    }

    /** Starts the activity and waits until both tabs have scanned; returns the list with the given id. */
    private ExpandableListView start(int listId) {
        activity = Robolectric.buildActivity(RubbishCleanActivity.class).setup().get();
        ExpandableListView cache = activity.findViewById(R.id.app_clean_expandab);
        ExpandableListView phone = activity.findViewById(R.id.cleans_recycleview);
        TestHelper.waitUntil(() -> loaded(cache) && loaded(phone));
        return activity.findViewById(listId);
    }

    /**
     * A tab counts as loaded once the loading text beside its list is gone.
     */
    private static boolean loaded(ExpandableListView list) {
        return ((View) list.getParent()).findViewById(R.id.loadtext).getVisibility() == View.GONE;
    }

    /**
     * Builds a fresh view from the adapter, not the one on screen. Clicks on it still change the
     * adapter's data, which the tests depend on.
     */
    private static View groupView(ExpandableListView list, int g) {
        return list.getExpandableListAdapter().getGroupView(g, false, null, list);
    }

    /**
     * Finds a child row by its file name and fails the test if the group has no such row.
     */
    private static View childView(ExpandableListView list, int g, String name) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int c = 0; c < adapter.getChildrenCount(g); c++) {
            View v = adapter.getChildView(g, c, false, null, list);
            // App-cache rows show the name in filename, phone-junk rows in one_item_text, so
            // either id is tried.
            TextView t = v.findViewById(R.id.filename) != null ? v.findViewById(R.id.filename) : v.findViewById(R.id.one_item_text);
            if (name.equals(t.getText().toString())) return v;
        }
        throw new AssertionError("no child " + name);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Registers only a package name, flags and label; the app-cache tab takes its files from
     * Android/data, not from an APK.
     */
    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Creates a file of the given length under external storage, making any missing parent folders
     * first.
     */
    static File file(String path, long length) {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(length);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }
}
