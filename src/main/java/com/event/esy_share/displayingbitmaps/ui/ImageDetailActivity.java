/*
 * Shows an event's photos as swipeable full-size pages with a horizontal thumbnail strip, both
 * driven by one shared list that is cleared and refilled from the server each time the activity
 * resumes or the refresh icon is tapped. onCreate binds the views and builds the adapters before
 * onResume starts the first load, because the loader notifies both adapters. After each load the
 * pager jumps to a photo named by the launching intent. Swiping updates the uploader, date, like
 * count and which of the edit or report icons shows. Toolbar actions always work on the photo at
 * the pager's current index. Likes, deletes and reports go through service calls with success
 * callbacks, while share and save download the image on a background task and write it out as a
 * PNG.
 */
package com.event.esy_share.displayingbitmaps.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaScannerConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShareActionProvider;
import android.util.Base64;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.AppUtils.CommonValidation;
import com.event.esy_share.R;
import com.event.esy_share.activity.Act_comment;
import com.event.esy_share.activity.Actmemeber;
import com.event.esy_share.activity.activity_editimage;
import com.event.esy_share.adapter.PhotoClickCallBack;
import com.event.esy_share.adapter.ThumbnailsImageAdapter;
import com.event.esy_share.constant.Constant;
import com.event.esy_share.displayingbitmaps.util.AsyncTask;
import com.event.esy_share.model.EventPhotosItem;
import com.event.esy_share.model.User;
import com.event.esy_share.service.APIService;
import com.event.esy_share.service.DeletePhotoService;
import com.event.esy_share.service.EventPhotoLikeService;
import com.event.esy_share.service.EventPhotosService;
import com.event.esy_share.service.ReportService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the photos of an event in a {@link ViewPager} with a thumbnail strip,
 * and lets the user like, comment, share, save, edit, report or delete the
 * current photo.
 */
public class ImageDetailActivity extends FragmentActivity implements
		View.OnClickListener, PhotoClickCallBack {

	private Dialog alertDialog;
	/**
	 * Intent extra key read two ways: as a string it holds a photo id that getEventPhotos matches,
	 * and as an int it holds a pager position used when no id matched.
	 */
	public static final String EXTRA_IMAGE = "extra_image";
	private ImageView img_more;
	private ImageView img_edit;
	private TextView tv_username_image_detail;
	private TextView tv_date_image_detail;
	private ViewPager mPager;
	private EventPhotoPagerAdapter eventPhotoPagerAdapter;
	/**
	 * Single list behind the pager adapter, the thumbnail strip and every action.
	 * fillViewPagerAdapter replaces it once; after that the code only clears and adds to this
	 * instance, so the adapter built around it stays in step.
	 */
	private ArrayList<EventPhotosItem> eventPhotosItems = new ArrayList<>();
	private LinearLayout ll_like_photo, ll_share_photo, ll_save_photo,
			ll_delete_photo;
	private ProgressBar progressbar;
	private ProgressBar mProgressBar;
	private RecyclerView rcy_images;
	private TextView activtiy_title;
	private TextView like;
	private User user;
	/**
	 * Event owner id, reread from shared preferences on each scroll and before a delete; only this
	 * user may delete photos.
	 */
	private String eventOwnerId;
	/**
	 * Index of the photo matched by an intent extra during a load, or -1 while nothing has
	 * matched; the pager jumps to it once loading ends.
	 */
	int pos = -1;
	private LinearLayout i_comment_photos;
	private ImageView back_click;
	ImageView img, mImageView;
	private Bitmap myBitmap;
	/**
	 * Bitmap downloaded by the share task. It is set on the background thread and read in
	 * onPostExecute, where null means the download or decode failed.
	 */
	Bitmap image;
	private ShareActionProvider miShareAction;
	private Intent shareIntent;
	private ImageView iv_photos_refresh;
	RelativeLayout rel;
	/**
	 * Target file of the current save. It is chosen in the save task's onPreExecute and used by
	 * the later stages, and its existence at the end marks success.
	 */
	private File cachePath;
	private Uri uri;
	int count;
	/**
	 * Label of the report option the user confirmed, written by the dialog just before reportCall
	 * reads it.
	 */
	String reason;
	private ScaleGestureDetector scaleGestureDetector = null;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		// Asks for storage and camera access only when at least one of them is not yet granted;
		// the photos load whatever the answer.
		if (!hasPermissions(this, PERMISSIONS)) {
			ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
		}
		// Digests each signing signature of the app's package with SHA and logs it as Base64. A
		// missing package or algorithm is ignored without a message.
		try {
			PackageInfo info = getPackageManager().getPackageInfo("com.event.esy_share", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
		}
		// Views must be bound before the adapters are built and the listener attached, since both
		// use the fields set here.
		setUpView();
		// The signed-in user is needed by the page listener and by like, comment, report and
		// delete.
		user = AppSharedPreferences.getSharePreference(this).getUser();
		// Creates the adapters now, so the first getEventPhotos call from onResume has adapters to
		// notify.
		fillViewPagerAdapter();
		activtiy_title.setText(getIntent().getStringExtra("event_name"));
		// The current photo's details are refreshed from onPageScrolled, which ViewPager calls
		// repeatedly while a page moves; the other two callbacks do nothing.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// No photo at this page while the photos reload
				if (mPager.getCurrentItem() >= eventPhotosItems.size()) {
					return;
				}
				System.out.println("like_size--->"
						+ eventPhotosItems.get(mPager.getCurrentItem())
								.getLike());
				// Count and word are joined with no space, so 3 likes shows as 3Like.
				like.setText(eventPhotosItems.get(mPager.getCurrentItem())
						.getLike()
						+ "Like");
				tv_username_image_detail.setText(eventPhotosItems.get(
						mPager.getCurrentItem()).getUser_name());
				tv_date_image_detail.setText(eventPhotosItems.get(
						mPager.getCurrentItem()).getDate_added());
				String uid = eventPhotosItems.get(mPager.getCurrentItem())
						.getUser_id();
				eventOwnerId = AppSharedPreferences.getSharePreference(
						ImageDetailActivity.this).getEventOwnerID();
				// An empty or missing uploader id leaves both icons as they were.
				if (uid != null && uid.length() > 0) {
					// The uploader sees the edit icon; anyone else sees the report icon in its
					// place.
					if (uid.equals(user.getUser_id())) {
						img_more.setVisibility(View.GONE);
						img_edit.setVisibility(View.VISIBLE);
					} else {
						img_edit.setVisibility(View.GONE);
						img_more.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		back_click.setOnClickListener(this);
		ll_like_photo.setOnClickListener(this);
		i_comment_photos.setOnClickListener(this);
		ll_share_photo.setOnClickListener(this);
		ll_save_photo.setOnClickListener(this);
		ll_delete_photo.setOnClickListener(this);
		img_edit.setOnClickListener(this);
		img_more.setOnClickListener(this);
		// The refresh icon uses getEventPhotos_refresh, which differs from the resume load only in
		// how it picks the starting photo.
		iv_photos_refresh.setOnClickListener(this);
		activtiy_title.setOnClickListener(this);

	}
	// Permissions requested on start
	private static final int PERMISSION_ALL = 1;
	private static final String[] PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA };

	/**
	 * Returns false at the first permission not granted. Below Android 6, or with a null context
	 * or array, it returns true without checking, since earlier versions grant permissions at
	 * install.
	 */
	public static boolean hasPermissions(Context context,
			String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null
				&& permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	private void setUpView() {
		mPager = (ViewPager) findViewById(R.id.pager);
		mImageView = (ImageView) findViewById(R.id.imageView);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		activtiy_title = (TextView) findViewById(R.id.activtiy_title);
		img_more = (ImageView) findViewById(R.id.img_more);
		iv_photos_refresh = (ImageView) findViewById(R.id.iv_photos_refresh);
		rcy_images = (RecyclerView) findViewById(R.id.rcy_images);
		tv_username_image_detail = (TextView) findViewById(R.id.tv_username_image_detail);
		like = (TextView) findViewById(R.id.tv_likecount_single_test_event_image);
		tv_date_image_detail = (TextView) findViewById(R.id.tv_date_image_detail);
		img_edit = (ImageView) findViewById(R.id.img_edit);
		ll_like_photo = (LinearLayout) findViewById(R.id.ll_like_photo);
		i_comment_photos = (LinearLayout) findViewById(R.id.i_comment_photos);
		ll_share_photo = (LinearLayout) findViewById(R.id.ll_share_photo);
		ll_save_photo = (LinearLayout) findViewById(R.id.ll_save_photo);
		ll_delete_photo = (LinearLayout) findViewById(R.id.ll_delete_photo);
		back_click = (ImageView) findViewById(R.id.back_click);
		rel = (RelativeLayout) findViewById(R.id.rel);
		// Hidden until a photo load finishes, whether or not that load found photos.
		rel.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the server on every resume, so likes, comments or edits made in screens
		// launched from here show on return; the list is cleared first.
		getEventPhotos();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onThumbnailClick(int position) {
		// Ignores positions past the end of the list, which can occur while a reload has just
		// emptied it.
		if (eventPhotosItems.size() > position) {
			mPager.setCurrentItem(position);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View view) {
		// Each photo action reads the photo at the pager's current index from eventPhotosItems.
		switch (view.getId()) {
		case R.id.back_click: {
			finish();
			break;
		}
		case R.id.img_edit: {
			// Edit and comment do nothing while the list is empty, for example during a reload.
			if (eventPhotosItems.isEmpty()) {
				break;
			}
			Intent i = new Intent(this, activity_editimage.class);
			i.putExtra("event_id", eventPhotosItems.get(mPager.getCurrentItem())
					.getEvent_id());
			i.putExtra("user_id",
					eventPhotosItems.get(mPager.getCurrentItem()).getUser_id());
			i.putExtra("Image",
					eventPhotosItems.get(mPager.getCurrentItem())
							.getPhoto_name());
			startActivity(i);
			break;
		}
		case R.id.activtiy_title: {
			// Opens the member screen for the event id the activity was launched with.
			startActivity(new Intent(this, Actmemeber.class).putExtra("eventID",
					getIntent().getStringExtra("eventID")));
			break;
		}
		case R.id.img_more: {
			showReportDialog();
			break;
		}
		case R.id.ll_like_photo: {
			// likes
			likePhoto();
			break;
		}
		case R.id.iv_photos_refresh: {
			getEventPhotos_refresh();
			break;
		}
		case R.id.i_comment_photos: {
			if (eventPhotosItems.isEmpty()) {
				break;
			}
			EventPhotosItem photo = eventPhotosItems.get(mPager
					.getCurrentItem());
			Intent intt = new Intent(ImageDetailActivity.this,
					Act_comment.class);
			intt.putExtra("PhotoID", photo.getPhoto_id());
			intt.putExtra("userID", user.getUser_id());
			intt.putExtra("eventID", photo.getEvent_id());
			startActivity(intt);
			break;
		}
		case R.id.ll_share_photo: {
			// Downloads the current photo off the main thread, then in onPostExecute writes it to
			// a local PNG and offers it through the system chooser.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressbar.setVisibility(View.VISIBLE);
				}

				@Override
				protected Void doInBackground(Void... voids) {
					try {
						// photo_name already holds the full image URL, built while loading.
						URL url = new URL(
								eventPhotosItems.get(mPager.getCurrentItem())
										.getPhoto_name());
						InputStream inputStream = url.openConnection().getInputStream();
						 image = BitmapFactory
								.decodeStream(inputStream);
						inputStream.close();

						attachShareIntentAction();

					} catch (Exception e) {
						e.printStackTrace();
						// Any failure leaves image null, which onPostExecute reports with a toast.
						image = null;
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					progressbar.setVisibility(View.GONE);
					if (image == null) {
						Toast.makeText(getApplicationContext(),
								"Image could not be shared", Toast.LENGTH_LONG)
								.show();
						return;
					}

					// The bitmap is copied to an app file and exposed through FileProvider so the
					// receiving app can read it.
					Uri uri = getLocalBitmapUri(image);
					shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_TEXT, "esyShare");
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					shareIntent.setType("image/*");
					startActivity(Intent.createChooser(shareIntent,
							getResources().getText(R.string.app_name)));
				}
			}.execute();
			break;
		}
		case R.id.ll_save_photo: {
			// Saves the current photo as a PNG in the app's storage folder, then registers it with
			// the media scanner.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressbar.setVisibility(View.VISIBLE);
					try {
						// Creates the folder on the first save. The file is named after the
						// current time in milliseconds plus .png.
						File destinationPath = new File(Constant.EXTERNAL_STORAGE);
						if (!destinationPath.exists()) {
							destinationPath.mkdirs();
						}
						cachePath = new File(destinationPath,
								System.currentTimeMillis() + ".png");
					} catch (Exception e) {
						e.printStackTrace();
						progressbar.setVisibility(View.GONE);
					}
				}

				@Override
				protected Void doInBackground(Void... voids) {
					try {
						InputStream inputStream = new URL(
										eventPhotosItems.get(
												mPager.getCurrentItem())
												.getPhoto_name())
										.openConnection().getInputStream();
						Bitmap bitmap = BitmapFactory
								.decodeStream(inputStream);
						inputStream.close();
						FileOutputStream outputStream = new FileOutputStream(
								cachePath);
						try {
							// compress returns false instead of throwing when it cannot encode, so
							// that case is turned into an exception to reach the cleanup below. A
							// null decode result also fails here, with a NullPointerException.
							if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100,
									outputStream)) {
								throw new IOException("Could not write " + cachePath);
							}
						} finally {
							// Closed in finally so a failed write still releases the stream before
							// the file is deleted below.
							outputStream.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Leave no partial file; onPostExecute then reports the save as failed
						cachePath.delete();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void aVoid) {
					super.onPostExecute(aVoid);
					progressbar.setVisibility(View.GONE);
					// The file exists only if every step succeeded, because each failure deletes
					// it.
					if (!cachePath.exists()) {
						Toast.makeText(getApplicationContext(),
								"Image could not be saved", Toast.LENGTH_LONG)
								.show();
						return;
					}
					addImageToGallery(cachePath.getPath(),
							getApplicationContext());
					Toast.makeText(getApplicationContext(),
							"Image Saved Successfully", Toast.LENGTH_LONG)
							.show();
				}
			}.execute();
			break;
		}
		case R.id.ll_delete_photo: {
			eventOwnerId = AppSharedPreferences.getSharePreference(
					ImageDetailActivity.this).getEventOwnerID();
			// Only the event owner stored in preferences may delete, and the owner may delete any
			// photo; other users get a toast instead.
			if (user.getUser_id().equals(eventOwnerId)) {
				deletePhoto();
			} else {
				Toast.makeText(getApplicationContext(),
						"Don't have a delete permission at this picture",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
		default:
			break;
		}
	}

	// Call to update the share intent
	public void attachShareIntentAction() {

		// Does nothing until both a share provider and a share intent exist.
		if (miShareAction != null && shareIntent != null) {
			miShareAction.setShareIntent(shareIntent);
		}

	}

	/**
	 * Writes the bitmap to a timestamped PNG in the app's external Pictures folder and returns a
	 * content URI from the app's FileProvider authority, or null if the write fails. The quality
	 * value has no effect for PNG, which is lossless.
	 */
	public Uri getLocalBitmapUri(Bitmap bitmap) {
		Uri bmpUri = null;
		try {
			File file = new File(
					getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					"esyShare" + System.currentTimeMillis() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			bmpUri = FileProvider.getUriForFile(this,
					"com.event.esy_share.fileprovider", file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmpUri;
	}

	/**
	 * No completion callback is passed, so the caller cannot learn when the scan finishes.
	 */
	public static void addImageToGallery(final String filePath,
			final Context context) {

		// The media store refuses a _data path from apps (Android 10+); the scanner adds the file.
		MediaScannerConnection.scanFile(context, new String[] { filePath },
				new String[] { "image/png" }, null);
	}

	/**
	 * Sends a like for the current photo; the server decides whether it becomes a like or an
	 * unlike. On success the whole list is reloaded so the count updates.
	 */
	private void likePhoto() {
		if (eventPhotosItems != null && eventPhotosItems.size() > 0) {
			progressbar.setVisibility(View.VISIBLE);
			EventPhotosItem photo = eventPhotosItems.get(mPager
					.getCurrentItem());
			EventPhotoLikeService.likePhoto(this, photo.getEvent_id(),
					user.getUser_id(), photo.getPhoto_id(),
					progressbar,
					new APIService.Success<JSONObject>() {
						@Override
						public void onSuccess(JSONObject response) {
							try {
								if (response != null
										&& response.getString("status").equals(
												"true")) {
									Log.i("response---->", "" + response);
									// The server message tells the two outcomes apart: "Unlike
									// Successfully" is shown as it is, and any other message is
									// reported as a like.
									if (response.getString("message").equals(
											"Unlike Successfully")) {
										getEventPhotos();
										Toast.makeText(
												getApplicationContext(),
												response.getString("message"),
												Toast.LENGTH_SHORT).show();
									} else {
										getEventPhotos();
										Toast.makeText(
												getApplicationContext(),
												"Like Successfully",
												Toast.LENGTH_SHORT).show();
										Log.e("like", "like_else");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

		}

	}

	/**
	 * Asks the server to delete the current photo, passing its uploader's id. On success it
	 * removes the photo locally instead of reloading.
	 */
	private void deletePhoto() {
		if (eventPhotosItems != null && eventPhotosItems.size() > 0) {
			progressbar.setVisibility(View.VISIBLE);
			DeletePhotoService.deletePhoto(this, eventPhotosItems.get(
					mPager.getCurrentItem()).getPhoto_id(), eventPhotosItems
					.get(mPager.getCurrentItem()).getUser_id(), progressbar,
					new APIService.Success<JSONObject>() {
						@Override
						public void onSuccess(JSONObject object) {
							try {
								if (object != null
										&& object.getString("status").equals(
												"true")) {
									// Removing shifts later photos down one index; the pager's
									// POSITION_NONE answer makes it rebuild every page around the
									// shorter list.
									eventPhotosItems.remove(mPager
											.getCurrentItem());
									eventPhotoPagerAdapter
											.notifyDataSetChanged();
									rcy_images.getAdapter().notifyDataSetChanged();
								}
								// The server message is shown whether or not the delete succeeded.
								CommonValidation.showToast(
										getApplicationContext(),
										object.optString("message"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

		}

	}

	/**
	 * Sets up the thumbnail strip as a horizontal list over eventPhotosItems, with this activity
	 * as the tap callback that moves the pager.
	 */
	private void initPhotoThumbViewList() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		linearLayoutManager.scrollToPosition(0);
		rcy_images.setLayoutManager(linearLayoutManager);
		rcy_images.setHasFixedSize(true);
		ThumbnailsImageAdapter thumbnailsImageAdapter = new ThumbnailsImageAdapter(
				this, eventPhotosItems, this);
		rcy_images.setAdapter(thumbnailsImageAdapter);
		thumbnailsImageAdapter.notifyDataSetChanged();
	}

	// Image Detail View
	private void fillViewPagerAdapter() {
		// Starts with an empty list, so the pager has no pages until getEventPhotos fills it.
		eventPhotosItems = new ArrayList<EventPhotosItem>();
		eventPhotoPagerAdapter = new EventPhotoPagerAdapter(
				getSupportFragmentManager(), eventPhotosItems.size());
		mPager.setAdapter(eventPhotoPagerAdapter);
		mPager.setPageMargin((int) getResources().getDimension(
				R.dimen.horizontal_page_margin));
		mPager.setOffscreenPageLimit(eventPhotosItems.size());
		initPhotoThumbViewList();
	}

	/**
	 * Report Dialog
	 */
	private void showReportDialog() {
		// Two-step report flow: pick a reason in this dialog, confirm it in a second one, then
		// send. Neither dialog can be cancelled by back or by an outside tap, only by its buttons.
		final Dialog alertDialog = new Dialog(ImageDetailActivity.this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.reportdialog);
		alertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		alertDialog.setCancelable(false);
		alertDialog.show();
		final RadioGroup rg_report = (RadioGroup) alertDialog
				.findViewById(R.id.rg_report);
		final Button btn_close = (Button) alertDialog
				.findViewById(R.id.btn_close_report_dialog);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		final Button btn_send_report = (Button) alertDialog
				.findViewById(R.id.btn_send_report_dialog);
		btn_send_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int selectedId = rg_report.getCheckedRadioButtonId();
				// getCheckedRadioButtonId returns -1 when nothing is checked, so a positive id
				// means a choice was made.
				if (selectedId > 0) {
					alertDialog.dismiss();
					final RadioButton radButton = (RadioButton) alertDialog
							.findViewById(selectedId);
					final Dialog conf_dialog = new Dialog(
							ImageDetailActivity.this);
					conf_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					conf_dialog.setContentView(R.layout.conf_dialog);
					conf_dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					conf_dialog.setCancelable(false);
					conf_dialog.show();
					Button no = (Button) conf_dialog.findViewById(R.id.no);
					no.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							conf_dialog.dismiss();
						}
					});
					Button yes = (Button) conf_dialog.findViewById(R.id.yes);
					yes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							conf_dialog.dismiss();
							Log.e("reason..", "" + radButton.getText()
									.toString());
							// The button label becomes the reason that reportCall sends.
							reason = radButton.getText().toString();
							reportCall();
						}
					});

				} else {
					Toast.makeText(getApplicationContext(), "Please Select", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	/**
	 * Reports the photo currently shown. The response is only logged; the user gets no
	 * confirmation toast.
	 */
	private void reportCall() {
		if (eventPhotosItems.isEmpty()) {
			return;
		}
		progressbar.setVisibility(View.VISIBLE);
		final EventPhotosItem photo = eventPhotosItems.get(mPager
				.getCurrentItem());
		ReportService.reportPhoto(this, photo.getEvent_id(),
				user.getUser_id(), photo.getPhoto_id(), reason, progressbar,
				new APIService.Success<JSONObject>() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (response != null) {
								if (response.getString("status")
										.equals("true")) {
									Log.e("response........", "" + response);
								}
							} else {
								System.out.println("not response");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private static final String IMAGE_CACHE_DIR = "images";

	/**
	 * Clears the list and notifies both adapters at once so no page reads an old index, then
	 * fetches the event's photos and rebuilds the list from the response's data.photo array.
	 */
	private void getEventPhotos() {
		progressbar.setVisibility(View.VISIBLE);
		// Clear any previously loaded photos
		if (eventPhotosItems != null) {
			eventPhotosItems.clear();
		}
		// Notify the adapter so the pager refreshes
		eventPhotoPagerAdapter.notifyDataSetChanged();
		rcy_images.getAdapter().notifyDataSetChanged();
		EventPhotosService.getEventPhotos(this,
				getIntent().getStringExtra("eventID"), progressbar,
				new APIService.Success<JSONObject>() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// An empty response skips parsing but still shows the layout. With no
							// photos, the get below throws and the catch hides the progress bar.
							if (response != null && response.length() > 0) {
								JSONArray array = response.getJSONObject(
										"data").getJSONArray("photo");
								for (int i = 0; i < array.length(); i++) {
									JSONObject photoObject = array.getJSONObject(i);
									EventPhotosItem photo = new EventPhotosItem();
									photo.setPhoto_id(photoObject
											.getString("photo_id"));
									photo.setUser_id(photoObject
											.getString("user_id"));
									photo.setEvent_id(photoObject
											.getString("event_id"));
									// Stores a full URL by putting the server's image folder in
									// front of the file name, so later downloads need no base.
									photo.setPhoto_name("http://www.photoshare.example/event3/assets/images/events/"
											+ photoObject.getString("photo_name"));
									photo.setDate_added(photoObject
											.getString("date_added"));
									photo.setPhoto_added(photoObject
											.getString("photo_added"));
									photo.setUser_name(photoObject
											.getString("user_name"));
									JSONArray array_like = photoObject
											.getJSONArray("like");
									com.event.esy_share.logger.Log.e("length", "" + array_like.length());
									System.out.println("like_size-->"
											+ array_like.length());
									// The like count is the length of the like array; for example,
									// three entries give 3.
									photo.setLike(array_like.length());
									eventPhotosItems.add(photo);

									// Remember the position of the photo a notification names by its id
									if (photo.getPhoto_id().equals(getIntent()
											.getStringExtra(EXTRA_IMAGE))) {
										pos = i;
									}
								}
							}
							rel.setVisibility(View.VISIBLE);
							eventPhotoPagerAdapter.notifyDataSetChanged();
							rcy_images.getAdapter().notifyDataSetChanged();
							// A matched id wins; otherwise an int position stored under the same
							// key is used. Bundle returns the default -1 when the value stored
							// there is a string.
							int pos_current = getIntent().getIntExtra(
									EXTRA_IMAGE, -1);
							if (pos != -1) {
								mPager.setCurrentItem(pos);
							} else if (pos_current != -1) {
								mPager.setCurrentItem(pos_current);
							}
							System.out.println("like_size--->"
									+ eventPhotosItems.get(
											mPager.getCurrentItem()).getLike());
							// Sets the like label here as well as in the page listener, so it is
							// filled right after loading.
							like.setText(eventPhotosItems.get(
									mPager.getCurrentItem()).getLike()
									+ "Like");
							progressbar.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
							progressbar.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Same reload as getEventPhotos, except that a photo is matched only when the intent's From
	 * extra equals Notification, and it is matched by the PhotoID extra instead of EXTRA_IMAGE.
	 */
	private void getEventPhotos_refresh() {
		progressbar.setVisibility(View.VISIBLE);
		// Clear any previously loaded photos
		if (eventPhotosItems != null) {
			eventPhotosItems.clear();
		}
		// Notify the adapter so the pager refreshes
		eventPhotoPagerAdapter.notifyDataSetChanged();
		rcy_images.getAdapter().notifyDataSetChanged();
		EventPhotosService.getEventPhotos(this,
				getIntent().getStringExtra("eventID"), progressbar,

				new APIService.Success<JSONObject>() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (response != null && response.length() > 0) {
								JSONArray array = response.getJSONObject(
										"data").getJSONArray("photo");
								for (int i = 0; i < array.length(); i++) {
									JSONObject photoObject = array.getJSONObject(i);
									EventPhotosItem photo = new EventPhotosItem();
									photo.setPhoto_id(photoObject
											.getString("photo_id"));
									photo.setUser_id(photoObject
											.getString("user_id"));
									photo.setEvent_id(photoObject
											.getString("event_id"));
									photo.setPhoto_name("http://www.photoshare.example/event3/assets/images/events/"
											+ photoObject.getString("photo_name"));
									photo.setDate_added(photoObject
											.getString("date_added"));
									photo.setPhoto_added(photoObject
											.getString("photo_added"));
									photo.setUser_name(photoObject
											.getString("user_name"));
									JSONArray array_like = photoObject
											.getJSONArray("like");
									com.event.esy_share.logger.Log.e("length", "" + array_like.length());
									System.out.println("like_size-->"
											+ array_like.length());
									photo.setLike(array_like.length());
									eventPhotosItems.add(photo);

									// Remember the position of the photo opened from a notification
									if ("Notification".equals(getIntent().getStringExtra("From"))) {
										if (photo.getPhoto_id().equals(getIntent()
												.getStringExtra("PhotoID"))) {
											pos = i;
										}
									}
								}
							}

							rel.setVisibility(View.VISIBLE);
							eventPhotoPagerAdapter.notifyDataSetChanged();
							rcy_images.getAdapter().notifyDataSetChanged();
							int pos_current = getIntent().getIntExtra(
									EXTRA_IMAGE, -1);

							// pos keeps its value between loads, so an earlier match still applies
							// if this load finds none.
							if (pos != -1) {
								mPager.setCurrentItem(pos);
							} else if (pos_current != -1) {
								mPager.setCurrentItem(pos_current);
							}

							System.out.println("like_size--->"
									+ eventPhotosItems.get(
											mPager.getCurrentItem()).getLike());
							like.setText(eventPhotosItems.get(
									mPager.getCurrentItem()).getLike()
									+ "Like");
							progressbar.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
							progressbar.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Pager adapter that reads eventPhotosItems on every call instead of keeping a copy, and
	 * creates one ImageDetailFragment for each photo URL and position.
	 */
	private class EventPhotoPagerAdapter extends FragmentStatePagerAdapter {
		public EventPhotoPagerAdapter(FragmentManager fm, int size) {
			super(fm);
		}

		@Override
		public int getCount() {
			return eventPhotosItems.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager discard and recreate every page on
			// notifyDataSetChanged. The clear-and-refill and delete paths rely on this so that no
			// page keeps showing a removed photo.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			return ImageDetailFragment.newInstance(eventPhotosItems.get(
					position).getPhoto_name(), position);
		}
	}
}
