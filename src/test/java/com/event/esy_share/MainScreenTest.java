/*
 * Drives MainActivity under Robolectric against a test server that is started before each test. It
 * checks the navigation drawer, the cart badge on the toolbar, the New Event tiles, the settings
 * form with its photo picker, and the privacy policy page. The helpers build the activity and
 * drain the main looper, click a drawer row and return the fragment then shown in the container,
 * and read the badge count off the toolbar icon by reflection. Each test signs a user in before
 * building the activity, and it waits with TestServer.waitUntil for anything the server answers
 * later instead of assuming a click has finished.
 */
package com.event.esy_share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.EditText;

import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.activity.*;
import com.event.esy_share.fragment.*;
import com.event.esy_share.model.User;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static com.event.esy_share.TestApi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // MainActivity keeps this reference in a static field, which outlives a test in the same
        // JVM, so it is cleared to stop a value left by an earlier test from carrying over.
        MainActivity.actDashBroadRef = null;
    }

    /**
     * setup() runs create, start and resume. Idling the main looper afterwards runs tasks posted
     * in those callbacks, so their views and fragments exist before the caller looks for them.
     */
    private static AppCompatActivity main() {
        AppCompatActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    /**
     * getChildAt counts laid-out children, not adapter items, so the row must be on screen. Idling
     * lets the fragment transaction commit before container_body is read.
     */
    private static Fragment open(AppCompatActivity a, int row) {
        ((RecyclerView) a.findViewById(R.id.rec_drawer)).getChildAt(row).performClick();
        shadowOf(getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Returns null while the toolbar menu has no cart item yet, so callers can poll it with
     * waitUntil. The badge layer's count field is read by reflection and is compared to strings
     * such as "0", so it is held as text.
     */
    private static Object badge(AppCompatActivity a) {
        MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_cart);
        return item == null ? null : ReflectionHelpers.getField(((LayerDrawable) item.getIcon()).findDrawableByLayerId(R.id.ic_badge), "count");
    }

    private static EditText field(View v, int id) {
        return (EditText) v.findViewById(id);
    }

    // MainActivity: each drawer item shows its fragment and title; the badge shows the server's unread count.
    @Test
    public void drawerItemsShowFragmentsAndBadgeShowsUnreadCount() throws Exception {
        User other = user("Bo");
        // Ann is signed in and creates Party, and Bo joins it. Bo's later event is therefore what
        // Ann should see counted as unread.
        join(other, event(signIn(user("Ann")), "Party"));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        AppCompatActivity a = screen.get();
        // The count arrives from the server after setup, so it is polled. It must read 0 before Bo
        // creates Picnic.
        TestServer.waitUntil(() -> "0".equals(badge(a)));
        event(other, "Picnic");
        // The test relies on the resume fetching the count again, which moves the badge from 0 to
        // 1 without rebuilding the screen.
        screen.pause().resume();
        TestServer.waitUntil(() -> "1".equals(badge(a)));
        Class<?>[] fragments = {Event_Fragment.class, New_Event_Fragment.class, Notification_Fragment.class,
                Settings_Fragment.class, Privacy_policy_Fragment.class};
        String[] titles = {"All Events", "New Event", "Notifications", "Settings", "Privacy Policy"};
        // Walking from row 4 down to 0 checks, by index, that row i opens fragments[i] and sets
        // titles[i] as the action bar title.
        for (int i = 4; i >= 0; i--) {
            assertEquals(fragments[i], open(a, i).getClass());
            assertEquals(titles[i], a.getSupportActionBar().getTitle());
        }
    }

    // New event tiles open event creation and code entry.
    @Test
    public void newEventTilesOpenCreateAndEnterCode() throws Exception {
        signIn(user("Ann"));
        AppCompatActivity a = main();
        // Row 1 is the New Event fragment. Its two tiles are clicked in turn, and next is given
        // the activity class each click is expected to start.
        View v = open(a, 1).getView();
        v.findViewById(R.id.lin_nav_createevent).performClick();
        next(a, ActCreateevent.class);
        v.findViewById(R.id.lin_nav_entercode).performClick();
        next(a, ActEntercode.class);
    }

    // Settings for an email account: photo dialog, empty name toast, update of name, password and photo;
    // a cancelled camera keeps the photo picked before.
    @Test
    public void settingsUpdatesNamePasswordAndPhoto() throws Exception {
        String email = signIn(user("Ann Lee")).getEmail();
        AppCompatActivity a = main();
        View v = open(a, 3).getView();
        assertEquals("Ann Lee", field(v, R.id.et_name_settingfr).getText().toString());
        assertEquals(email, field(v, R.id.et_email_settingfr).getText().toString());
        // Storage permission is granted before the photo dialog is used, so the camera and gallery
        // choices in this test go on to start their intents.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        v.findViewById(R.id.frml_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_camera).performClick();
        // This first camera tap only checks the capture action; no result is ever delivered for
        // it.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(a).getNextStartedActivity().getAction());
        v.findViewById(R.id.frml_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result points at a 4 x 4 PNG file, which becomes the photo picked before the
        // camera attempt below.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(4, 4))));
        v.findViewById(R.id.frml_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_camera).performClick();
        // The cancelled camera result carries no data. The update must still send the gallery PNG,
        // which the .png suffix checked below confirms.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        field(v, R.id.et_name_settingfr).setText("");
        v.findViewById(R.id.lin_update).performClick();
        // An emptied name is rejected with the toast text of the error_empty_email resource, and
        // nothing is sent.
        assertEquals(a.getString(R.string.error_empty_email), ShadowToast.getTextOfLatestToast());
        field(v, R.id.et_name_settingfr).setText("Ann New");
        field(v, R.id.et_password_settingfr).setText("pw9");
        v.findViewById(R.id.lin_update).performClick();
        // The update finishes asynchronously, so the test waits until the fragment starts an
        // activity, which next then expects to be MainActivity.
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        next(a, MainActivity.class);
        User stored = prefs().getUser();
        assertEquals("Ann New", stored.getName());
        assertTrue(stored.getProfile_img().endsWith(".png"));
        // A login with the new password only succeeds if the password changed on the server. The
        // record it returns must also match the stored name and photo path.
        JSONObject server = post(ApiUrl.urlLogin, "email", email, "password", "pw9").getJSONObject("data");
        assertEquals("Ann New", server.getString("name"));
        assertEquals(stored.getProfile_img(), server.getString("profile_img"));
    }

    // Settings: a photo picked from an app that gives no file path is sent from its content; the name keeps its accents
    @Test
    public void settingsUpdatesPhotoWithoutFilePathAndAccentedName() throws Exception {
        signIn(user("Ann"));
        AppCompatActivity a = main();
        View v = open(a, 3).getView();
        // A content URI with no file behind it. The resolver serves the PNG bytes for it, and the
        // cursor returns null for every column, so no file path can be read for the picked image.
        Uri photo = Uri.parse("content://photos.example/7");
        byte[] bytes = Files.readAllBytes(png(4, 4).toPath());
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(bytes));
        shadowOf(a.getContentResolver()).setCursor(photo, new BaseCursor() {
            public int getColumnIndexOrThrow(String column) { return 0; }
            public boolean moveToFirst() { return true; }
            public String getString(int column) { return null; }
        });
        v.findViewById(R.id.frml_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_gallery).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        field(v, R.id.et_name_settingfr).setText("Zoë Ång");
        v.findViewById(R.id.lin_update).performClick();
        TestServer.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The stored name must keep ë and Å unchanged, and a non-empty profile_img shows a photo
        // was set from the stream.
        assertEquals("Zoë Ång", prefs().getUser().getName());
        assertNotEquals("", prefs().getUser().getProfile_img());
    }

    // Settings for a Facebook account: the photo tap opens no dialog and hides the change marks.
    @Test
    public void settingsPhotoTapForFacebookAccount() throws Exception {
        // The reply of the Facebook login endpoint, with a remote picture URL, is the account that
        // gets signed in.
        signIn(new User(post(ApiUrl.urlfblogin, "name", "Bo Fox", "email", email(),
                "profile_pic_path", "http://graph.facebook.com/5/picture?type=large").getJSONObject("data")));
        View v = open(main(), 3).getView();
        v.findViewById(R.id.frml_photo).performClick();
        // Robolectric clears dialogs between tests, so a null latest dialog means the tap showed
        // none.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, v.findViewById(R.id.changing).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.textchnages).getVisibility());
    }

    // Privacy policy: the WebView loads the policy page with JavaScript on.
    @Test
    public void privacyPolicyLoadsPageWithJavaScript() throws Exception {
        signIn(user("Ann"));
        WebView web = (WebView) open(main(), 4).getView().findViewById(R.id.webview_terms_conditionfr);
        // The URL is read from the WebView shadow, which records the last load request without
        // fetching the page.
        assertEquals("http://app-site.example/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
