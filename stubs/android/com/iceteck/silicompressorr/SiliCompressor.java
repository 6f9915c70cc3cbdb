// Stand-in for SiliCompressor (com.iceteck.silicompressorr): compressVideo writes the video into
// the destination folder and returns the new file's path. No video codec is available here, so
// the file is copied unchanged.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SiliCompressor {

    private static final String TAG = "SiliCompressor";

    public static SiliCompressor with(Context context) {
        return new SiliCompressor();
    }

    /** Returns the path of the written copy, or null when the source cannot be read or written. */
    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        if (videoFilePath == null || videoFilePath.isEmpty()) {
            throw new URISyntaxException(String.valueOf(videoFilePath), "no video path");
        }
        File src = new File(videoFilePath);
        File dir = new File(destinationDir);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return null;
        }
        String name = src.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot) : ".mp4";
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File dst = new File(dir, "VIDEO_" + stamp + ext);
        for (int i = 1; dst.exists(); i++) {
            dst = new File(dir, "VIDEO_" + stamp + "_" + i + ext);
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e(TAG, "copy of " + src + " failed", e);
            dst.delete();
            return null;
        }
        return dst.getAbsolutePath();
    }
}
