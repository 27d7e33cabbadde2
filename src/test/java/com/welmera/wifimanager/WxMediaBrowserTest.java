/*
 * Drives WeixinResourceActivity under Robolectric for one file type at a time and checks the list
 * it builds from fixture files, its edit-and-delete flow, and how a tapped file is handed to a
 * viewer. Each test first writes files with WxFixture under WeixinUtils' folders, then calls open,
 * which starts the activity with the type extra and blocks until loading has ended. Rows are read
 * through the RecyclerView's view holders, so they must already be laid out. The click helper
 * idles the main looper so that work the click posts has run before anything is asserted.
 */
package com.welmera.wifimanager;

import static com.welmera.wifimanager.WxFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmera.wifimanager.dialogview.DeleteDialogView;
import com.welmera.wifimanager.utils.WeixinUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/** The media browser (WeixinResourceActivity) for one type of WeChat file. */
@RunWith(RobolectricTestRunner.class)
public class WxMediaBrowserTest {
    /**
     * Set by open and read by every helper, so each test must call open before using row, text or
     * click.
     */
    private WeixinResourceActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Both run before each test so that app state and files from an earlier test cannot leak
        // into this test's list; reset also points external storage at WeixinUtils.SDCARDBASE.
        TestHelper.resetAppState();
        WxFixture.reset();
    }

    /** Opens the browser as the cleaner's rows do and waits for its list. */
    private void open(int type, int listId) {
        // The type goes in as the "file_item_key" extra; in these tests 0 lists images, 2 voice
        // notes and 3 the received-file folders.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeixinResourceActivity.class)
                .putExtra("file_item_key", type);
        activity = Robolectric.buildActivity(WeixinResourceActivity.class, intent).setup().get();
        list = activity.findViewById(listId);
        TextView load = activity.findViewById(R.id.loadtext);
        String noData = activity.getString(R.string.no_data);
        // Loading can end two ways: with files the loading text turns GONE, and with none it stays
        // and shows no_data, so waiting on either keeps the empty case from hanging.
        TestHelper.waitUntil(() -> load.getVisibility() == View.GONE || noData.contentEquals(load.getText()));
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // asking for such a row throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        // Searches from android.R.id.content, the activity's content view.
        return text(activity.findViewById(android.R.id.content), id);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        // performClick runs the listener at once, but anything it posts waits on the main looper
        // until this idle runs it.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void imagesInGridUnderDateHeaders() throws IOException {
        // Three images over two days from three folders, plus a video that type 0 must leave out.
        file(WeixinUtils.WEIXINIMAGEANDVIDEOFILE, "a.jpg", 100, at(5, 10, 0));
        file(WeixinUtils.QQIMAGEANDVIDEOTWOPATH, "b.png", 200, at(5, 12, 0));
        file(WeixinUtils.WEIXINIMAGEANDVIDEOTWOPATH, "c.jpg", 300, at(4, 9, 0));
        file(WeixinUtils.WEIXINIMAGEANDVIDEOFILE, "v.mp4", 400, at(5, 11, 0)); // a video: not an image
        open(0, R.id.file_item_recycleview);

        assertEquals("聊天图片", text(R.id.title_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right_edit_text).getVisibility());
        // Five rows: a day-5 header, a.jpg and b.png, a day-4 header, then c.jpg.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(date(5), text(row(0), R.id.show_time_text));
        assertEquals(date(4), text(row(3), R.id.show_time_text));
        // a header fills the row of the 4-column grid, the images share one
        assertEquals(row(1).getTop(), row(2).getTop());
        assertTrue(row(0).getWidth() > 3 * row(1).getWidth());
    }

    @Test
    public void voiceNotesListedUnderDayTotals() throws IOException {
        // v1 sits one level below voice2 and v2 is under the second base path, yet both are
        // listed; note.txt is not a voice file and is left out.
        file(WeixinUtils.WXLAJBASENAME + USER + "/voice2/x", "v1.amr", 300, at(5, 10, 0));
        file(WeixinUtils.WXLAJTOWBASENAME + USER + "/voice2", "v2.amr", 200, at(5, 12, 0));
        file(WeixinUtils.WXLAJBASENAME + USER + "/voice2", "v3.amr", 100, at(4, 9, 0));
        file(WeixinUtils.WXLAJBASENAME + USER + "/voice2", "note.txt", 50, at(5, 11, 0));
        open(2, R.id.otherfile_recycle);

        assertEquals("聊天语音", text(R.id.title_text));
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(date(5), text(row(0), R.id.show_time_text));
        // 500B is the day-5 total, 300 + 200; inside the day the newer v2 (12:00) comes before v1
        // (10:00).
        assertEquals("500B", text(row(0), R.id.end_show_size_text));
        assertEquals("v2.amr", text(row(1), R.id.filename));
        assertEquals(date(5) + " 12:00:00", text(row(1), R.id.filetwotime));
        assertEquals("v1.amr", text(row(2), R.id.filename));
        assertEquals(date(4), text(row(3), R.id.show_time_text));
        assertEquals("100B", text(row(3), R.id.end_show_size_text));
    }

    @Test
    public void noFilesShowsNoData() {
        // Type 3 is opened with no files written at all.
        open(3, R.id.otherfile_recycle);
        assertEquals(activity.getString(R.string.no_data), text(R.id.loadtext));
        // INVISIBLE rather than GONE: the edit toggle is hidden when there is nothing to edit.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.right_edit_text).getVisibility());
    }

    @Test
    public void editTicksAndDeletesTheTickedFiles() throws IOException {
        // Sorted newest first, row 0 is the day header, row 1 is b.txt (12:00) and row 2 is a.pdf
        // (10:00).
        File kept = file(WeixinUtils.WEIXINJIESHOUFILE, "a.pdf", 100, at(5, 10, 0));
        File gone = file(WeixinUtils.WEIXINJIESHOUFILE2, "b.txt", 200, at(5, 12, 0));
        open(3, R.id.otherfile_recycle);
        TextView edit = activity.findViewById(R.id.right_edit_text);
        View delete = activity.findViewById(R.id.wxclean_btn);

        click(edit);
        assertEquals("取消编辑", edit.getText().toString());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.end_select_image).getVisibility());
        // With nothing ticked, delete only shows a toast and opens no dialog.
        click(delete);
        assertEquals("请先选择文件", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        click(row(1));
        assertTrue(row(1).findViewById(R.id.end_select_image).isSelected());
        assertFalse(row(2).findViewById(R.id.end_select_image).isSelected());
        click(delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeleteDialogView && dialog.isShowing());
        // Deletion finishes asynchronously, so the test waits for both the success toast and the
        // list shrinking from 3 rows to 2.
        dialog.findViewById(R.id.buttonDelete).performClick();
        String deleted = activity.getString(R.string.delete_success);
        TestHelper.waitUntil(() -> deleted.equals(ShadowToast.getTextOfLatestToast())
                && list.getAdapter().getItemCount() == 2);

        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertEquals("a.pdf", text(row(1), R.id.filename));
        // A finished deletion ends edit mode: tick marks are hidden, the toggle reads 编辑 again and
        // the delete button is GONE.
        assertEquals(View.GONE, row(1).findViewById(R.id.end_select_image).getVisibility());
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, delete.getVisibility());

        // deleting the last file empties the list and says so
        click(edit);
        click(row(1));
        click(delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDelete).performClick();
        // Once the day's only file is gone its header goes too, leaving 0 rows.
        TestHelper.waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(kept.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadtext).getVisibility());
        assertEquals(activity.getString(R.string.no_data), text(R.id.loadtext));
    }

    @Test
    public void tapOpensFileInViewerAskingTypeWhenUnknown() throws IOException {
        // Row 1 will be c.xyz (12:00) and row 2 a.pdf (10:00).
        file(WeixinUtils.WEIXINJIESHOUFILE, "a.pdf", 100, at(5, 10, 0));
        file(WeixinUtils.WEIXINJIESHOUFILE, "c.xyz", 100, at(5, 12, 0));
        open(3, R.id.otherfile_recycle);

        click(row(2));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.welmera.wifimanager.authority", uri.getAuthority());
        // The URI path is the file's place under external storage, which WxFixture.reset set to
        // WeixinUtils.SDCARDBASE, prefixed with /external.
        assertEquals("/external/tencent/MicroMsg/Download/a.pdf", uri.getPath());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        click(row(1));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(new CharSequence[]{"文本", "音频", "视频", "图片"}, shadowOf(ask).getItems());
        shadowOf(ask).clickOnItem(3);
        view = shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", view.getType());
    }
}
