/*
 * Starts MainActivity under Robolectric and waits until the recommended list has items. It then
 * lays the window out at a fixed 1080x1920, walks the view tree for visible texts and draws the
 * window into a PNG. NATIVE graphics mode makes the drawing produce real pixels.
 */
package com.ralrodex.hostay;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrodex.hostay.entry.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: runs the app's launcher activity against the API replacement, prints the texts of the first screen and
 * writes a picture of it to target/launch.png. Run it with {@code mvn -q test -Dtest=AppLaunch}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch extends AppTest {

    @Test
    public void launch() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView recommended = activity.findViewById(R.id.rv_tuijian);
        // A filled adapter shows that the first data load has arrived, so the texts and the
        // picture include it.
        waitFor(() -> recommended.getAdapter() != null && recommended.getAdapter().getItemCount() > 0);
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view by hand fixes the size that both the text walk
        // and the bitmap use.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("API replacement: " + API.baseUrl());
        System.out.println("First screen of " + activity.getClass().getSimpleName() + ":" + texts);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File file = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels are included; empty texts are
        // not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
