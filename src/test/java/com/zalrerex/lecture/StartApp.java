/*
 * Launches the app's first activity, prints the visible texts of its view tree to standard output
 * and renders that tree into target/start-screen.png. print walks the decor view depth first. The
 * bitmap takes the decor view's current width and height. Native graphics mode makes draw and
 * compress work on real pixels, so the PNG holds the rendered screen.
 */
package com.zalrerex.lecture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command of the README (not part of the test run): starts the stand-ins, launches the app
 * from its manifest, prints the texts of the first screen and writes target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRun {
    @Test
    public void start() throws IOException {
        Activity first = launch();
        View root = first.getWindow().getDecorView();
        System.out.println("First screen: " + first.getClass().getName());
        print(root);
        // A view that has not been laid out reports a width or height of 0, and createBitmap
        // rejects a zero size, so Math.max keeps the bitmap at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // FileOutputStream throws if the target directory does not exist; try-with-resources
        // closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Visits views depth first in child order; a view that is not VISIBLE ends the walk for its
     * whole subtree, so texts inside a hidden group are never printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, and String.valueOf turns a missing hint into
            // "null", which the next check drops.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!"null".equals(shown)) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
