/*
 * Opens a local file in another app through an ACTION_VIEW intent. The MIME type comes from the
 * path's extension; when none is found, a dialog lets the user choose text, audio, video or image,
 * and that choice becomes the intent type. The file is passed as a file URI before Android N and
 * as a FileProvider content URI from N on.
 */
package com.welmera.wifimanager.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.welmera.wifimanager.R;

import java.io.File;

public class OpenFileUtil {

    /**
     * @param context
     * @param path    文件路径
     */
    public static void openFileForFilePath(Context context, String path) {
        String type = getMimeType(path);  //获取文件类型
        // A null, empty or wildcard type means the extension gave no usable type, so the user
        // picks one instead.
        if (TextUtils.isEmpty(type) || TextUtils.equals(type, "*/*")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.dialog_select_type);
            final CharSequence[] items = {
                    context.getString(R.string.dialog_type_text)
                    , context.getString(R.string.dialog_type_audio)
                    , context.getString(R.string.dialog_type_video)
                    , context.getString(R.string.dialog_type_image)
            };
            builder.setItems(items, (dialog, which) -> {
                String intentType = "*/*";  //根据用户选择的文件类型来确定  intentType的值
                switch (which) {
                    case 0:
                        intentType = "text/plain";
                        break;
                    case 1:
                        intentType = "audio/*";
                        break;
                    case 2:
                        intentType = "video/*";
                        break;
                    case 3:
                        intentType = "image/*";
                        break;
                }
                openResourceForIntent(context, path, intentType);
            });
            builder.show();
        } else {
            openResourceForIntent(context, path, type);
        }
    }

    /**
     * 调用原生调用app打开文件
     */
    private static void openResourceForIntent(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(path));
            intent.setDataAndType(uri, type);
        } else {
            // Grants the receiving app read access to the content URI for this intent only.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".authority"; getUriForFile throws
            // IllegalArgumentException if no configured FileProvider root contains the file.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".authority", new File(path));
            intent.setDataAndType(uri, type);

        }
        context.startActivity(intent);
    }

    /**
     * 根据文件的后缀，判断文件的类型
     *
     * @param path
     * @return
     */
    private static String getMimeType(String path) {
        int dotIndex = path.lastIndexOf(".");
        if (dotIndex < 0) {
            return "*/*";
        }
        // The extension is lower-cased before lookup, so "/x/Photo.JPG" is looked up as "jpg".
        String end = path.substring(dotIndex + 1, path.length()).toLowerCase();
        String type = MimeUtils.guessMimeTypeFromExtension(end);
        // "mtz" always maps to "application/miui-mtz", whatever MimeUtils returned.
        if (end.equals("mtz")) {
            type = "application/miui-mtz";
        }

        if (type != null) {
            return type;
        }
        return "*/*";
    }
}
