/*
 * Tests ImageDetailActivity, reached from the events list: paging with a thumbnail strip, liking,
 * refreshing, sharing, saving, deleting, reporting and commenting. Before each test Ann creates
 * Trip, Ben joins it, and each of them uploads one square photo of a different size. The sizes map
 * links each photo URL to its side, so a thumbnail's scale shows which photo it is. open signs a
 * user in, taps the first event and builds the viewer from the intent MainActivity started,
 * waiting until both photos are paged. A network failure is produced by pointing http.proxyPort at
 * a socket that closes the connection, and the property is restored afterwards.
 */
package com.event.esy_share;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.activity.*;
import com.event.esy_share.constant.Constant;
import com.event.esy_share.displayingbitmaps.ui.ImageDetailActivity;
import com.event.esy_share.model.User;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static com.event.esy_share.TestApi.*;
import static com.event.esy_share.TestServer.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    private User ann, ben;
    private JSONObject event, annPhoto, benPhoto;
    /**
     * Maps a photo URL (EVENTS plus photo_name) to its side in pixels. photo fills it, and
     * assertStripMatchesPager looks it up by each page's extra_image_data argument.
     */
    private final Map<String, Integer> sizes = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Storage and camera permissions are granted up front for the share and save actions
        // below.
        shadowOf(ctx()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        ann = user("Ann");
        ben = user("Ben");
        event = event(ann, "Trip");
        join(ben, event);
        annPhoto = photo(ann, 4);
        benPhoto = photo(ben, 5);
    }

    /** Uploads a photo of n x n pixels, keeping its size by its URL. */
    private JSONObject photo(User u, int n) throws Exception {
        JSONObject p = upload(event, u, png(n, n));
        sizes.put(EVENTS + p.getString("photo_name"), n);
        return p;
    }

    /** Each thumbnail in the strip shows the pager's photo at its position, and tapping it opens that page. */
    private void assertStripMatchesPager(ImageDetailActivity v) throws Exception {
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager(v).getAdapter();
        // Thumbnail side in pixels. The expected scale is side / n: with a 4 px photo and a side
        // of 100 it is 25.0, and with a 5 px photo it is 20.0.
        float side = v.getResources().getDimension(R.dimen.thumb_size);
        for (int i = 0; i < pages.getCount(); i++) {
            ImageView thumb = row(v.findViewById(R.id.rcy_images), i).findViewById(R.id.thumbnail);
            waitUntil(() -> shown(thumb) != null);
            // The thumbnail is its photo scaled to the strip's side, which tells the photos apart by their sizes
            String description = shadowOf(shown(thumb)).getDescription();
            int n = sizes.get(pages.getItem(i).getArguments().getString("extra_image_data"));
            // The trailing space stops a scale such as 2.5 from matching 2.55.
            assertTrue(description, description.contains("scale=" + side / n + " "));
            thumb.performClick();
            assertEquals(i, pager(v).getCurrentItem());
        }
    }

    /** The loaded photo that the thumbnail shows, or fades to; null while it loads. */
    private static Bitmap shown(ImageView thumb) {
        Drawable d = thumb.getDrawable();
        // A crossfade keeps the placeholder in layer 0 and the image being faded to in layer 1, so
        // layer 1 is the one that ends up shown.
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        // getCurrent unwraps state-based drawables. Anything that is not a Glide bitmap counts as
        // still loading.
        return d != null && d.getCurrent() instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d.getCurrent()).getBitmap() : null;
    }

    private ImageDetailActivity open(User u) throws Exception {
        signIn(u);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Robolectric only records the activity that the row click starts, so its intent is
        // replayed into a new ImageDetailActivity here.
        row(events(main, 1), 0).performClick();
        ImageDetailActivity v = Robolectric.buildActivity(ImageDetailActivity.class, next(main, ImageDetailActivity.class)).setup().get();
        // setUp uploaded two photos, so a count of 2 means the pager has loaded them all.
        waitUntil(() -> pager(v).getAdapter().getCount() == 2);
        return v;
    }

    private static ViewPager pager(ImageDetailActivity v) {
        return v.findViewById(R.id.pager);
    }

    private static int visibility(ImageDetailActivity v, int id) {
        return v.findViewById(id).getVisibility();
    }

    // Jobs 4-5: pager with uploader, date and likes; like toggles; thumbnails move the pager; refresh reloads both
    @Test
    public void browseLikeAndRefresh() throws Exception {
        ImageDetailActivity v = open(ann);
        assertEquals("Trip", text(v, R.id.activtiy_title));
        // The first page is Ben's photo, the newer upload. Ann therefore gets img_more for
        // reporting and no img_edit.
        assertEquals("Ben", text(v, R.id.tv_username_image_detail));
        assertEquals(benPhoto.getString("date_added"), text(v, R.id.tv_date_image_detail));
        assertEquals(View.VISIBLE, visibility(v, R.id.img_more));
        assertEquals(View.GONE, visibility(v, R.id.img_edit));
        View like = v.findViewById(R.id.ll_like_photo);
        like.performClick();
        // The like count text has no space, as in "1Like". A second tap removes the like and
        // returns it to "0Like".
        waitUntil(() -> "1Like".equals(text(v, R.id.tv_likecount_single_test_event_image)));
        assertEquals("Like Successfully", getTextOfLatestToast());
        like.performClick();
        waitUntil(() -> "0Like".equals(text(v, R.id.tv_likecount_single_test_event_image)));
        assertEquals("Unlike Successfully", getTextOfLatestToast());

        row(v.findViewById(R.id.rcy_images), 1).findViewById(R.id.thumbnail).performClick();
        // Idling for a second runs the pager's smooth scroll. Drawing the window afterwards runs
        // its computeScroll, so the current item settles at 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        v.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        assertEquals(1, pager(v).getCurrentItem());
        assertEquals("Ann", text(v, R.id.tv_username_image_detail));
        // On her own photo, Ann gets img_edit instead of img_more.
        assertEquals(View.VISIBLE, visibility(v, R.id.img_edit));
        assertEquals(View.GONE, visibility(v, R.id.img_more));

        // An 8 px photo is uploaded on the server only, so the screen shows it only after a
        // refresh.
        photo(ben, 8);
        // Refresh while the pager still scrolls to the thumbnail tapped: the scroll goes on with no photos
        row(v.findViewById(R.id.rcy_images), 0).findViewById(R.id.thumbnail).performClick();
        v.findViewById(R.id.iv_photos_refresh).performClick();
        // The clock moves 50 ms so the next draw takes a scroll step while the refresh is still
        // loading.
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        v.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        // Three pages mean Ben's new photo was fetched, and the strip is then checked against all
        // three.
        waitUntil(() -> pager(v).getAdapter().getCount() == 3);
        assertStripMatchesPager(v);
    }

    // Jobs 7-8: share offers the downloaded photo through a chooser; save writes it and adds it to the gallery
    @Test
    public void shareAndSave() throws Exception {
        ImageDetailActivity v = open(ann);
        v.findViewById(R.id.ll_share_photo).performClick();
        waitUntil(() -> shadowOf(v).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI goes through the app's file provider, and its last segment names a
        // non-empty file in the app's external Pictures directory.
        assertEquals("com.event.esy_share.fileprovider", uri.getAuthority());
        assertTrue(new File(v.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment()).length() > 0);

        v.findViewById(R.id.ll_save_photo).performClick();
        waitUntil(() -> "Image Saved Successfully".equals(getTextOfLatestToast()));
        // The media scanner shadow records each path handed to it. The saved file must sit
        // directly in Constant.EXTERNAL_STORAGE.
        String path = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertEquals(Constant.EXTERNAL_STORAGE, new File(path).getParent());
        assertTrue(new File(path).length() > 0);

        // With no network on the other photo, both say they failed and share or add nothing
        row(v.findViewById(R.id.rcy_images), 1).findViewById(R.id.thumbnail).performClick();
        // The proxy port is saved here and put back in finally, so later requests reach the server
        // without the proxy.
        String port = System.getProperty("http.proxyPort");
        try {
            offline(v, R.id.ll_share_photo);
            waitUntil(() -> "Image could not be shared".equals(getTextOfLatestToast()));
            // The failed share starts no chooser.
            assertNull(shadowOf(v).getNextStartedActivity());
            offline(v, R.id.ll_save_photo);
            waitUntil(() -> "Image could not be saved".equals(getTextOfLatestToast()));
            // Still only the first path: the failed save handed nothing new to the scanner.
            assertEquals(Collections.singleton(path), ShadowMediaScannerConnection.getSavedPaths());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Taps the action with a proxy that hangs up on the download once the screen was laid out again. */
    private static void offline(ImageDetailActivity v, int id) throws Exception {
        // Port 0 takes any free port for the proxy. After the click, the main looper runs for a
        // second, then the one proxied connection is accepted and closed at once so the download
        // fails. The 15 s timeout bounds accept if no request comes, and closing the socket at the
        // end of the block refuses any retry.
        try (ServerSocket proxy = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            proxy.setSoTimeout(15000);
            v.findViewById(id).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            proxy.accept().close();
        }
    }

    // Job 9: only the event's owner deletes the current photo, from the pager and the strip
    @Test
    public void deleteOnlyByOwner() throws Exception {
        // Ben joined Trip but does not own it, so his delete ends in the permission toast.
        open(ben).findViewById(R.id.ll_delete_photo).performClick();
        assertEquals("Don't have a delete permission at this picture", getTextOfLatestToast());
        ImageDetailActivity v = open(ann);
        v.findViewById(R.id.ll_delete_photo).performClick();
        waitUntil(() -> "Photo deleted successfully".equals(getTextOfLatestToast()));
        // One page is left, and the server keeps only Ann's photo: the deleted one was Ben's,
        // shown first.
        assertEquals(1, pager(v).getAdapter().getCount());
        assertStripMatchesPager(v);
        JSONArray left = post(ApiUrl.urlEventPhotos, "event_id", event.getString("event_id")).getJSONObject("data").getJSONArray("photo");
        assertEquals(1, left.length());
        assertEquals(annPhoto.getString("photo_id"), left.getJSONObject(0).getString("photo_id"));

        // With the last photo deleted, editing or commenting has no photo to open
        v.findViewById(R.id.ll_delete_photo).performClick();
        // The second delete removes Ann's photo, the page now current, and leaves the pager empty.
        waitUntil(() -> pager(v).getAdapter().getCount() == 0);
        v.findViewById(R.id.img_edit).performClick();
        v.findViewById(R.id.i_comment_photos).performClick();
        assertNull(shadowOf(v).getNextStartedActivity());
    }

    // Job 10: reporting another's photo needs a reason, then a confirmation, and is sent
    @Test
    public void reportNeedsReason() throws Exception {
        // The first page is Ben's photo, so Ann has the report button.
        ImageDetailActivity v = open(ann);
        v.findViewById(R.id.img_more).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_send_report_dialog).performClick();
        // Sending without a reason only shows a toast. Choosing rb_report_2 lets the send go on to
        // the yes/no dialog.
        assertEquals("Please Select", getTextOfLatestToast());
        d.findViewById(R.id.rb_report_2).performClick();
        d.findViewById(R.id.btn_send_report_dialog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The server's reply is only seen in the log under this tag, so the test waits for its
        // first entry and checks the message there.
        waitUntil(() -> !ShadowLog.getLogsForTag("response........").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("response........").get(0).msg.contains("Photo reported successfully"));
    }

    // Job 6: comments are listed, posted (not when empty) and deleted from their row
    @Test
    public void comments() throws Exception {
        ImageDetailActivity v = open(ann);
        v.findViewById(R.id.i_comment_photos).performClick();
        Intent intent = next(v, Act_comment.class);
        // The comment screen gets the current photo's id, which is Ben's photo on the first page.
        assertEquals(benPhoto.getString("photo_id"), intent.getStringExtra("PhotoID"));
        Act_comment c = Robolectric.buildActivity(Act_comment.class, intent).setup().get();
        ProgressBar bar = c.findViewById(R.id.progressBar);
        // The progress bar turning hidden marks the end of the first comment load.
        waitUntil(() -> bar.getVisibility() == View.GONE);
        EditText et = c.findViewById(R.id.et_comment_commetsfr);
        et.setText("  ");
        c.findViewById(R.id.btn_add_comment_commentsfr).performClick();
        // With only spaces, the bar stays hidden, so no post was started.
        assertEquals(View.GONE, bar.getVisibility());
        et.setText("Lovely");
        c.findViewById(R.id.btn_add_comment_commentsfr).performClick();
        RecyclerView rv = c.findViewById(R.id.recycler_view);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("", et.getText().toString());

        // A new screen built on the same intent loads from the server again, which shows the
        // comment was stored under Ann's name.
        RecyclerView list = Robolectric.buildActivity(Act_comment.class, intent).setup().get().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Ann", text(row(list, 0), R.id.tc_comment_username));
        assertEquals("Lovely", text(row(list, 0), R.id.tc_comment_text));
        row(list, 0).findViewById(R.id.iv_comment_delete).performClick();
        waitUntil(() -> "Comment deleted successfully".equals(getTextOfLatestToast()));
        // The row leaves the list once the delete reply has shown its toast.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // Job 6: two deletes sent before the first reply each remove their own comment
    @Test
    public void twoDeletesBeforeReply() throws Exception {
        String photoId = annPhoto.getString("photo_id");
        for (String t : new String[]{"One", "Two", "Three"})
            post(ApiUrl.urlPostComment, "event_id", event.getString("event_id"), "user_id", ann.getUser_id(),
                    "photo_id", photoId, "comment", t, "comment_added", "1");
        // The comment screen is built directly from an intent holding only PhotoID, without the
        // viewer.
        RecyclerView list = Robolectric.buildActivity(Act_comment.class, new Intent().putExtra("PhotoID", photoId))
                .setup().get().findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        row(list, 0).findViewById(R.id.iv_comment_delete).performClick();
        Thread.sleep(1000); // the first reply arrives meanwhile; the main looper handles it below
        // The reply for One has not been handled yet, so row 1 is still Two. That is why Three
        // must be the comment left.
        row(list, 1).findViewById(R.id.iv_comment_delete).performClick();
        // Each of the two delete replies shows one toast.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Three", text(row(list, 0), R.id.tc_comment_text));
    }
}
