/*
 * Builds a storage tree through WxFixture with five files across the cleaner's categories: friend
 * images of 100 and 200 bytes, a 150-byte useless log, a 250-byte cache file and a 50-byte log of
 * the second app. It then opens WXinCleanActivity and waits for the 750B total. The tests check
 * the shown sizes, the default ticks and the selected total, cleaning followed by a rescan, toasts
 * for empty or unticked categories, and the media rows that open the resource browser.
 */
package com.welmera.wifimanager;

import static com.welmera.wifimanager.WxFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmera.wifimanager.utils.WeixinUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** The WeChat and QQ cleaner screen. */
@RunWith(RobolectricTestRunner.class)
public class WxCleanTest {
    /**
     * One file per category, kept so the tests can check which files a clean deleted.
     */
    private File friend, friendSns, useless, cache, qq;
    private WXinCleanActivity activity;

    @Before
    public void setUp() throws IOException {
        TestHelper.resetAppState();
        WxFixture.reset();
        long t = at(5, 12, 0);
        // The friend category gets two files, 100 + 200 = 300, shown as one size.
        friend = file(WeixinUtils.WXLAJBASENAME + USER + "/image2", "a.jpg", 100, t);
        // friend cache under Android/data/com.tencent.mm/cache/<user>/sns (needs the mended "/")
        friendSns = file(WeixinUtils.FRIENDCACHEFILE + USER + "/sns", "s1", 200, t);
        useless = file(WeixinUtils.WEIXINLAJIFILE1, "a.log", 150, t);
        cache = file(WeixinUtils.WEIXINLAJIFILE3, "b.tmp", 250, t);
        qq = file(WeixinUtils.QQLAJONE, "q.log", 50, t);
        activity = Robolectric.buildActivity(WXinCleanActivity.class).setup().get();
        // The scan reports through the main looper; /750B is 300 + 150 + 250 + 50.
        TestHelper.waitUntil(() -> text(R.id.title_clean_all_size).equals("/750B"));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean ticked(int id) {
        return activity.findViewById(id).isSelected();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void scanShowsSizesAndTicksJunk() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wx_title_clean_view).getVisibility());
        assertEquals("300B", text(R.id.friend_size_text));
        assertEquals("150B", text(R.id.nofile_size_text));
        assertEquals("250B", text(R.id.cache_laji_size_text));
        assertEquals("0B", text(R.id.update_file_size_text));
        assertEquals("50B", text(R.id.qqfilesize));
        assertEquals("750B", text(R.id.wx_file_has_size));
        // The useless and cache categories are ticked by default, so 150 + 250 = 400 is selected;
        // friend and the second app's data are not.
        assertTrue(ticked(R.id.nofilecheck));
        assertTrue(ticked(R.id.cache_lajicheck));
        assertFalse(ticked(R.id.friendcheck) || ticked(R.id.qqfiledata));
        assertEquals("已选:400B", text(R.id.select_size));
        assertEquals("一键清理 400B", text(R.id.title_clean));
    }

    @Test
    public void emptyCategoryAndNothingTickedToast() {
        // The update category is empty at 0B, so tapping its check shows a toast and leaves it
        // unticked.
        click(R.id.update_file_lajicheck);
        assertEquals(activity.getString(R.string.no_clean_file), ShadowToast.getTextOfLatestToast());
        assertFalse(ticked(R.id.update_file_lajicheck));

        // These two taps untick the two default categories, leaving 0B selected.
        click(R.id.nofilecheck);
        click(R.id.wxthreeview);
        assertEquals("已选:0B", text(R.id.select_size));
        click(R.id.title_clean);
        assertEquals("请先选择需要清理的数据", ShadowToast.getTextOfLatestToast());
        // Cleaning with nothing ticked deletes nothing.
        assertTrue(useless.exists() && cache.exists());
    }

    @Test
    public void cleanDeletesTickedFilesAndScansAgain() {
        // Ticking friend adds its 300 to the default 400.
        click(R.id.wxoneview);
        assertTrue(ticked(R.id.friendcheck));
        assertEquals("已选:700B", text(R.id.select_size));

        click(R.id.title_clean);
        // After the rescan only the unticked 50-byte file is left, so the total reads /50B.
        TestHelper.waitUntil(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast())
                && text(R.id.title_clean_all_size).equals("/50B"));
        assertFalse(friend.exists() || friendSns.exists() || useless.exists() || cache.exists());
        assertTrue(qq.exists());
        assertEquals("0B", text(R.id.friend_size_text));
        assertEquals("50B", text(R.id.wx_file_has_size));
        assertFalse(ticked(R.id.friendcheck) || ticked(R.id.nofilecheck));
        assertEquals("已选:0B", text(R.id.select_size));
    }

    @Test
    public void categoryTapWhileRescanningAfterCleanFindsNothingYet() throws InterruptedException {
        click(R.id.title_clean);
        // the main thread runs up to the clean's report, before the rescan reports
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        // Runs one main-looper task at a time instead of idle(), so it stops right after the
        // clean's toast, before the rescan's results are posted; it sleeps while the queue is
        // empty because the worker threads are still busy.
        while (!"清理完成".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            if (main.isIdle()) Thread.sleep(10);
            else main.runOneTask();
        }
        // At this point the friend category reads as empty, so the tap shows the no-file toast.
        click(R.id.wxoneview);
        assertEquals(activity.getString(R.string.no_clean_file), ShadowToast.getTextOfLatestToast());
        assertFalse(ticked(R.id.friendcheck));
    }

    @Test
    public void mediaRowsOpenTheBrowserForTheirType() {
        RecyclerView list = activity.findViewById(R.id.recyclview);
        // Polled because the five media rows are filled in after the scan.
        TestHelper.waitUntil(() -> list.getChildCount() == 5);
        String[] titles = activity.getResources().getStringArray(R.array.weixin_title_txt);
        for (int i = 0; i < 5; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.title_typetext)).getText().toString());
            row.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(WeixinResourceActivity.class.getName(), started.getComponent().getClassName());
            // Each row starts WeixinResourceActivity with its index as file_item_key; the default
            // of -1 exposes a missing extra.
            assertEquals(i, started.getIntExtra("file_item_key", -1));
        }
    }
}
