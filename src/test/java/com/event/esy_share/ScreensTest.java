/*
 * Opens each listed activity with Robolectric using one intent that carries the extras eventID,
 * abusive_user_id, PhotoID and Image, and checks that each one has a content view after setup. The
 * test server is started before the test.
 */
package com.event.esy_share;

import android.app.Activity;
import android.content.Intent;

import com.event.esy_share.activity.*;
import com.event.esy_share.displayingbitmaps.ui.ImageDetailActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void everyScreenOpensWithItsLayout() throws Exception {
        Class<?>[] screens = {Actsplash.class, ActLogin.class, Actmenu.class, MainActivity.class, ActRegister.class,
                ActForgot.class, ActCreateevent.class, ActEntercode.class, ImageDetailActivity.class, Act_comment.class,
                Actmemeber.class, ActUserAbusive.class, activity_editimage.class, Actrecent.class};
        for (Class<?> screen : screens) {
            // A new intent is made for each screen, so no screen sees extras changed by an earlier
            // one.
            Intent intent = new Intent().putExtra("eventID", "1").putExtra("abusive_user_id", "2")
                    .putExtra("PhotoID", "1").putExtra("Image", "http://www.photoshare.example/none.png");
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            // The simple class name is the failure message, so a failing assertion names its
            // screen.
            assertNotNull(screen.getSimpleName(), activity.findViewById(android.R.id.content));
        }
    }
}
