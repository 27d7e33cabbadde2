/*
 * Maps lowercase file extensions to MIME types from a fixed table built once in the static
 * initializer; after that, lookups only read the map. Callers pass the extension without its dot
 * and get null for anything not in the table.
 */
package com.welmera.wifimanager.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件后缀对应的 MIME 类型，自带对照表，在手机和测试中结果一致
 */
public class MimeUtils {

    /**
     * The map is keyed by extension, so one MIME type can appear under several keys, for example
     * jpg and jpeg.
     */
    private static final Map<String, String> extensionToMimeType = new HashMap<>();

    static {
        add("text/plain", "txt", "log");
        add("text/html", "html", "htm");
        add("text/xml", "xml");
        add("application/pdf", "pdf");
        add("application/msword", "doc");
        add("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx");
        add("application/vnd.ms-excel", "xls");
        add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx");
        add("application/vnd.ms-powerpoint", "ppt");
        add("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx");
        add("application/zip", "zip");
        add("application/x-rar-compressed", "rar");
        add("application/vnd.android.package-archive", "apk");
        add("image/jpeg", "jpg", "jpeg");
        add("image/png", "png");
        add("image/gif", "gif");
        add("image/bmp", "bmp");
        add("image/webp", "webp");
        add("audio/mpeg", "mp3");
        add("audio/amr", "amr");
        add("audio/x-wav", "wav");
        add("audio/mp4", "m4a");
        add("audio/aac", "aac");
        add("audio/ogg", "ogg");
        add("video/mp4", "mp4");
        add("video/3gpp", "3gp");
        add("video/x-msvideo", "avi");
        add("video/x-matroska", "mkv");
        add("video/quicktime", "mov");
        add("video/x-ms-wmv", "wmv");
    }

    /**
     * Each extension is stored on its own. If an extension were added twice, the later put would
     * overwrite the earlier MIME type.
     */
    private static void add(String mimeType, String... extensions) {
        for (String extension : extensions) {
            extensionToMimeType.put(extension, mimeType);
        }
    }

    /**
     * @param extension 不带点的后缀
     * @return MIME 类型，未知返回 null
     */
    public static String guessMimeTypeFromExtension(String extension) {
        if (extension == null) {
            return null;
        }
        // Lowercasing makes the lookup case-insensitive, so JPG resolves to image/jpeg.
        return extensionToMimeType.get(extension.toLowerCase());
    }
}
