/*
 * Drives activity_editimage under Robolectric against the local TestServer. setUp creates a user
 * and an event, uploads the PNG from png(6, 4), and opens the editor on that photo's URL. Each
 * test then clicks editor controls by view id and checks the bitmaps that are shown. shown and px
 * let tests compare those bitmaps pixel by pixel. idle, item and pick run the queued main-looper
 * work that RecyclerView scrolls and clicks leave behind.
 */
package com.event.esy_share;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.activity.activity_editimage;
import com.event.esy_share.constant.Constant;
import com.event.esy_share.model.User;
import com.event.esy_share.stickerview.utility.MotionView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zomato.photofilters.SampleFilters;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URL;
import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static com.event.esy_share.TestApi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities on the JVM with shadowed Android classes, so toasts, dialogs,
 * started intents and bitmap descriptions can be read back through ShadowToast, ShadowDialog and
 * shadowOf.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private User user;
    private JSONObject event;
    /**
     * Decoded from the same file that was uploaded, so it is the pixel reference that the editor's
     * downloaded copy must equal.
     */
    private Bitmap photo;
    /**
     * The editor under test; open replaces it, which is how noPhoto starts over on a file the
     * server lacks.
     */
    private activity_editimage a;

    @Before
    public void setUp() throws Exception {
        // The server must run before setUp goes on, since setUp itself creates the event and
        // uploads through it.
        TestServer.start();
        // The nested assignment stores the new user and makes it the event's owner in one step.
        event = event(user = user("Ann"), "Trip");
        File f = png(6, 4);
        photo = BitmapFactory.decodeFile(f.getPath());
        // upload returns the server's JSON, whose photo_name is joined onto EVENTS to build the
        // download URL.
        open(TestApi.upload(event, user, f).getString("photo_name"));
    }

    private void open(String name) throws Exception {
        // setup() takes the activity through create, start and resume, so the download starts
        // before open returns.
        a = Robolectric.buildActivity(activity_editimage.class, new Intent().putExtra("event_id", event.getString("event_id"))
                .putExtra("user_id", user.getUser_id()).putExtra("Image", EVENTS + name)).setup().get();
        // The tests treat the progress bar reaching GONE as the end of the download; noPhoto
        // relies on it reaching GONE when the file is missing as well.
        TestServer.waitUntil(() -> v(R.id.progressbar).getVisibility() == View.GONE);
    }

    private View v(int id) { return a.findViewById(id); }

    /**
     * A view with no drawable at all makes this throw, so noPhoto's assertNull means the view
     * holds a BitmapDrawable without a bitmap.
     */
    private Bitmap shown(int id) { return ((BitmapDrawable) ((ImageView) v(id)).getDrawable()).getBitmap(); }

    private static int[] px(Bitmap b) {
        // One ARGB int per pixel, row by row with a stride of the width: a 6 by 4 bitmap gives 24
        // ints, so assertArrayEquals compares every pixel.
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    /**
     * Advances the paused main looper by 100 ms so that posted layout and handler work runs before
     * the next assertion.
     */
    private static void idle() { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); }

    private View item(int list, int pos) {
        ((RecyclerView) v(list)).scrollToPosition(pos);
        // Without this idle the holder for pos is not laid out yet,
        // findViewHolderForAdapterPosition returns null, and the next line throws.
        idle();
        return ((RecyclerView) v(list)).findViewHolderForAdapterPosition(pos).itemView;
    }

    private void pick(int list, int pos) {
        View item = item(list, pos), t = item.findViewById(R.id.thumbnail);
        (t.hasOnClickListeners() ? t : item).performClick();
        idle();
    }

    @Test // 1: the photo is downloaded into the main view and each collage's first slot
    public void downloadsPhoto() {
        assertEquals(View.VISIBLE, v(R.id.iv_edit_main).getVisibility());
        // Pixel equality means the editor shows the photo at its own 6 by 4 size, unscaled and
        // unfiltered.
        assertArrayEquals(px(photo), px(shown(R.id.iv_edit_main)));
        // The first slot of every collage must hold the very same Bitmap object as the main view,
        // not a copy.
        for (int id : new int[]{R.id.iv_collage1_1, R.id.iv_collage2_1, R.id.iv_collage3_1, R.id.iv_collage4_1, R.id.iv_collage5_1})
            assertSame(shown(R.id.iv_edit_main), shown(id));
    }

    @Test // 2: a chosen frame lies over the image; save flattens it into the image
    public void frames() {
        v(R.id.ll_edit_frame).performClick();
        // The frame list has one row per entry in Constant.FRAMED_ID.
        assertEquals(Constant.FRAMED_ID.length, ((RecyclerView) v(R.id.recyclerViewFrame)).getAdapter().getItemCount());
        pick(R.id.recyclerViewFrame, 2);
        ImageView frame = (ImageView) v(R.id.iv_edit_frame);
        // The overlay's drawable must come from the resource at the picked index, FRAMED_ID[2].
        assertEquals(Constant.FRAMED_ID[2], shadowOf(frame.getDrawable()).getCreatedFromResId());
        v(R.id.iv_save_collage).performClick();
        Bitmap saved = shown(R.id.iv_edit_main);
        // The saved bitmap takes the size of frm_main_display rather than 6 by 4, so save renders
        // the display container.
        assertEquals(v(R.id.frm_main_display).getWidth(), saved.getWidth());
        assertEquals(v(R.id.frm_main_display).getHeight(), saved.getHeight());
        // Robolectric records what was drawn into a bitmap; the description naming
        // drawable/frame_3 shows that the third frame was flattened into the image.
        assertTrue(shadowOf(saved).getDescription().contains("drawable/frame_3"));
        // The overlay is cleared once its frame is inside the image.
        assertNull(frame.getDrawable());
        assertEquals(View.VISIBLE, v(R.id.iv_upload_image).getVisibility());
        // The flattened image also becomes the first photo of collage 3.
        assertSame(saved, shown(R.id.iv_collage3_1));
    }

    @Test // 3: collage layouts 1-5; empty slots are refused, gallery and camera photos fill them, save flattens
    public void collage() throws Exception {
        v(R.id.ll_edit_collage_art).performClick();
        // Index 0 is the plain main view and index k is collage layout k, so the loop below can
        // match list positions 1 to 5 to layouts directly.
        int[] layouts = {R.id.iv_edit_main, R.id.ll_collage1, R.id.ll_collage2, R.id.ll_collage3, R.id.ll_collage4, R.id.ll_collage5};
        for (int k = 1; k <= 5; k++) {
            pick(R.id.recyclerViewCollageArt, k);
            // Only layout k is visible; for k = 3 only ll_collage3 shows, and both iv_edit_main
            // and the other collages are hidden.
            for (int j = 0; j < 6; j++) assertEquals(j == k, v(layouts[j]).getVisibility() == View.VISIBLE);
        }
        pick(R.id.recyclerViewCollageArt, 2);
        v(R.id.iv_save_collage).performClick();
        // Layout 2 still has empty slots, so save is refused with a toast and the collage stays
        // open.
        assertEquals("Please Select photo!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, v(R.id.ll_collage2).getVisibility());
        File gallery = png(3, 5);
        v(R.id.iv_collage2_2).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Select Photo", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        d.findViewById(R.id.iv_gallery).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The gallery choice starts a chooser whose EXTRA_INTENT carries the ACTION_GET_CONTENT
        // request.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The chooser's result is faked with a file Uri of the 3 by 5 PNG, and the slot must show
        // that image pixel for pixel.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        assertArrayEquals(px(BitmapFactory.decodeFile(gallery.getPath())), px(shown(R.id.iv_collage2_2)));
        v(R.id.iv_save_collage).performClick();
        // One slot is still empty, so this save is refused as well.
        assertEquals(View.VISIBLE, v(R.id.ll_collage2).getVisibility());
        // The permission is granted before the camera tap; the camera path is exercised only with
        // it in place.
        shadowOf(ctx()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        v(R.id.iv_collage2_3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_camera).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera app runs under Robolectric, so the test writes the captured picture to the
        // EXTRA_OUTPUT Uri itself.
        try (OutputStream o = a.getContentResolver().openOutputStream(out)) {
            BitmapFactory.decodeFile(png(5, 3).getPath()).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The result carries no data, because a capture is read back from the output Uri.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView slot = (ImageView) v(R.id.iv_collage2_3);
        // After the camera fills the slot its tag is the Integer 0, and after the save it is the
        // String "1"; both the values and their types are asserted.
        assertEquals(0, slot.getTag());
        v(R.id.iv_save_collage).performClick();
        // With all three slots filled, save closes the collage and shows the flattened image in
        // the main view at the display's width.
        assertEquals(View.GONE, v(R.id.ll_collage2).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.iv_edit_main).getVisibility());
        assertEquals(v(R.id.frm_main_display).getWidth(), shown(R.id.iv_edit_main).getWidth());
        assertEquals("1", slot.getTag());
    }

    @Test // 4: thumbnails of the original and five filters made from the photo; a tap shows the filtered photo
    public void filters() {
        v(R.id.ll_edit_filter).performClick();
        idle();
        RecyclerView list = (RecyclerView) v(R.id.recyclerViewFilter);
        // Six rows: the unfiltered original plus five filters.
        assertEquals(6, list.getAdapter().getItemCount());
        Set<Integer> seen = new HashSet<>();
        for (int k = 0; k < 6; k++) {
            Bitmap thumb = ((BitmapDrawable) ((ImageView) item(R.id.recyclerViewFilter, k).findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
            pick(R.id.recyclerViewFilter, k);
            Bitmap out = shown(R.id.iv_edit_main);
            // Only position 0 leaves the photo's pixels unchanged.
            assertEquals(k == 0, Arrays.equals(px(photo), px(out)));
            assertEquals(thumb.getPixel(0, 0), out.getPixel(0, 0));
            // Pixel (5, 3) is the bottom-right corner of the 6 by 4 photo; matching both corners
            // shows that each thumbnail is made from the photo with the same filter.
            assertEquals(thumb.getPixel(thumb.getWidth() - 1, thumb.getHeight() - 1), out.getPixel(5, 3));
            // add returns false on a repeated hash, so no two positions may produce the same
            // pixels.
            assertTrue(seen.add(Arrays.hashCode(px(out))));
        }
        // The last pick was position 5; the filter runs on a mutable ARGB_8888 copy so that the
        // reference photo stays unfiltered.
        assertArrayEquals(px(SampleFilters.getNightWhisperFilter().processFilter(photo.copy(Bitmap.Config.ARGB_8888, true))), px(shown(R.id.iv_edit_main)));
    }

    private boolean touch(MotionView m, int action, float x, float y) {
        // The event has down time 0 and meta state 0; dispatchTouchEvent returns what MotionView's
        // onTouchEvent returns, which is whether a sticker is selected.
        return m.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test // 5: stickers are added and selected, dragged, and deleted
    public void stickers() {
        MotionView m = (MotionView) v(R.id.main_motion_view);
        v(R.id.ll_edit_sticker).performClick();
        pick(R.id.recyclerViewSticker, 1);
        assertEquals(1, m.getEntities().size());
        assertSame(m.getEntities().get(0), m.getSelectedEntity());
        assertEquals(View.VISIBLE, v(R.id.iv_delete_sticker).getVisibility());
        // left lies a fifth of the width left of the centre, which is inside the centred sticker
        // as long as the sticker is wider than two fifths of the view, as the first touch asserts.
        float cx = m.getWidth() / 2f, cy = m.getHeight() / 2f, left = cx - m.getWidth() / 5f;
        // Landing on the sticker selects it, so the event is consumed.
        assertTrue(touch(m, MotionEvent.ACTION_DOWN, left, cy));
        touch(m, MotionEvent.ACTION_UP, left, cy);
        touch(m, MotionEvent.ACTION_DOWN, cx, cy);
        // The drag moves the sticker right by half the view width; with width 400 its left edge
        // goes from at least 100 to at least 300, clear of left at 120.
        touch(m, MotionEvent.ACTION_MOVE, cx + m.getWidth() / 2f, cy);
        touch(m, MotionEvent.ACTION_UP, cx + m.getWidth() / 2f, cy);
        // left now misses every sticker, so the touch is not consumed and the selection is
        // cleared.
        assertFalse(touch(m, MotionEvent.ACTION_DOWN, left, cy));
        assertNull(m.getSelectedEntity());
        // With nothing selected, delete only shows a toast and the sticker stays.
        v(R.id.iv_delete_sticker).performClick();
        assertEquals("Please select sticker", ShadowToast.getTextOfLatestToast());
        assertEquals(1, m.getEntities().size());
        // After the drag the sticker of width sw spans w - sw/2 to w + sw/2, so a point 2 px
        // inside the right edge hits it and reselects it.
        assertTrue(touch(m, MotionEvent.ACTION_DOWN, m.getWidth() - 2, cy));
        v(R.id.iv_delete_sticker).performClick();
        assertTrue(m.getEntities().isEmpty());
        // The delete button is hidden once no sticker is left.
        assertEquals(View.GONE, v(R.id.iv_delete_sticker).getVisibility());
    }

    @Test // 6: each rotate tap turns the image by 90 degrees, so two taps turn it by 180
    public void rotate() {
        v(R.id.ll_edit_rotate).performClick();
        // The 6 by 4 photo from setUp becomes 4 by 6 after one turn.
        assertEquals(4, shown(R.id.iv_edit_main).getWidth());
        assertEquals(6, shown(R.id.iv_edit_main).getHeight());
        v(R.id.ll_edit_rotate).performClick();
        Bitmap b = shown(R.id.iv_edit_main);
        assertEquals(6, b.getWidth());
        assertEquals(4, b.getHeight());
    }

    @Test // 7: crop sends the composed image to the cropper and takes back its result
    public void crop() throws Exception {
        v(R.id.ll_edit_crop).performClick();
        Intent req = next(a, CropImageActivity.class);
        CropImageActivity c = Robolectric.buildActivity(CropImageActivity.class, req).setup().get();
        ((ViewGroup) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Passes the cropper's result code and intent back to the editor as its activity result.
        shadowOf(a).receiveResult(req, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        Bitmap b = shown(R.id.iv_edit_main);
        // The result is a square whose side is the shorter side of the display-sized composed
        // image.
        int side = Math.min(v(R.id.frm_main_display).getWidth(), v(R.id.frm_main_display).getHeight());
        assertEquals(side, b.getWidth());
        assertEquals(side, b.getHeight());
    }

    @Test // 8: back with a panel open discards unsaved edits; otherwise it asks before leaving
    public void back() {
        v(R.id.ll_edit_frame).performClick();
        pick(R.id.recyclerViewFrame, 0);
        // Back with the frame panel open removes the unsaved frame, closes the panel and shows the
        // menu again.
        v(R.id.back_click).performClick();
        assertNull(((ImageView) v(R.id.iv_edit_frame)).getDrawable());
        assertEquals(View.GONE, v(R.id.rl_imageEdit_gallery).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.hsv_menu_list).getVisibility());
        v(R.id.ll_edit_filter).performClick();
        pick(R.id.recyclerViewFilter, 3);
        v(R.id.back_click).performClick();
        // Back after a filter pick restores the original photo pixel for pixel.
        assertArrayEquals(px(photo), px(shown(R.id.iv_edit_main)));
        // No panel is open now, so back asks for confirmation.
        v(R.id.back_click).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to back?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button closes the dialog and the editor stays open.
        assertFalse(d.isShowing() || a.isFinishing());
        v(R.id.back_click).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
    }

    @Test // 9: upload posts the compressed composed image; the screen closes and the photo is in the event
    public void upload() throws Exception {
        // Taken before the click, so the photo_added of the new photo, in milliseconds, must not
        // be earlier.
        long start = System.currentTimeMillis();
        v(R.id.iv_upload_image).performClick();
        assertEquals(View.VISIBLE, v(R.id.progressbar).getVisibility());
        TestServer.waitUntil(() -> a.isFinishing());
        assertEquals("Photo uploaded successfully", ShadowToast.getTextOfLatestToast());
        JSONArray photos = post(ApiUrl.urlEventPhotos, "event_id", event.getString("event_id")).getJSONObject("data").getJSONArray("photo");
        // Two photos: the one from setUp and this upload.
        assertEquals(2, photos.length());
        // Index 0 must be the new upload, so the list puts the latest photo first.
        JSONObject p = photos.getJSONObject(0);
        assertEquals(user.getUser_id(), p.getString("user_id"));
        assertTrue(Long.parseLong(p.getString("photo_added")) >= start);
        // The stored name ends in .jpg although the source was a PNG, since upload compresses the
        // composed image.
        assertTrue(p.getString("photo_name").endsWith(".jpg"));
        Bitmap b = BitmapFactory.decodeStream(new URL(EVENTS + p.getString("photo_name")).openStream());
        // The uploaded image has the display's width, not the photo's 6 px, so upload sends the
        // composed view.
        assertEquals(v(R.id.frm_main_display).getWidth(), b.getWidth());
    }

    @Test // 10: with no photo downloaded, rotate, filters and upload leave the empty editor as it is
    public void noPhoto() throws Exception {
        // The server has no such file, so the editor opens with no bitmap.
        open("missing.png");
        v(R.id.ll_edit_rotate).performClick();
        v(R.id.ll_edit_filter).performClick();
        idle();
        pick(R.id.recyclerViewFilter, 1);
        assertNull(shown(R.id.iv_edit_main));
        v(R.id.back_click).performClick();
        v(R.id.iv_upload_image).performClick();
        // Upload with no image never shows the progress bar.
        assertEquals(View.GONE, v(R.id.progressbar).getVisibility());
    }

    @Test // 11: when the picture can't be stored, crop and upload say so and the editor stays open
    public void storageFails() throws Exception {
        // A plain file now takes the place of the Pictures directory, so the editor cannot store
        // the picture there; assertTrue makes sure the file is new.
        assertTrue(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).createNewFile());
        v(R.id.ll_edit_crop).performClick();
        assertEquals("Could not save the image!", ShadowToast.getTextOfLatestToast());
        v(R.id.iv_upload_image).performClick();
        // The failed store stops upload before it starts, and the editor stays open.
        assertEquals(View.GONE, v(R.id.progressbar).getVisibility());
        assertFalse(a.isFinishing());
    }
}
