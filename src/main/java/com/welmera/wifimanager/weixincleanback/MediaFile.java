/*
 * Classifies a file path as image, video or audio by looking up its last extension in MimeUtils
 * and checking the MIME prefix; anything else gives null. The is*FileType helpers compare a type
 * code with the three constants.
 */
package com.welmera.wifimanager.weixincleanback;

import com.welmera.wifimanager.utils.MimeUtils;

/**
 * 按文件后缀判断图片、视频、音频（微信语音为 .amr）
 */
public class MediaFile {

    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_IMAGE = 3;

    public static class MediaFileType {
        public final int fileType;

        MediaFileType(int fileType) {
            this.fileType = fileType;
        }
    }

    /**
     * @return 媒体类型，不是图片、视频、音频返回 null
     */
    public static MediaFileType getFileType(String path) {
        // The path must not be null. The last dot wins, so clip.backup.MP4 yields MP4, which
        // MimeUtils lowercases and maps to video/mp4.
        int dotIndex = path.lastIndexOf('.');
        if (dotIndex < 0) {
            return null;
        }
        String mimeType = MimeUtils.guessMimeTypeFromExtension(path.substring(dotIndex + 1));
        if (mimeType == null) {
            return null;
        } else if (mimeType.startsWith("image/")) {
            return new MediaFileType(FILE_TYPE_IMAGE);
        } else if (mimeType.startsWith("video/")) {
            return new MediaFileType(FILE_TYPE_VIDEO);
        } else if (mimeType.startsWith("audio/")) {
            return new MediaFileType(FILE_TYPE_AUDIO);
        }
        // Known types that are not media, such as application/pdf, fall through to null.
        return null;
    }

    public static boolean isImageFileType(int fileType) {
        return fileType == FILE_TYPE_IMAGE;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType == FILE_TYPE_VIDEO;
    }

    public static boolean isAudioFileType(int fileType) {
        return fileType == FILE_TYPE_AUDIO;
    }
}
