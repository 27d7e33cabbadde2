/*
 * Checks the classification and grouping behind the media browser without starting its activity.
 * MediaFile and MimeUtils are called directly; the grouping test writes fixture files and calls
 * rows, which runs WxCleanTaskImpl.loadWxOtherFileData with a proxy CleanView and flattens the
 * first list it delivers into strings. Headers become "date|day total" and file rows their item
 * text, so one list comparison checks order, grouping and sizes at once.
 */
package com.welmera.wifimanager;

import static com.welmera.wifimanager.WxFixture.*;
import static org.junit.Assert.*;

import com.welmera.wifimanager.utils.MimeUtils;
import com.welmera.wifimanager.utils.WeixinUtils;
import com.welmera.wifimanager.weixincleanback.MediaFile;
import com.welmera.wifimanager.weixincleanback.MyFilesEntity;
import com.welmera.wifimanager.weixincleanback.WxCleanInterface;
import com.welmera.wifimanager.weixincleanback.WxCleanTaskImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules under the media browser: file types by extension, date grouping and day totals. */
@RunWith(RobolectricTestRunner.class)
public class WxMediaRulesTest {

    @Test
    public void mediaFileTypesByExtension() {
        // Extension matching ignores case, and an unknown or missing extension gives null rather
        // than a type.
        assertEquals(MediaFile.FILE_TYPE_IMAGE, MediaFile.getFileType("/a/b.JPG").fileType);
        assertEquals(MediaFile.FILE_TYPE_VIDEO, MediaFile.getFileType("/a/b.mp4").fileType);
        assertEquals(MediaFile.FILE_TYPE_AUDIO, MediaFile.getFileType("/a/voice2/b.amr").fileType);
        assertNull(MediaFile.getFileType("/a/b.pdf"));
        assertNull(MediaFile.getFileType("/a/b.xyz"));
        assertNull(MediaFile.getFileType("/a/noextension"));
    }

    @Test
    public void mimeTypesByExtension() {
        assertEquals("application/pdf", MimeUtils.guessMimeTypeFromExtension("PDF"));
        assertNull(MimeUtils.guessMimeTypeFromExtension("xyz"));
        assertNull(MimeUtils.guessMimeTypeFromExtension(null));
    }

    /** Loads one type as the browser does: headers as "date|day total", then file names. */
    private static List<String> rows(int type) {
        // A thread-safe list, because the callback can arrive on the loader's thread while
        // waitUntil polls from the test thread.
        List<List<MyFilesEntity>> got = new CopyOnWriteArrayList<>();
        // The proxy implements CleanView with no class of its own; only wxOtherFileCallBackData is
        // recorded, and every other call returns null.
        WxCleanInterface.CleanView view = (WxCleanInterface.CleanView) Proxy.newProxyInstance(
                WxMediaRulesTest.class.getClassLoader(), new Class<?>[]{WxCleanInterface.CleanView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("wxOtherFileCallBackData")) {
                        // A null list is stored as empty so that got becomes non-empty and the
                        // wait still ends.
                        got.add(args[0] == null ? new ArrayList<>() : (List<MyFilesEntity>) args[0]);
                    }
                    return null;
                });
        new WxCleanTaskImpl(view).loadWxOtherFileData(type);
        TestHelper.waitUntil(() -> !got.isEmpty());
        List<String> rows = new ArrayList<>();
        for (MyFilesEntity e : got.get(0)) {
            // fileRecycleItemType 0 marks a date header row.
            rows.add(e.fileRecycleItemType == 0 ? e.showFileUpdateTime + "|" + e.fileShowSizeText : e.itemDetailText);
        }
        return rows;
    }

    @Test
    public void groupedByCalendarDayNewestFirstWithDayTotals() throws IOException {
        // Called here because this class has no setup method and relies on a clean fixture folder.
        WxFixture.reset();
        String received = WeixinUtils.WEIXINJIESHOUFILE, download = WeixinUtils.WEIXINJIESHOUFILE2;
        // Day 5 holds late.doc and early.zip: 1024 + 512 = 1536 bytes, shown as 1.5KB. The 0-byte
        // file adds nothing, and night.txt at 23:59 on day 4 gets its own header.
        file(received, "late.doc", 1024, at(5, 23, 59));
        file(download, "early.zip", 512, at(5, 0, 1));
        file(received + "sub", "night.txt", 300, at(4, 23, 59)); // two minutes earlier, another day
        file(download, "old.pdf", 100, at(1, 12, 0));
        file(received, "empty.txt", 0, at(5, 12, 0)); // empty files are left out
        assertEquals(List.of(date(5) + "|1.5KB", "late.doc", "early.zip",
                date(4) + "|300B", "night.txt", date(1) + "|100B", "old.pdf"), rows(3));

        // the image/video folders: each type keeps only its own files
        file(WeixinUtils.WEIXINIMAGEANDVIDEOFILE, "p.jpg", 10, at(3, 8, 0));
        file(WeixinUtils.WEIXINIMAGEANDVIDEOFILE, "m.mp4", 20, at(3, 9, 0));
        // Type 1 keeps only the video, so the day total is its 20B; neither p.jpg nor the received
        // files are counted.
        assertEquals(List.of(date(3) + "|20B", "m.mp4"), rows(1));
        // emoji: any file in a user's emoji folder
        file(WeixinUtils.WXLAJBASENAME + USER + "/emoji", "e1", 30, at(2, 8, 0));
        // e1 has no extension but is still listed, since type 4 takes every file under the emoji
        // folder.
        assertEquals(List.of(date(2) + "|30B", "e1"), rows(4));
    }
}
