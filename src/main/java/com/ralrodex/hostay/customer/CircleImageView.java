/*
 * Renders an ImageView's normal output into a private bitmap of the view's size and then paints
 * that bitmap through a shader as one centred circle. The bitmap, its canvas and the shader are
 * created together and reused until the view size changes. With no drawable or a zero size nothing
 * is drawn at all.
 */
package com.ralrodex.hostay.customer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar: the image is drawn as usual (centre-cropped) into an off-screen bitmap, which is
 * then painted as a circle. Works with any drawable, including Glide's.
 */
public class CircleImageView extends ImageView {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    public CircleImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (getDrawable() == null || w == 0 || h == 0) {
            return;
        }
        // A new bitmap is made only on the first draw or after a resize, so steady redraws
        // allocate nothing.
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            // The shader is bound to the bitmap itself, so later drawing into bitmapCanvas shows
            // through the circle without rebuilding the shader.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Clearing first stops the previous frame's pixels from showing through transparent parts
        // of the new image.
        bitmap.eraseColor(Color.TRANSPARENT);
        super.onDraw(bitmapCanvas);
        // The radius is half the shorter side; e.g. a 100×60 view gets a circle of radius 30
        // centred at (50, 30), cropping the sides.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
    }
}
