/*
 * Launches MainActivity under Robolectric with native graphics on a 360x640dp xhdpi screen, prints
 * its visible view tree and saves a PNG of what it draws. start() passes the decor view to print()
 * and then renders that same view into a bitmap, so both outputs come from one laid-out screen.
 */
package com.welmerio.mycaller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host here, Robolectric: launches MainActivity, prints the screen it shows
 * and saves a screenshot to target/my-caller.png. Not part of the tests; README.md gives the
 * command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // setupActivity brings the activity to a visible, laid-out window; at xhdpi (2x) the decor
        // view is about 720x1280 pixels.
        View root = Robolectric.setupActivity(MainActivity.class).getWindow().getDecorView();
        print(root, "");
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // Resolved against the working directory; if target is missing, FileOutputStream throws.
        File file = new File("target/my-caller.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument is ignored.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view with no visible rectangle is skipped together with all its children.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Views without an id report NO_ID (-1), so only positive ids are looked up by name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
