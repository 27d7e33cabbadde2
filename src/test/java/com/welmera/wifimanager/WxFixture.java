package com.welmera.wifimanager;

import static org.junit.Assert.assertTrue;

import com.welmera.wifimanager.utils.WeixinUtils;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** WeChat-like files under WeixinUtils' paths, which are fixed once per JVM. */
final class WxFixture {
    /** A WeChat user folder: 32 characters. */
    static final String USER = "0123456789abcdef0123456789abcdef";

    /** Sets external storage (the FileProvider root) to the app's paths; clears earlier files. */
    static void reset() {
        // WeixinUtils' paths are fixed once per JVM, so storage is moved to match them. The
        // content URI paths checked in the browser test depend on this root.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(WeixinUtils.SDCARDBASE));
        // Only these top folders are cleared. Files elsewhere under the root survive from test to
        // test.
        for (String top : new String[]{"Android", "tencent", "Pictures", "Download", "com.tencent.mm"}) {
            delete(new File(WeixinUtils.SDCARDBASE, top));
        }
    }

    static File file(String dir, String name, int size, long time) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        // Only the length matters: the tests check day totals, never the bytes.
        Files.write(f.toPath(), new byte[size]);
        // If the time were silently ignored, the file would land under the wrong day.
        assertTrue(f.setLastModified(time));
        return f;
    }

    /** A time on a day of March 2024, local time. */
    static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // Drops the current seconds and millis, so at(5, 12, 0) is exactly 12:00:00.000 and
        // matches shown times like "12:00:00".
        c.clear();
        c.set(2024, Calendar.MARCH, day, hour, minute);
        return c.getTimeInMillis();
    }

    static String date(int day) {
        // The same pattern as the browser's date headers.
        return new SimpleDateFormat("yyyy年MM月dd日").format(at(day, 12, 0));
    }

    private static void delete(File f) {
        // Null for a plain file or a missing path, which ends the recursion.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        // Children go first because a folder must be empty to delete. A failed delete is ignored.
        f.delete();
    }
}
