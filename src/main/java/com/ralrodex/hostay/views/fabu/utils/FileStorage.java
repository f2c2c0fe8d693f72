/*
 * Resolves a pictures directory once per instance and hands out new, unique JPEG paths inside it.
 */
package com.ralrodex.hostay.views.fabu.utils;

import android.content.Context;
import android.os.Environment;

import com.ralrodex.hostay.entry.MyApplication;

import java.io.File;
import java.util.UUID;

/**
 * 拍照图片的存放位置: App外部文件目录的Pictures(不可用时用缓存目录), 在FileProvider的路径内
 */
public class FileStorage {
    private File iconDir;

    public FileStorage() {
        Context context = MyApplication.getAppContext();
        iconDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable.
        if (iconDir == null) {
            iconDir = new File(context.getCacheDir(), "images");
        }
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
    }

    /**
     * 新的jpg文件(随机唯一文件名), 给相机写入
     */
    public File createIconFile() {
        // Only a path is made here; the file itself is created by whatever writes to it.
        return new File(iconDir, "IMG_" + UUID.randomUUID().toString() + ".jpg");
    }
}
