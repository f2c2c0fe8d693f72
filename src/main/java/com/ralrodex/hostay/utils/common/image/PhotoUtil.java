/*
 * Bitmap helpers: getBitmapFormUri loads a downscaled bitmap from a content Uri, compressBitmap
 * lowers JPEG quality to get under a byte limit, and bitmapToBase64 turns a bitmap into a
 * single-line Base64 JPEG string. The methods share no state and can be chained in any order.
 */
package com.ralrodex.hostay.utils.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoUtil {
    //读取图片时最长边不超过这个值(px)
    private static final int MAX_SIDE = 1280;
    //压缩后最大字节数
    private static final int MAX_BYTES = 200 * 1024;

    /**
     * 读取Uri对应的图片, 按比例缩小采样。不是图片时返回null
     */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        // A first pass reads only the dimensions. It uses up the stream, so a second stream is
        // opened for the real decode.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(input, null, bounds);
        input.close();

        int sample = 1;
        // Doubles the sample size until the longest side fits: 4000x3000 gives 4000, then 2000,
        // then 1000, so sample is 4. Input that cannot be decoded leaves outWidth at -1, so sample
        // stays 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        input = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
        input.close();
        return bitmap;
    }

    /**
     * 图片转成JPEG的Base64字符串(不换行)
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 降低JPEG质量直到不超过MAX_BYTES(质量最低10), 返回压缩后的图片
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps down by 10 from 100, at most nine times. At quality 10 the loop stops even
        // if the bytes still exceed MAX_BYTES.
        while (baos.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
