/*
 * Shows an update prompt whose views are built in code, downloads an APK from apkUrl and hands it
 * to the system installer. A confirm click calls download() while apkFile is null and install()
 * once it is set. download() streams the file on a new thread and posts progress, onDownloaded or
 * onDownloadFailed through a main-looper Handler, so views are only changed on the UI thread.
 * mustUpdate decides whether the dialog can be cancelled after each attempt and whether it closes
 * after install.
 */
package com.dorsabex.library.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新弹框: 点击"立即更新"后在子线程下载apk(显示进度), 下载完成后交给系统安装。
 * 界面用代码创建。强制更新时没有取消按钮且不能关闭。
 */
public class LvDownloadDialog extends Dialog {
    /**
     * Passed to FileProvider.getUriForFile on Android N and up. It must match a provider declared
     * in the manifest whose paths cover the download directory, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.hostay.fileprovider";

    private String apkUrl;
    private boolean mustUpdate;
    /**
     * Null until a download finishes. Once it is set, the confirm button installs instead of
     * downloading.
     */
    private File apkFile;
    private TextView tvCancel;
    private TextView tvConfirm;
    private ProgressBar pbProgress;
    /**
     * Bound to the main looper so the download thread can post UI updates instead of touching
     * views itself.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public LvDownloadDialog(Context context, String apkUrl) {
        super(context);
        this.apkUrl = apkUrl;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // pad is 20 dp in pixels, e.g. density 3.0 gives 60 px, and pad / 2 gives 30 px of inner
        // spacing.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("发现新版本");
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(0xFF333333);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);

        TextView tvContent = new TextView(context);
        tvContent.setText("检测到新版本，是否立即更新？");
        tvContent.setTextSize(15);
        tvContent.setTextColor(0xFF666666);
        tvContent.setPadding(0, pad / 2, 0, 0);
        root.addView(tvContent);

        // Horizontal style with max 100, so setProgress takes a percent directly. The bar stays
        // hidden until a download starts.
        pbProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pbProgress.setMax(100);
        pbProgress.setVisibility(View.GONE);
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pbParams.topMargin = pad / 2;
        root.addView(pbProgress, pbParams);

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setPadding(0, pad / 2, 0, 0);
        tvCancel = createButton(context, "取消", 0xFF999999, pad / 2);
        tvConfirm = createButton(context, "立即更新", 0xFF2F80ED, pad / 2);
        // Zero width with weight 1 splits the row in half. Once cancel is GONE, confirm takes the
        // whole width.
        bottom.addView(tvCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bottom.addView(tvConfirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bottom);

        setContentView(root);
        Window window = getWindow();
        // A transparent window background lets the rounded white drawable on root show its
        // corners.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the window to 75% of the screen width, e.g. 1080 px gives 810 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f);
        window.setAttributes(lp);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In forced mode the dialog stays open after a finished download, so a second tap
                // reinstalls the same file without downloading again.
                if (apkFile != null) {
                    install();
                } else {
                    download();
                }
            }
        });
    }

    private TextView createButton(Context context, String text, int color, int padding) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, padding, 0, padding);
        return tv;
    }

    /**
     * 强制更新: 没有取消按钮, 返回键和点击外部都不能关闭
     */
    public void setMustUpdate(boolean mustUpdate) {
        // download() forces setCancelable(false), and both result handlers restore cancelability
        // from this field.
        this.mustUpdate = mustUpdate;
        tvCancel.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
        setCancelable(!mustUpdate);
        setCanceledOnTouchOutside(!mustUpdate);
    }

    private void download() {
        // Disabling both buttons and cancel stops a second tap from starting another thread and
        // keeps the dialog from closing mid-download.
        tvConfirm.setEnabled(false);
        tvConfirm.setText("下载中…");
        tvCancel.setEnabled(false);
        setCancelable(false);
        // Resets the bar for a retry, because a failed attempt hid it and a response with no
        // length may have left it indeterminate.
        pbProgress.setProgress(0);
        pbProgress.setIndeterminate(false);
        pbProgress.setVisibility(View.VISIBLE);

        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // cache directory is used instead.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        dir.mkdirs();
        final File file = new File(dir, "update.apk");

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(apkUrl).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    int code = conn.getResponseCode();
                    // Turns non-2xx codes into an IOException so they take the same failure path
                    // as network errors, e.g. a 404 ends in onDownloadFailed.
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code);
                    }
                    // getContentLength gives -1 when the length is unknown. The bar then turns
                    // indeterminate and no percent is posted.
                    final int total = conn.getContentLength();
                    if (total <= 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                pbProgress.setIndeterminate(true);
                            }
                        });
                    }
                    // try-with-resources closes both streams before completion is posted.
                    // FileOutputStream truncates any older update.apk, so each download replaces
                    // the last one.
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int lastPercent = 0;
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            done += len;
                            if (total > 0) {
                                // done is a long, so done * 100 cannot overflow, e.g. 5,000,000 of
                                // 20,000,000 bytes gives 25.
                                final int percent = (int) (done * 100 / total);
                                // Posting only when the percent changes sends at most 100 updates
                                // instead of one per 8 KB read.
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            pbProgress.setProgress(percent);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // Posted after the streams are closed, so the installer sees the complete
                    // file.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloaded(file);
                        }
                    });
                } catch (IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadFailed();
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread. It restores the buttons and the cancel state, then starts the
     * installer at once.
     */
    private void onDownloaded(File file) {
        apkFile = file;
        pbProgress.setIndeterminate(false);
        pbProgress.setProgress(100);
        tvConfirm.setEnabled(true);
        tvConfirm.setText("立即安装");
        tvCancel.setEnabled(true);
        setCancelable(!mustUpdate);
        install();
        // 强制更新时弹框保留, 可以再次点击安装
        if (!mustUpdate) {
            dismiss();
        }
    }

    private void onDownloadFailed() {
        // apkFile stays null, so the next confirm tap runs download() again from the start.
        pbProgress.setVisibility(View.GONE);
        tvConfirm.setEnabled(true);
        tvConfirm.setText("立即更新");
        tvCancel.setEnabled(true);
        setCancelable(!mustUpdate);
        Toast.makeText(getContext(), "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 把下载好的apk交给系统安装
     */
    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getContext(), AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work even when the dialog's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
