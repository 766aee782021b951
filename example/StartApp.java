/*
 * Runs the app under Robolectric with native graphics, so views draw real pixels. TestServer is
 * started before any activity, and the splash is then built and taken through setup(). When its
 * video view is visible, the video's completion listener is fired by hand. The main looper is then
 * advanced four seconds of fake time so that delayed work can post the next screen. The intent the
 * splash started is turned into a second activity, and that activity's decor view is drawn into a
 * bitmap and written out as a PNG.
 */
package com.event.esy_share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.event.esy_share.activity.Actsplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would: the server replacement, then the launcher activity; the tutorial video
 * plays to its end, the splash routes on, and the screen reached is printed and saved as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Activity splash = Robolectric.buildActivity(Actsplash.class).setup().get();
        VideoView video = splash.findViewById(R.id.videoView);
        if (video.getVisibility() == View.VISIBLE) {
            MediaPlayer.OnCompletionListener done = shadowOf(video).getOnCompletionListener();
            // Firing the listener stands in for the video reaching its end; the test has no
            // player, so null is passed.
            done.onCompletion(null);
        }
        // If the splash routes later than four seconds, getNextStartedActivity returns null and
        // the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class is loaded from the intent's component name, and the intent itself is passed on
        // so the new screen sees the same extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Actsplash routed to " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so this needs the decor view to have
        // been laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value 100 has no effect; the relative path needs a
            // target directory under the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to target/screenshot.png");
    }
}
