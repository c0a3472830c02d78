/*
 * Runs the app once as a preview rather than a check. It serves the stub config and points both
 * SDK clients at the local server. It then starts whatever activity the package's launch intent
 * names and waits for the main picture. Finally it prints the view tree and the paths the server
 * received, and draws the whole window into a PNG file.
 */
package com.Elrerix.LittleNightmares2Walkthrough;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drateno.nohttp.NoHttp;

import app.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (not part of the test run): the app in Robolectric with the local server, the launch
 * screen opened as the launcher does. Prints the view tree and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        fetchConfig(null);
        NoHttp.baseUrl = server.url("");
        SdkConfig.serverBaseUrl = server.url("/");
        // The launch intent resolves the launcher activity from the manifest, so the screen is
        // found as a device launcher would find it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        waitForImage(activity.findViewById(R.id.imageView));
        View root = activity.getWindow().getDecorView();
        print(root, "");
        System.out.println("local server hits: " + server.hits.stream().map(hit -> hit.path).toList());
        // Native graphics mode lets the draw produce real pixels. The bitmap takes the decor
        // view's laid-out size, and a zero width or height would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target directory must already exist, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/start.png");
    }

    /**
     * Prints one line per view, depth first, indenting two spaces per level. A line reads, for
     * example, TextView #title "text" or ImageView [no image].
     */
    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView) {
            line.append(((ImageView) view).getDrawable() instanceof BitmapDrawable ? " [image loaded]" : " [no image]");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
