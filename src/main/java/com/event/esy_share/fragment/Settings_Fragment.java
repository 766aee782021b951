/*
 * Shows and edits the signed-in user's profile: it loads the stored User from shared preferences,
 * fills the name and email fields and shows the profile picture with Glide. A new photo comes from
 * the gallery or the camera, and both paths end in onActivityResult setting the uri field that
 * updateProfile later reads. The camera path first passes a storage permission check and, when a
 * request is needed, resumes in onRequestPermissionsResult. Tapping the update area validates the
 * name and posts a multipart request. On a "true" status, the returned user replaces the stored
 * one and MainActivity opens.
 */
package com.event.esy_share.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.AppUtils.CommonValidation;
import com.event.esy_share.AppUtils.DialogUtility;
import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.R;
import com.event.esy_share.activity.MainActivity;
import com.event.esy_share.constant.Constant;
import com.event.esy_share.model.User;
import com.event.esy_share.service.APIController;
import com.event.esy_share.service.CustomMultipartRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * The fields hold the views found in onCreateView and the photo state that the picker callbacks
 * share with updateProfile.
 */
public class Settings_Fragment extends Fragment {

    /**
     * The three request codes must stay distinct, since onActivityResult and
     * onRequestPermissionsResult choose their branch by comparing against them.
     */
    private static final int REQUEST_CODE_GALLERY = 1;

    private EditText edtname, edtemail,edtpassword;
    private LinearLayout edit_update;
    /**
     * Set once in onCreateView. The click listener and updateProfile read it, the latter for the
     * user id.
     */
    private User user;
    private ImageView tvchnages;
    private TextView changes;
    TextView txt_change;
    private CircleImageView profilepic_settingfr;
    private FrameLayout frml_photo;
    private RelativeLayout rl_progress;


    private static final int REQUEST_PERMISSION_WRITE_EXT_STORAGE = 2;
    private static final int REQUEST_IMAGE_CAPTURE = 3;
    /**
     * Content uri of the photo to upload. It stays null until a photo is picked or the camera
     * opens, and while null no image part is sent.
     */
    private Uri uri;
    // The photo chosen before the camera opened, kept again if the camera is cancelled.
    private Uri uriBeforeCamera;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public Settings_Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_naviagation_drawer, container, false);

        // Without this call the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        user = AppSharedPreferences.getSharePreference(getActivity()).getUser();

        profilepic_settingfr = (CircleImageView) view.findViewById(R.id.profilepic_setting);
        frml_photo = (FrameLayout) view.findViewById(R.id.frml_photo);
        rl_progress = (RelativeLayout) view.findViewById(R.id.rl_progress);

        edtname = (EditText) view.findViewById(R.id.et_name_settingfr);
        edtemail = (EditText) view.findViewById(R.id.et_email_settingfr);
        tvchnages = (ImageView) view.findViewById(R.id.changing);
        txt_change= (TextView) view.findViewById(R.id.textchnages);

        // The email is only displayed here; updateProfile never sends it.
        edtemail.setText(user.getEmail());
        edtpassword= (EditText) view.findViewById(R.id.et_password_settingfr);
        edit_update = (LinearLayout) view.findViewById(R.id.lin_update);


        // The photo dialog opens only when is_facebook is exactly "0". Any other value instead
        // hides the change icon and text and enables the password field.
        frml_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user.getIs_facebook().equals("0")){
                    OpenSelectPhotoDialog();
                }else {
                    frml_photo.setEnabled(true);
                    tvchnages.setVisibility(View.GONE);
                    txt_change.setVisibility(View.GONE);
                    edtpassword.setEnabled(true);

                }

            }
        });

        // This local re-reads the same preference and hides the field for the rest of the method.
        User user = AppSharedPreferences.getSharePreference(getActivity()).getUser();
        edtname.setText(user.getName());
        // A non-empty stored image name is appended to the server's user image folder to build the
        // load address.
        if (user.getProfile_img() != null && user.getProfile_img().length() > 0) {
            Glide.with(getActivity())
                    .load("http://www.photoshare.example/event3/assets/images/users/" + user.getProfile_img())
                    .thumbnail(1.0f)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(profilepic_settingfr);
        } if (user.getIs_facebook().equals("1")) {
            System.out.println("facebook login..Setting");
            Glide.with(getActivity())
                    .load(user.getProfile_img())
                    .thumbnail(1.0f)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(profilepic_settingfr);

        }


        // The request is built and sent only after checkValidation returns true.
        edit_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    updateProfile();
                }

            }
        });

        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_item, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only the name is checked. An empty name shows a toast and blocks the update.
     */
    private boolean checkValidation() {
        if (CommonValidation.isEdittextEmpty(edtname)) {
            CommonValidation.showToast(getActivity(), getResources().getString(R.string.error_empty_email));
            return false;
        }

        return true;
    }

    /**
     * The dialog is pinned to the bottom at full width with a transparent window background, so
     * the layout's own shape shows.
     */
    private void OpenSelectPhotoDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.open_select_photo_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        ImageView iv_camera = (ImageView) dialog.findViewById(R.id.iv_camera);
        ImageView iv_gallery = (ImageView) dialog.findViewById(R.id.iv_gallery);
        title.setText("Select Photo");
        dialog.show();

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        iv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery path runs without any permission check.
                pickPhoto();
                dialog.dismiss();

            }
        });
        iv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a permission request is needed, the dialog closes and the photo is taken
                // later from onRequestPermissionsResult, and only if access is granted.
                if (!shouldAskPermissions()) {
                    takePhoto();
                    dialog.dismiss();
                } else {
                    requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE_EXT_STORAGE);
                    dialog.dismiss();
                }

            }
        });
    }


    /**
     * Each call inserts a new MediaStore row titled "esy.png" and has the camera write the full
     * image to that uri. The previous uri is saved first so a cancelled capture can restore it.
     */
    private void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "esy.png");
        uriBeforeCamera = uri;
        uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent takPictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takPictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takPictureIntent, REQUEST_IMAGE_CAPTURE);
    }

    // Runtime permissions exist only from API 23 on
    private boolean shouldAskPermissions() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return false;
        }
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Creates Constant.APP_DIR if it is missing and returns a handle to the fixed hidden name
     * ".Profile.png" in it. The file itself is not created here.
     */
    private File createImageFile() throws IOException {
        File mediaStorageDir = new File(Constant.APP_DIR);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        return new File(mediaStorageDir, ".Profile" + ".png");
    }


    /**
     * The result arrives in onActivityResult under REQUEST_CODE_GALLERY, carrying the picked
     * image's uri in the intent data.
     */
    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only one permission is requested, so only the first result is read. An empty array, as
        // when the request is interrupted, counts as denied.
        if (requestCode == REQUEST_PERMISSION_WRITE_EXT_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                Toast.makeText(getActivity(), "You don't have permission to access file location!", Toast.LENGTH_SHORT).show();
            }
            return;
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // uri is assigned before decoding, so a picked image that fails to decode is still
        // uploaded. The preview bitmap is decoded at full size.
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK && null != data) {
            uri = data.getData();
            try {
                InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                profilepic_settingfr.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
             profilepic_settingfr.setImageURI(uri);
             return;
        } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
            uri = uriBeforeCamera;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            return contentUri.getPath();
        }
    }



    /**
     * The progress dialog stays up until the error or response listener dismisses it.
     */
    private void updateProfile() {
        final ProgressDialog progressDialog = DialogUtility.processDialog(getActivity(), "Please Wait...", false);
        MultipartEntity multipartEntity = new MultipartEntity();
        try {
            // With no photo chosen, only the text parts are sent.
            if (uri != null) {
                String path = getRealPathFromURI(uri);
                if (path == null) {
                    // A picked photo with no file path is sent from its content.
                    multipartEntity.addPart("image", new InputStreamBody(getActivity().getContentResolver().openInputStream(uri), ContentType.create("image/*"), uri.getLastPathSegment()));
                } else {
                    File file = new File(path);
                    // The file part carries the file's own name as its filename.
                    multipartEntity.addPart("image", new FileBody(file, ContentType.create("image/*"), file.getName()));
                }
            }
            ContentType contentType = ContentType.create("text/plain", "UTF-8");
            // Unlike the name and password parts, user_id gets no explicit UTF-8 text content
            // type.
            multipartEntity.addPart("user_id", new StringBody(user.getUser_id()));
            Log.e("user_id......",user.getUser_id());
            multipartEntity.addPart("name", new StringBody(edtname.getText().toString(), contentType));
            // A blank password field adds no password part.
            if (!CommonValidation.isEdittextEmpty(edtpassword)) {
                multipartEntity.addPart("password", new StringBody(edtpassword.getText().toString(), contentType));
            }
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The error listener only logs and dismisses the dialog, so the fields keep their values.
        CustomMultipartRequest customMultipartRequest = new CustomMultipartRequest(ApiUrl.urlEditProfile, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Video Upload: ", String.valueOf(error.getMessage()));
                error.printStackTrace();
                progressDialog.dismiss();
            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    Log.w("Response-->", response);
                    progressDialog.dismiss();
                    // The status is compared as the string "true". On success the "data" object
                    // becomes a new User saved to preferences and MainActivity starts. The message
                    // toast shows in both cases, and JSON errors are only logged because the
                    // dialog is already gone.
                    if (response != null) {
                        JSONObject responceobject = new JSONObject(response);
                        String status = responceobject.getString("status");
                        if (status.equals("true")) {
                            JSONObject dataobj= responceobject.optJSONObject("data");
                            User user = new User(dataobj);
                            AppSharedPreferences.getSharePreference(getActivity()).setUser(user);
                            Log.e("User", "" + user);
                            startActivity(new Intent(getActivity(),MainActivity.class));
                        }
                        Toast.makeText(getActivity(), responceobject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, multipartEntity);
        // The retry policy allows a 30000 ms timeout, one retry and a multiplier of 1.0. The retry
        // therefore also waits 30000 ms, about 60 s in all.
        customMultipartRequest.setShouldCache(false);
        customMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // The request is queued under the tag "Upload".
        APIController.getInstance(getActivity()).addRequest(customMultipartRequest, "Upload");

    }

}
