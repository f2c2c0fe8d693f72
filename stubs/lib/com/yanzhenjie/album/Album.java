/*
 * Stand-in for yanzhenjie's Album 1.x (com.yanzhenjie.album.Album): a small version with only the
 * members this app calls. Instead of Album's own gallery it opens the system image picker for the
 * request code; parseResult() turns the picker's answer into file paths, no more than the last
 * started picker's selectCount() (content URIs are copied into the cache directory first).
 * columnCount() and camera() only concern Album's own screen and have no effect here.
 */
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Album {
    /** Context used to read the picked content URIs, kept from the last album() call. */
    private static Context sContext;
    /** How many images the last started picker may give back. */
    private static int sSelectCount = 1;

    public static AlbumWrapper album(Activity activity) {
        sContext = activity.getApplicationContext();
        return new AlbumWrapper(activity);
    }

    public static class AlbumWrapper {
        private Activity activity;
        private int requestCode;
        private String title;
        private int selectCount = 1;

        AlbumWrapper(Activity activity) {
            this.activity = activity;
        }

        public AlbumWrapper requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AlbumWrapper title(String title) {
            this.title = title;
            return this;
        }

        public AlbumWrapper selectCount(int selectCount) {
            this.selectCount = selectCount;
            return this;
        }

        public AlbumWrapper columnCount(int columnCount) {
            return this;
        }

        public AlbumWrapper camera(boolean camera) {
            return this;
        }

        public void start() {
            sSelectCount = selectCount;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectCount > 1);
            intent.putExtra(Intent.EXTRA_TITLE, title);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Paths of the picked images: the items of the clip data, or else the single data URI, up to the
     * last started picker's select count. An image that cannot be read is left out.
     */
    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < uris.size() && paths.size() < sSelectCount; i++) {
            String path = toPath(uris.get(i), i);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(sContext.getContentResolver().getType(uri));
        File file = new File(sContext.getCacheDir(), "album_" + System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = sContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
