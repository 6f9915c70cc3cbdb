/*
 * Reads local images and JPEG-compresses one for upload. The result is a new file under
 * TheValueOnAll.PICTURE_PARENT.
 */
package com.elvato.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上报图片的读取与压缩
 */
public class UtilTools {

    //读取本地图片，读不到时返回null
    public static Bitmap getLoacalBitmap(String url) {
        // Decodes at full size; returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(url);
    }

    //图片占用的字节数
    public static int getImageSize(Bitmap bitmap) {
        // Size of the decoded pixels in memory, not of the file on disk.
        return bitmap.getByteCount();
    }

    //压缩到400K以内，返回压缩后的文件路径，写入失败时返回原路径
    public static String doCompressImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            // An undecodable path is returned unchanged, so callers always get a usable path back.
            return path;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps 90, 80, … down to 10, so there are at most nine encodings. The loop stops
        // at 10 even if the output is still over 409,600 bytes.
        while (baos.size() > 400 * 1024 && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        File dir = new File(TheValueOnAll.PICTURE_PARENT);
        // The result of mkdirs is not checked; a missing directory shows up as an IOException
        // below, which returns the original path.
        dir.mkdirs();
        // The millisecond timestamp keeps successive outputs from overwriting each other.
        File file = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            baos.writeTo(fos);
        } catch (IOException e) {
            return path;
        }
        return file.getAbsolutePath();
    }
}
