package com.dalnerel.peridownload.utils;

import android.util.Log;

import com.dalnerel.peridownload.MainActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileHelper {

    private static final String TAG = "FileHelper";
    private static final Pattern UNSAFE_CHARACTER = Pattern.compile("[^A-Za-z0-9._%-]");
    private static final int MAX_NAME_LENGTH = 120;

    /**
     * Joins the chunks in periDownloadCache, in the order of the list, into periDownloadPath/FileName.
     */
    public static void MergeFiles(ArrayList<String> joinList, String FileName) {
        byte[] buffer = new byte[8192];
        try (OutputStream output = new FileOutputStream(MainActivity.periDownloadPath + "/" + FileName)) {
            for (String chunk : joinList) {
                try (InputStream input = new FileInputStream(MainActivity.periDownloadCache + getFileName(chunk))) {
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "MergeFiles: " + e.getMessage());
        }
    }

    /**
     * The last segment of a url or path, without its query: "http://host/a/chunk_1.ts?x=y" gives "chunk_1.ts".
     */
    public static String getFileName(String url) {
        String path = url.split("\\?")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The url up to and including the last "/" of its path: "http://host/a/playlist.m3u8" gives "http://host/a/".
     */
    public static String getUrlPath(String url) {
        return url.substring(0, url.split("\\?")[0].lastIndexOf('/') + 1);
    }

    /**
     * Escapes each character that is unsafe in a file name as "%" and its hex code, a space as "%20".
     */
    public static String escapeStringAsFilename(String name) {
        StringBuffer escaped = new StringBuffer();
        Matcher m = UNSAFE_CHARACTER.matcher(name);
        while (m.find()) {
            m.appendReplacement(escaped, String.format("%%%02X", (int) m.group().charAt(0)));
        }
        m.appendTail(escaped);
        return escaped.substring(0, Math.min(escaped.length(), MAX_NAME_LENGTH));
    }
}
