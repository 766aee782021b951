/*
 * Loads one photo from the URL in the launching intent, lets the user change it and then uploads
 * the result as a multipart form. onCreate starts GetImages to fill the shared bitmap field and
 * builds the collage art, frame and sticker pickers. Filters, frames, stickers and collage slots
 * only change the views inside frm_main_display, and saveCollArt flattens that container back into
 * bitmap; rotation and crop replace bitmap directly. Each tool tap hides the option bar and shows
 * rl_imageEdit_gallery, and saveCollArt or onBackPressed closes it again. Upload captures
 * frm_main_display, posts it with the event and user ids from the intent, and finishes the
 * activity when the server's status is "true".
 */
package com.event.esy_share.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.event.esy_share.AppUtils.ProjectUtility;
import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.R;
import com.event.esy_share.adapter.CollageArtAdapter;
import com.event.esy_share.adapter.CollagerArtAdapterNew;
import com.event.esy_share.adapter.FrameAdapter;
import com.event.esy_share.adapter.FrameAdapterNew;
import com.event.esy_share.adapter.StickersAdapter;
import com.event.esy_share.constant.Constant;
import com.event.esy_share.filters.ThumbnailCallBack;
import com.event.esy_share.filters.ThumbnailItem;
import com.event.esy_share.filters.ThumbnailsAdapter;
import com.event.esy_share.filters.ThumbnailsManager;
import com.event.esy_share.service.APIController;
import com.event.esy_share.service.CustomMultipartRequest;
import com.event.esy_share.stickerview.utility.ImageEntity;
import com.event.esy_share.stickerview.utility.Layer;
import com.event.esy_share.stickerview.utility.MotionView;
import com.iceteck.silicompressorr.SiliCompressor;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yalantis.ucrop.UCrop;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * Acts as the callback for the filter thumbnails, view clicks, collage art picks, frame picks and
 * sticker picks, so one instance routes every editor event through its own methods.
 */
public class activity_editimage extends AppCompatActivity implements ThumbnailCallBack, View.OnClickListener, CollagerArtAdapterNew.OnCollageArtClickCallBack, FrameAdapterNew.OnFrameClickCallBack, StickersAdapter.OnStickerSelected {

    /**
     * Tool buttons in the option bar; each one's click case in onClick picks which picker list
     * becomes visible.
     */
    private LinearLayout ll_edit_frame, ll_edit_collage_art, ll_edit_filter, ll_edit_sticker, ll_edit_rotate, ll_edit_crop;
    private ImageView iv_edit_main;
    private ImageView back_click, iv_frame_editorfr;
    private RecyclerView recyclerViewSticker, recyclerViewCollageArt, recyclerViewFilter, recyclerViewFrame;
    private ImageView iv_save_collage, iv_delete_sticker;
    /**
     * Request code under which onActivityResult reads an "extra_sticker_id" int extra and adds
     * that sticker.
     */
    public static final int SELECT_STICKER_REQUEST_CODE = 123;
    /**
     * The current base image, shared by the download task, rotation, crop, filters, back handling
     * and saveCollArt; it stays null until the download finishes or when it fails.
     */
    private Bitmap bitmap;
    protected HorizontalScrollView hsvOption;
    protected MotionView motionView;
    private Intent intent;
    private FrameAdapter frameAdapter;
    private LinearLayout ll_collage1;
    private ProgressBar progressbar;
    private LinearLayout ll_collage2;
    private LinearLayout ll_collage3;
    private LinearLayout ll_collage4;
    private LinearLayout ll_collage5;
    private ImageView iv_collage1_1;
    private ImageView iv_collage1_2;
    private ImageView iv_collage2_1;
    private ImageView iv_collage2_2;
    private ImageView iv_collage2_3;
    private ImageView iv_collage3_1;
    private ImageView iv_collage3_2;
    private ImageView iv_collage3_3;
    private ImageView iv_collage3_4;
    private ImageView iv_collage4_1;
    private ImageView iv_collage4_2;
    private ImageView iv_collage4_3;
    private ImageView iv_collage5_1;
    private ImageView iv_collage5_2;
    private FrameLayout frm_main_display;
    private CollageArtAdapter collageArtAdapter;
    /**
     * Request codes for startActivityForResult; each is matched again in onActivityResult or
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_IMAGE_CROP = 4;
    private static final int REQUEST_PERMISSION_WRITE_EXT_STORAGE = 2;
    private static final int REQUEST_CODE_GALLERY = 1;
    private static final int REQUEST_IMAGE_CAPTURE = 3;
    /**
     * Sticker drawable resource ids copied from Constant.STICKER_ID into a list for the sticker
     * adapter.
     */
    private List<Integer> stickers;
    private RelativeLayout rl_imageEdit_gallery;
    private Activity activity;
    private RelativeLayout rl_editoptions;
    /**
     * Reused by rotateBitmap, which resets it before building each rotation.
     */
    private Matrix matrix;
    /**
     * Tap counter for rotation: onClick increments it and rotateBitmap wraps it back to 0 once it
     * reaches 4.
     */
    private int count = 0;
    private ImageView iv_upload_image;
    static {
        // Filter processing in the photo filters library runs in this native library, so it is
        // loaded once when the class loads, before any thumbnail or filter is applied.
        System.loadLibrary("NativeImageProcessor");
    }
    /**
     * Collage layout currently on screen: 0 is the single image, 1 to 5 select ll_collage1 to
     * ll_collage5; the save button's validation switches on it.
     */
    private int collartPos = 0;

    /**
     * Base name of the uCrop output file in the cache directory; startCropActivity adds ".png".
     */
    private static final String CROPPED_IMAGE_NAME = "croppedImage";
    /**
     * Collage slot that will receive the next gallery or camera photo; set in onClick just before
     * the photo dialog opens.
     */
    private ImageView iv_current;
    /**
     * Content Uri created by takePhoto for the camera to write into, read back in
     * onActivityResult.
     */
    private Uri uri;

    /**
     * Views are bound first because every later step uses them; the download then runs in the
     * background while the pickers are set up, so bitmap is still null for a while after this
     * method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_fragment);

        activity = this;
        setUpView();

        // Kept for GetImages, which reads the "Image" URL, and for uploadPhoto, which reads
        // "event_id" and "user_id".
        intent = getIntent();

        // Runs on a background thread; its onPostExecute puts the loaded bitmap into the main view
        // and into the first slot of every collage layout.
        new GetImages().execute();

        // A single Matrix instance is kept and reset per rotation rather than allocated on each
        // tap.
        matrix = new Matrix();
        initCollArt();
        initFrameAdapter();
        initStickerAdapter();
        // Only the second and later slots of each collage layout get this listener; the first slot
        // of each layout shows the base bitmap from GetImages or saveCollArt.
        iv_collage1_2.setOnClickListener(this);
        iv_collage2_2.setOnClickListener(this);
        iv_collage2_3.setOnClickListener(this);
        iv_collage3_2.setOnClickListener(this);
        iv_collage3_3.setOnClickListener(this);
        iv_collage3_4.setOnClickListener(this);
        iv_collage4_2.setOnClickListener(this);
        iv_collage4_3.setOnClickListener(this);
        iv_collage5_2.setOnClickListener(this);
        back_click.setOnClickListener(this);
        ll_edit_collage_art.setOnClickListener(this);
        ll_edit_frame.setOnClickListener(this);
        ll_edit_sticker.setOnClickListener(this);
        ll_edit_filter.setOnClickListener(this);
        ll_edit_rotate.setOnClickListener(this);
        ll_edit_crop.setOnClickListener(this);
        iv_upload_image.setOnClickListener(this);
        iv_save_collage.setOnClickListener(this);
        iv_delete_sticker.setOnClickListener(this);

    }

    /**
     * Binds every view field from the editor_fragment layout; it must run before any listener or
     * adapter setup touches those fields.
     */
    private void setUpView() {
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        motionView = (MotionView) findViewById(R.id.main_motion_view);
        hsvOption = (HorizontalScrollView) findViewById(R.id.hsv_menu_list);
        rl_editoptions = (RelativeLayout) findViewById(R.id.rl_editoptions);
        recyclerViewFilter = (RecyclerView) findViewById(R.id.recyclerViewFilter);
        ll_edit_frame = (LinearLayout) findViewById(R.id.ll_edit_frame);
        ll_edit_collage_art = (LinearLayout) findViewById(R.id.ll_edit_collage_art);
        ll_edit_filter = (LinearLayout) findViewById(R.id.ll_edit_filter);
        ll_edit_sticker = (LinearLayout) findViewById(R.id.ll_edit_sticker);
        iv_edit_main = (ImageView) findViewById(R.id.iv_edit_main);
        back_click = (ImageView) findViewById(R.id.back_click);
        iv_save_collage = (ImageView) findViewById(R.id.iv_save_collage);
        recyclerViewSticker = (RecyclerView) findViewById(R.id.recyclerViewSticker);
        recyclerViewFrame = (RecyclerView) findViewById(R.id.recyclerViewFrame);
        recyclerViewCollageArt = (RecyclerView) findViewById(R.id.recyclerViewCollageArt);
        iv_frame_editorfr = (ImageView) findViewById(R.id.iv_edit_frame);
        rl_imageEdit_gallery = (RelativeLayout) findViewById(R.id.rl_imageEdit_gallery);
        ll_edit_rotate = (LinearLayout) findViewById(R.id.ll_edit_rotate);
        ll_edit_crop = (LinearLayout) findViewById(R.id.ll_edit_crop);

        iv_upload_image = (ImageView) findViewById(R.id.iv_upload_image);
        frm_main_display = (FrameLayout) findViewById(R.id.frm_main_display);
        ll_collage1 = (LinearLayout) findViewById(R.id.ll_collage1);
        ll_collage2 = (LinearLayout) findViewById(R.id.ll_collage2);
        ll_collage3 = (LinearLayout) findViewById(R.id.ll_collage3);
        ll_collage4 = (LinearLayout) findViewById(R.id.ll_collage4);
        ll_collage5 = (LinearLayout) findViewById(R.id.ll_collage5);
        iv_collage1_1 = (ImageView) findViewById(R.id.iv_collage1_1);
        iv_collage1_2 = (ImageView) findViewById(R.id.iv_collage1_2);
        iv_collage2_1 = (ImageView) findViewById(R.id.iv_collage2_1);
        iv_collage2_2 = (ImageView) findViewById(R.id.iv_collage2_2);
        iv_collage2_3 = (ImageView) findViewById(R.id.iv_collage2_3);
        iv_collage3_1 = (ImageView) findViewById(R.id.iv_collage3_1);
        iv_collage3_2 = (ImageView) findViewById(R.id.iv_collage3_2);
        iv_collage3_3 = (ImageView) findViewById(R.id.iv_collage3_3);
        iv_collage3_4 = (ImageView) findViewById(R.id.iv_collage3_4);
        iv_collage4_1 = (ImageView) findViewById(R.id.iv_collage4_1);
        iv_collage4_2 = (ImageView) findViewById(R.id.iv_collage4_2);
        iv_collage4_3 = (ImageView) findViewById(R.id.iv_collage4_3);
        iv_collage5_1 = (ImageView) findViewById(R.id.iv_collage5_1);
        iv_collage5_2 = (ImageView) findViewById(R.id.iv_collage5_2);
        iv_delete_sticker = (ImageView) findViewById(R.id.iv_delete_sticker);
    }

    /**
     * Called each time the filter tool opens, so the thumbnails are rebuilt from whatever bitmap
     * holds at that moment.
     */
    private void initHorizontalList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        recyclerViewFilter.setLayoutManager(layoutManager);
        recyclerViewFilter.setHasFixedSize(true);
        bindDataToAdapter();
    }

    /**
     * Horizontal list of collage layouts; picks come back through onCollageArtClick with a
     * position that showCollageView maps to a layout.
     */
    private void initCollArt() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        recyclerViewCollageArt.setLayoutManager(layoutManager);
        recyclerViewCollageArt.setHasFixedSize(true);
        CollagerArtAdapterNew collageArtNewAdapter = new CollagerArtAdapterNew(activity, this);
        recyclerViewCollageArt.setAdapter(collageArtNewAdapter);
    }

    /**
     * Horizontal list of frames; picks come back through onFrameClick as an index into
     * Constant.FRAMED_ID.
     */
    private void initFrameAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        recyclerViewFrame.setLayoutManager(layoutManager);
        recyclerViewFrame.setHasFixedSize(true);
        FrameAdapterNew frameNewAdapter = new FrameAdapterNew(activity, this);
        recyclerViewFrame.setAdapter(frameNewAdapter);
    }

    /**
     * The list is presized to the array length and filled in order, so adapter positions match
     * Constant.STICKER_ID indexes.
     */
    private void initStickerAdapter() {
        stickers = new ArrayList<>(Constant.STICKER_ID.length);
        for (int s : Constant.STICKER_ID) {
            stickers.add(s);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        recyclerViewSticker.setLayoutManager(layoutManager);
        recyclerViewSticker.setHasFixedSize(true);
        StickersAdapter adapter = new StickersAdapter(stickers, this, this);
        recyclerViewSticker.setAdapter(adapter);
    }

    /**
     * Posts the thumbnail build to the main thread's queue, so it runs after the current click
     * handling returns and then sets the adapter on the UI thread.
     */
    private void bindDataToAdapter() {
        final Context context = this.getApplication();
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Six items share the same base bitmap: t1 carries no filter and stands for the
                // original, and t2, t3, t5, t6 and t7 each get one sample filter.
                ThumbnailItem t1 = new ThumbnailItem();
                ThumbnailItem t2 = new ThumbnailItem();
                ThumbnailItem t3 = new ThumbnailItem();
                ThumbnailItem t5 = new ThumbnailItem();
                ThumbnailItem t6 = new ThumbnailItem();
                ThumbnailItem t7 = new ThumbnailItem();

                t1.image = bitmap;
                t2.image = bitmap;

                t3.image = bitmap;


                t5.image = bitmap;
                t6.image = bitmap;
                t7.image = bitmap;


                // Thumbnails are cleared first because ThumbnailsManager is static; without this,
                // opening the filter tool twice would list each filter twice.
                ThumbnailsManager.clearThumbs();
                ThumbnailsManager.addThumb(t1);
                t2.filter = SampleFilters.getStarLitFilter();
                ThumbnailsManager.addThumb(t2);
                t3.filter = SampleFilters.getBlueMessFilter();
                ThumbnailsManager.addThumb(t3);
                t5.filter = SampleFilters.getAweStruckVibeFilter();
                ThumbnailsManager.addThumb(t5);
                t6.filter = SampleFilters.getLimeStutterFilter();
                ThumbnailsManager.addThumb(t6);
                t7.filter = SampleFilters.getNightWhisperFilter();
                ThumbnailsManager.addThumb(t7);


                // Renders the filtered thumbnails with the application context, which outlives
                // this activity.
                List<ThumbnailItem> thumbs = ThumbnailsManager.processThumbs(context);

                // The adapter reports taps to onThumbnailClick on this activity.
                ThumbnailsAdapter adapter = new ThumbnailsAdapter(thumbs, (ThumbnailCallBack) activity);
                recyclerViewFilter.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Applies a filter as a preview only: the result is shown in iv_edit_main while bitmap is left
     * unchanged, so saveCollArt later captures the filtered view and onBackPressed restores the
     * unfiltered image.
     */
    @Override
    public void onThumbnailClick(Filter filter) {
        // Filter taps before the download finishes or after it fails are ignored.
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A mutable ARGB_8888 copy is handed to the filter so the shared bitmap is not altered by
        // the filter's in-place processing.
        Bitmap output = filter.processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        iv_edit_main.setImageBitmap(output);
    }

    /**
     * Back works in two levels: while a tool panel is open it cancels that edit and returns to the
     * main option bar; otherwise it asks before closing the activity.
     */
    @Override
    public void onBackPressed() {
        // Cancelling discards the frame overlay and any filter preview by showing bitmap again,
        // and showCollageView(0) also removes all stickers and returns to the single-image layout.
        if (rl_imageEdit_gallery.isShown()) {
            rl_imageEdit_gallery.setVisibility(View.GONE);
            recyclerViewFrame.setVisibility(View.GONE);
            recyclerViewFilter.setVisibility(View.GONE);
            iv_save_collage.setVisibility(View.GONE);
            iv_delete_sticker.setVisibility(View.GONE);
            iv_upload_image.setVisibility(View.VISIBLE);
            hsvOption.setVisibility(View.VISIBLE);
            iv_frame_editorfr.setImageResource(0);
            iv_edit_main.setImageBitmap(bitmap);
            showCollageView(0);
        } else {
            // Non-cancelable confirm dialog; only "Yes" finishes, "No" just dismisses it.
            new AlertDialog.Builder(this)
                    .setTitle("Alert!")
                    .setMessage("Are you sure want to back?").setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            })

                    .show();
        }

    }


    /**
     * matrix is reset on each call, so each call turns the current bitmap by exactly 90°.
     */
    private Bitmap rotateBitmap() {
        // The view size only feeds the matrix translations; the output size comes from the rotated
        // bitmap itself, for example an 800x600 bitmap becomes 600x800.
        int width = iv_edit_main.getWidth();
        int height = iv_edit_main.getHeight();
        // Wraps the tap counter so it cycles through four quarter turns.
        if (count == 4) {
            count = 0;
        }

        Rect r = new Rect(0, 0, width, height);

        int x = (int) r.exactCenterX();
        int y = (int) r.exactCenterY();
        matrix.reset();
        matrix.postTranslate(-x / 2, -y / 2);
        matrix.postRotate(90);
        matrix.postTranslate(x, x);


        // The rotated copy replaces bitmap, so turns compound: four taps bring the image back to
        // its first orientation.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        iv_edit_main.setImageBitmap(bitmap);
        iv_edit_main.invalidate();
        return bitmap;
    }

    /**
     * Only successful results are handled; a cancelled picker, camera or crop leaves every view as
     * it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Exceptions from any branch, including a failed stream open, are printed and otherwise
        // ignored.
        if ((resultCode == RESULT_OK)) {
            InputStream galleryPictureStream;
            try {
                // Gallery and camera results go into whichever slot iv_current named when its
                // dialog opened.
                if (requestCode == REQUEST_CODE_GALLERY && data != null) {
                    // Pick photo from gallery
                    galleryPictureStream = getContentResolver().openInputStream(data.getData());
                    // An Integer tag marks the slot as filled, since the collage validators only
                    // treat the String "1" as empty.
                    iv_current.setTag(0);
                    iv_current.setImageBitmap(BitmapFactory.decodeStream(galleryPictureStream));
                    galleryPictureStream.close();

                } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                    // Take photo from camera
                    iv_current.setTag(0);
                    // The camera was told to write into uri via EXTRA_OUTPUT, so the image is read
                    // from there rather than from the result intent.
                    iv_current.setImageURI(uri);
                    // Returns early; no later step remains for the camera case.
                    return;
                } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    // Store cropped image
                    try {

                        // The crop result arrives here because the crop tool started CropImage
                        // with this activity as the result target.
                        Uri resultUri = CropImage.getActivityResult(data).getUri();
                        // The cropped image is compressed and becomes the new base bitmap, so
                        // later rotations, filters and uploads use it.
                        bitmap = SiliCompressor.with(this).getCompressBitmap(resultUri.toString());
                        iv_edit_main.setImageBitmap(bitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Could not crop the image!", Toast.LENGTH_LONG).show();
                    }
                } else if (requestCode == SELECT_STICKER_REQUEST_CODE && data != null) {
                    // A zero or missing extra means no sticker was chosen and nothing is added.
                    int stickerId = data.getIntExtra("extra_sticker_id", 0);
                    if (stickerId != 0) {
                        addSticker(stickerId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posting to motionView delays creation until the view has been laid out, so its width and
     * height are real when the entity is sized and placed.
     */
    private void addSticker(final int stickerId) {
        motionView.post(new Runnable() {
            @Override
            public void run() {
                Layer layer = new Layer();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerId);
                // The sticker entity is scaled against the motion view's current size before being
                // added and positioned.
                ImageEntity entity = new ImageEntity(layer, bitmap, motionView.getWidth(), motionView.getHeight());
                motionView.addEntityAndPosition(entity);
            }
        });
    }

    /**
     * Looks up the file path of a media store Uri from its DATA column.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        try {
            // managedQuery leaves the cursor's lifetime to the activity.
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        catch (Exception e){
            // Any failure, such as a null cursor or a missing column, falls back to the Uri's own
            // path component.
            return contentUri.getPath();
        }
    }

    /**
     * ***********crop image*****************
     */


    private void startCropActivity(Uri uri) {
        // Output goes to "croppedImage.png" in the app cache directory, replacing the last crop.
        String destinationFileName = CROPPED_IMAGE_NAME;
        destinationFileName += ".png";
        // uCrop reads the source Uri and writes to the cache file given here.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop = advancedConfig(uCrop);
        uCrop.start(this, REQUEST_IMAGE_CROP);
    }

    /**
     * Applies PNG output and visible bottom controls via {@link com.yalantis.ucrop.UCrop.Options}.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        // PNG output keeps the crop lossless; bottom controls stay visible so the user can adjust
        // the crop.
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setHideBottomControls(false);
        return uCrop.withOptions(options);
    }

    /**
     * Fixes a 1:1 aspect ratio and caps the result at 120 by 120 pixels.
     */
    private UCrop basisConfig(@NonNull UCrop uCrop) {
        float ratioX = 1f;
        float ratioY = 1f;
        int maxWidth = 120;
        int maxHeight = 120;
        uCrop = uCrop.withAspectRatio(ratioX, ratioY);
        try {
            uCrop = uCrop.withMaxResultSize(maxWidth, maxHeight);
        } catch (NumberFormatException e) {
            Log.e("", "Number please", e);
        }
        return uCrop;
    }


    /**
     * Shows the uCrop output Uri in the main view; a null output only yields a short toast.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                iv_edit_main.setImageURI(resultUri);
            } catch (Exception e) {
                Log.e("sds", "setImageUri", e);
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Exception", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs and toasts uCrop's error; without one, a generic message is shown.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e("ds", "handleCropError: ", cropError);
            Toast.makeText(getApplicationContext(), cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(), "Exception", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Dispatches every click this activity listens to, from collage slots, tool buttons, save,
     * delete, rotate, crop and upload.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each slot case records the target view before opening the dialog, because the picked
            // photo arrives later in onActivityResult and is written into iv_current.
            case R.id.iv_collage1_1:
                iv_current = iv_collage1_1;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage1_2:
                iv_current = iv_collage1_2;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage2_1:
                iv_current = iv_collage2_1;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage2_2:
                iv_current = iv_collage2_2;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage2_3:
                iv_current = iv_collage2_3;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage3_1:
                iv_current = iv_collage3_1;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage3_2:
                iv_current = iv_collage3_2;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage3_3:
                iv_current = iv_collage3_3;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage3_4:
                iv_current = iv_collage3_4;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage4_1:
                iv_current = iv_collage4_1;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage4_2:
                iv_current = iv_collage4_2;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage4_3:
                iv_current = iv_collage4_3;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage5_1:
                iv_current = iv_collage5_1;
                openSelectPhotoDialog();
                break;
            case R.id.iv_collage5_2:
                iv_current = iv_collage5_2;
                openSelectPhotoDialog();
                break;
            // Routes through onBackPressed so the toolbar back button and the system back share
            // the cancel-or-confirm logic.
            case R.id.back_click:
                onBackPressed();
                break;
            // Each tool case hides the option bar and upload button and shows the save button plus
            // only the picker that tool needs.
            case R.id.ll_edit_collage_art:
                recyclerViewCollageArt.setVisibility(View.VISIBLE);
                iv_upload_image.setVisibility(View.GONE);
                iv_save_collage.setVisibility(View.VISIBLE);
                hsvOption.setVisibility(View.GONE);
                recyclerViewSticker.setVisibility(View.GONE);
                rl_imageEdit_gallery.setVisibility(View.VISIBLE);
                recyclerViewFrame.setVisibility(View.GONE);
                break;
            case R.id.ll_edit_frame:
                recyclerViewSticker.setVisibility(View.GONE);
                iv_upload_image.setVisibility(View.GONE);
                iv_save_collage.setVisibility(View.VISIBLE);
                recyclerViewCollageArt.setVisibility(View.GONE);
                hsvOption.setVisibility(View.GONE);
                rl_imageEdit_gallery.setVisibility(View.VISIBLE);
                recyclerViewFrame.setVisibility(View.VISIBLE);
                break;
            // Save checks that every open slot of the visible collage layout has a photo before
            // flattening; outside the collage tool it saves straight away.
            case R.id.iv_save_collage:
                if (recyclerViewCollageArt.isShown()) {
                    // With collartPos 0 none of these cases match, so the tap does nothing while
                    // the collage list is showing.
                    switch (collartPos) {
                        case 1:
                            if (secondCollValidation()) {
                                saveCollArt();
                            }
                            break;
                        case 2:
                            if (threeCollValidation()) {
                                saveCollArt();
                            }
                            break;
                        case 3:
                            if (fourCollValidation()) {
                                saveCollArt();
                            }
                            break;
                        case 4:
                            if (fiveCollValidation()) {
                                saveCollArt();
                            }
                            break;
                        case 5:
                            if (sixCollValidation()) {
                                saveCollArt();
                            }
                            break;
                    }
                } else {
                    saveCollArt();
                }

                break;
            // Rebuilds the filter thumbnails each time so they reflect the current bitmap,
            // including any rotation or crop.
            case R.id.ll_edit_filter:
                recyclerViewSticker.setVisibility(View.GONE);
                recyclerViewCollageArt.setVisibility(View.GONE);
                hsvOption.setVisibility(View.GONE);
                rl_imageEdit_gallery.setVisibility(View.VISIBLE);
                recyclerViewFilter.setVisibility(View.VISIBLE);
                iv_upload_image.setVisibility(View.GONE);
                iv_save_collage.setVisibility(View.VISIBLE);
                initHorizontalList();
                break;
            case R.id.ll_edit_sticker:
                recyclerViewSticker.setVisibility(View.VISIBLE);
                iv_upload_image.setVisibility(View.GONE);
                recyclerViewCollageArt.setVisibility(View.GONE);
                hsvOption.setVisibility(View.GONE);
                iv_save_collage.setVisibility(View.VISIBLE);
                rl_imageEdit_gallery.setVisibility(View.VISIBLE);
                break;
            // Removes only the selected sticker; the delete button hides once the motion view
            // holds no entities.
            case R.id.iv_delete_sticker:
                if (motionView.getSelectedEntity() != null) {
                    motionView.deletedSelectedEntity();
                } else {
                    Toast.makeText(getApplicationContext(), "Please select sticker",Toast.LENGTH_LONG).show();
                }
                if(motionView.getEntities() == null || motionView.getEntities().size() == 0){
                    iv_delete_sticker.setVisibility(View.GONE);
                }
                break;
            // Rotation needs a loaded image; without one the tap is ignored.
            case R.id.ll_edit_rotate:
                if (bitmap == null) {
                    break;
                }
                count++;
                rotateBitmap();
                break;
            case R.id.ll_edit_crop:
                // The composed frame is written to the media store only to obtain a content Uri
                // that CropImage can open. The result comes back with its request code.
                frm_main_display.buildDrawingCache();

                // Renders the composed frame to PNG bytes in memory before it is inserted.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                frm_main_display.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, baos);

                // insertImage returns the new item's content Uri as a string, or null when the
                // insert fails.
                String path = MediaStore.Images.Media.insertImage(
                            getContentResolver(), frm_main_display.getDrawingCache(), "title", null);
                if (path == null) {
                    Toast.makeText(getApplicationContext(), "Could not save the image!", Toast.LENGTH_LONG).show();
                    break;
                }
                Uri uri = Uri.parse(path);

                CropImage.activity(uri)
                            .start(this);
                break;
            // Upload needs a loaded image; the whole frm_main_display, including frame, collage
            // and stickers, is what gets sent.
            case R.id.iv_upload_image:
                if (bitmap == null) {
                    break;
                }


                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int height = size.y;

                // The progress bar stays up until the request's success or error listener hides
                // it.
                progressbar.setVisibility(View.VISIBLE);
                frm_main_display.setDrawingCacheEnabled(true);
                frm_main_display.buildDrawingCache();

                // The drawing cache bitmap is passed on and may be recycled by uploadPhoto after a
                // successful upload.
                uploadPhoto(frm_main_display.getDrawingCache());

                break;
        }
    }

    /**
     * Switching collage layouts also clears stickers, because showCollageView deletes all
     * entities.
     */
    @Override
    public void onCollageArtClick(int position) {
        showCollageView(position);
    }

    /**
     * Position indexes Constant.FRAMED_ID; the frame is an overlay image over the photo, not drawn
     * into bitmap until saveCollArt.
     */
    @Override
    public void onFrameClick(int position) {
        iv_frame_editorfr.setImageResource(Constant.FRAMED_ID[position]);
    }

    /**
     * A zero id is ignored; otherwise the delete button is shown so the new sticker can be
     * removed.
     */
    @Override
    public void onStickerSelected(Integer stickerId) {
        if (stickerId != 0) {
            iv_delete_sticker.setVisibility(View.VISIBLE);
            addSticker(stickerId);
        }
    }


    /**
     * Writes bitmap as a full-quality PNG named ".esy.png" under Constant.APP_DIR, creating the
     * directory when absent.
     */
    public File saveToSdCard(Bitmap bitmap) {
        File dir = new File(Constant.APP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A fixed name means each call replaces the previous file rather than adding a new one.
        File file = new File(dir, ".esy.png");
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            // Write errors are only printed; the File is returned whether or not the PNG was
            // written.
            e.printStackTrace();
        }


        return file;
    }

    /**
     * Stores the bitmap in the media store, compresses it with ProjectUtility, then sends it as a
     * multipart form through the shared Volley queue.
     */
    private void uploadPhoto(final Bitmap bitmap) {

        String path = MediaStore.Images.Media.insertImage(
                getContentResolver(), bitmap, "title", null);

        // The compressed copy's path is what gets uploaded; a null path stops the upload with a
        // toast and hides the progress bar.
        path = ProjectUtility.compressImage(this, path);
        if (path == null) {
            progressbar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Could not save the image!", Toast.LENGTH_LONG).show();
            return;
        }
        final File destination = new File(path);
        MultipartEntity entity = new MultipartEntity();

        try {
            // The file part is named "image" and keeps the compressed file's own name.
            entity.addPart("image", new FileBody(destination, ContentType.create("image/*"), destination.getName()));
            // The event and user ids come from the intent that started this activity.
            entity.addPart("event_id", new StringBody(intent.getStringExtra("event_id")));
            entity.addPart("user_id", new StringBody(intent.getStringExtra("user_id")));
            // The upload time is sent as epoch milliseconds in string form.
            entity.addPart("photo_added", new StringBody(String.valueOf(System.currentTimeMillis())));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Error and success listeners both hide the progress bar, so it never stays up after a
        // response or a network failure.
        CustomMultipartRequest request = new CustomMultipartRequest(ApiUrl.urlupload_photos, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar.setVisibility(View.GONE);
                Log.e("Photo Upload: ", String.valueOf(error.getMessage()));
                error.printStackTrace();

            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressbar.setVisibility(View.GONE);
                Log.i("Video Upload", response);

                try {
                    JSONObject obj = new JSONObject(response);
                    // Only a "status" of "true" clears the local files, recycles the captured
                    // bitmap and closes the editor.
                    if (obj.getString("status").equals("true")) {
                        destination.deleteOnExit();
                        deleteWholeDir();
                        bitmap.recycle();
                        finish();
                    }
                    // The server's message is shown for both success and failure responses.
                    Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, entity);

        // Uploads are never served from Volley's cache.
        request.setShouldCache(false);
        // Allows 30 seconds per attempt, one retry and a backoff multiplier of 1, so the retry
        // also waits 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        APIController.getInstance(getApplicationContext()).addRequest(request, "Upload");
    }

    /**
     * Downloads the starting image off the main thread and fills the views once done.
     */
    private class GetImages extends AsyncTask<Object, Object, Object> {
        private FileOutputStream fos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override

        protected Object doInBackground(Object... params) {
            try {
                // The URL comes from the launching intent; a missing or bad URL throws and leaves
                // bitmap null.
                String imageURL = intent.getStringExtra("Image");
                // Open a stream from the URL
                URL url = new URL(imageURL);
                URLConnection connection = url.openConnection();
                InputStream inputStream = connection.getInputStream();
                // The field is written on the background thread and read in onPostExecute, which
                // runs after doInBackground completes.
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Sets the image even when null, so a failed download shows empty views rather than a
            // stale image.
            iv_edit_main.setImageBitmap(bitmap);
            iv_collage1_1.setImageBitmap(bitmap);
            iv_collage2_1.setImageBitmap(bitmap);
            iv_collage3_1.setImageBitmap(bitmap);
            iv_collage4_1.setImageBitmap(bitmap);
            iv_collage5_1.setImageBitmap(bitmap);

            progressbar.setVisibility(View.GONE);
            iv_edit_main.setVisibility(View.VISIBLE);
            // A null bitmap here means the download or decode failed; the null checks in rotate,
            // upload and filter keep those tools idle.
            if (bitmap == null) {
                Toast.makeText(getApplicationContext(), "Could not load the image!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Switches between the single image and one of five collage layouts, hiding every other layout
     * so only one is visible.
     */
    private void showCollageView(int position) {
        // Stored so the save button knows which layout's slots to validate.
        collartPos = position;

        iv_edit_main.setVisibility(View.GONE);
        ll_collage1.setVisibility(View.GONE);
        ll_collage2.setVisibility(View.GONE);
        ll_collage3.setVisibility(View.GONE);
        ll_collage4.setVisibility(View.GONE);
        ll_collage5.setVisibility(View.GONE);
        // Every layout switch drops all stickers from the motion view.
        motionView.deletedAllEntity();
        // bringToFront puts the chosen layout above its siblings in the frame, with iv_edit_main
        // staying hidden; a position outside 0 to 5 leaves everything hidden.
        switch (position) {

            case 0:
                iv_edit_main.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_collage1.setVisibility(View.VISIBLE);
                ll_collage1.bringToFront();
                break;
            case 2:
                ll_collage2.setVisibility(View.VISIBLE);
                ll_collage2.bringToFront();
                break;
            case 3:
                ll_collage3.setVisibility(View.VISIBLE);
                ll_collage3.bringToFront();
                break;
            case 4:
                ll_collage4.setVisibility(View.VISIBLE);
                ll_collage4.bringToFront();
                break;
            case 5:
                ll_collage5.setVisibility(View.VISIBLE);
                ll_collage5.bringToFront();
                break;
        }
    }

    /**
     * Shows a bottom sheet style dialog offering camera or gallery for the slot held in
     * iv_current.
     */
    private void openSelectPhotoDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.open_select_photo_dialog);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Full width, wrapped height and bottom gravity anchor the dialog to the screen's lower
        // edge.
        wmlp.gravity = Gravity.BOTTOM;
        wmlp.windowAnimations = R.style.DialogAnimation;

        dialog.getWindow().setAttributes(wmlp);
        // A transparent window background lets the layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        ImageView ivCamera = (ImageView) dialog.findViewById(R.id.iv_camera);
        ImageView ivPhoto = (ImageView) dialog.findViewById(R.id.iv_gallery);

        tv_title.setText("Select Photo");

        dialog.show();

        iv_close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The gallery result arrives in onActivityResult with REQUEST_CODE_GALLERY.
        ivPhoto.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                pickPhoto();
                dialog.dismiss();
            }
        });

        ivCamera.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // When permission is still needed, the camera starts later from
                // onRequestPermissionsResult once the user grants it.
                if (!shouldAskPermissions()) {
                    takePhoto();
                    dialog.dismiss();
                } else {
                    // The request uses activity, so its answer returns to this activity's
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE_EXT_STORAGE);
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Creates an empty media store entry first so the camera has a Uri to write the full-size
     * photo into.
     */
    private void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, ".esy.png");
        // The Uri is kept in the field because onActivityResult reads it back after the camera
        // returns.
        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes into uri instead of returning image data in the
        // result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Runtime checks only apply above Lollipop MR1; on older devices the manifest grant is enough
     * and this returns false.
     */
    private boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Builds a timestamp-named PNG path under Constant.APP_DIR, making the directory if needed;
     * the file itself is not created.
     */
    private File createImageFile() throws IOException {

        File dir = new File(Constant.APP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, System.currentTimeMillis() + ".png");
    }


    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_CODE_GALLERY);
    }

    /**
     * A grant for the storage request starts the camera; a denial or an empty result array only
     * shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_WRITE_EXT_STORAGE: {
                // An empty grantResults array, as on an interrupted request, counts as denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    Toast.makeText(this, "You don't have permission to access file location!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Flattens everything drawn inside frm_main_display, including frame, collage and stickers,
     * into a new base bitmap, then resets the editor around it.
     */
    private void saveCollArt() {

        frm_main_display.setDrawingCacheEnabled(true);
        frm_main_display.buildDrawingCache(true);
        // The cache is read before drawing caching is turned off again below.
        bitmap = Bitmap.createBitmap(frm_main_display.getDrawingCache(true));
        iv_edit_main.setImageBitmap(bitmap);
        frm_main_display.setDrawingCacheEnabled(false);
        // Stickers are now part of bitmap, so their entities are removed to avoid drawing them
        // twice.
        motionView.deletedAllEntity();
        recyclerViewSticker.setVisibility(View.GONE);
        rl_imageEdit_gallery.setVisibility(View.GONE);
        recyclerViewFrame.setVisibility(View.GONE);
        recyclerViewFilter.setVisibility(View.GONE);
        iv_save_collage.setVisibility(View.GONE);
        iv_delete_sticker.setVisibility(View.GONE);
        iv_upload_image.setVisibility(View.VISIBLE);
        hsvOption.setVisibility(View.VISIBLE);
        // The merged image becomes the first slot of every collage layout, so the next collage
        // builds on it.
        iv_collage1_1.setImageBitmap(bitmap);
        iv_collage2_1.setImageBitmap(bitmap);
        iv_collage3_1.setImageBitmap(bitmap);
        iv_collage4_1.setImageBitmap(bitmap);
        iv_collage5_1.setImageBitmap(bitmap);

        iv_collage1_2.setImageResource(R.mipmap.ic_plus);
        iv_collage2_2.setImageResource(R.mipmap.ic_plus);
        iv_collage2_3.setImageResource(R.mipmap.ic_plus);
        iv_collage3_2.setImageResource(R.mipmap.ic_plus);
        iv_collage3_3.setImageResource(R.mipmap.ic_plus);
        iv_collage3_4.setImageResource(R.mipmap.ic_plus);
        iv_collage4_2.setImageResource(R.mipmap.ic_plus);
        iv_collage4_3.setImageResource(R.mipmap.ic_plus);
        iv_collage5_2.setImageResource(R.mipmap.ic_plus);

        // The String "1" tag marks a slot as empty for the collage validators until a photo is
        // picked into it.
        iv_collage1_2.setTag("1");
        iv_collage2_2.setTag("1");
        iv_collage2_3.setTag("1");
        iv_collage3_2.setTag("1");
        iv_collage3_3.setTag("1");
        iv_collage3_4.setTag("1");
        iv_collage4_2.setTag("1");
        iv_collage4_3.setTag("1");
        iv_collage5_2.setTag("1");
        iv_frame_editorfr.setImageResource(0);
        // Returns to the single-image view, which also shows the new bitmap in iv_edit_main.
        showCollageView(0);
    }

    /**
     * Restores the main option bar and upload button and hides the save and delete buttons.
     */
    public void showView() {
        iv_upload_image.setVisibility(View.VISIBLE);
        hsvOption.setVisibility(View.VISIBLE);
        iv_save_collage.setVisibility(View.GONE);
        iv_delete_sticker.setVisibility(View.GONE);
    }


    /**
     * Deletes each direct entry of Constant.APP_DIR; File.delete fails for a non-empty
     * subdirectory, so such entries stay.
     */
    private void deleteWholeDir() {
        File dir = new File(Constant.APP_DIR);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    // Each delete result is ignored, so one failure does not stop the others.
                    new File(dir, children[i]).delete();
                }
            }
        }
    }

    /**
     * Layout 1 has one open slot; a tag of "1" still marks it empty and blocks the save with a
     * toast.
     */
    private boolean secondCollValidation() {
        if (iv_collage1_2.getTag().equals("1")) {
            Toast.makeText(getApplicationContext(), "Please Select photo!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Layout 2 needs both open slots filled before the collage can be saved.
     */
    private boolean threeCollValidation() {
        if (iv_collage2_2.getTag().equals("1") || iv_collage2_3.getTag().equals("1")) {
            Toast.makeText(getApplicationContext(), "Please Select photo!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Layout 3 checks all three open slots, and any one still tagged "1" blocks the save.
     */
    private boolean fourCollValidation() {
        if (iv_collage3_2.getTag().equals("1") || iv_collage3_3.getTag().equals("1") || iv_collage3_4.getTag().equals("1")) {
            Toast.makeText(getApplicationContext(), "Please Select photo!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Layout 4 needs both open slots filled before saving.
     */
    private boolean fiveCollValidation() {
        if (iv_collage4_2.getTag().equals("1") || iv_collage4_3.getTag().equals("1")) {
            Toast.makeText(getApplicationContext(), "Please Select photo!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Layout 5 has one open slot; it must hold a picked photo before saveCollArt runs.
     */
    private boolean sixCollValidation() {
        if (iv_collage5_2.getTag().equals("1")) {
            Toast.makeText(getApplicationContext(), "Please Select photo!", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

}
