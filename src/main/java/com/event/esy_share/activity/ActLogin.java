/*
 * Runs the sign-in screen, offering an email/password login or a Facebook login. Both paths post a
 * multipart form through OpenHttpConnectionPost. The server's "data" object reaches redirectToMain
 * on success, or on a failure reply whose status is "true". redirectToMain builds a User and
 * adjusts its profile image. It saves the user and the logged-in flag to shared preferences, then
 * opens the first-run menu or the main screen and finishes this activity. The Facebook path
 * depends on initFaceboock creating callbackManager in onCreate, because onActivityResult forwards
 * every result to it.
 */
package com.event.esy_share.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.AppUtils.CommonValidation;
import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.Connection.Listner;
import com.event.esy_share.Connection.OpenHttpConnectionPost;
import com.event.esy_share.R;
import com.event.esy_share.model.User;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

public class ActLogin extends FragmentActivity implements View.OnClickListener {
    private static final int RC_SIGN_IN = 200;
    public static ActLogin actLoginRef;
    public static MainActivity actDashBroadRef;
    private EditText etMail, etEmail, etPassword;
    private TextView tvBack;
    private TextView btnSubmit, tvLogin, signUp;
    LinearLayout linlogin, linregister, linforgot, linfb;
    private RelativeLayout llFb, llGoogle, rl_progress, pb_login;
    private ImageLoader imageLoader;
    private ImageView ivbg, tv_forgetpass;
    private ProgressBar pb_forgetpass;
    User user;
    /**
     * Created in onCreate through initFaceboock, so it is set before any activity result reaches
     * onActivityResult, which calls it without a null check.
     */
    private CallbackManager callbackManager;
    MyCustomTextview myCustomTextview_fb;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_signin);
        String[] app_permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            // The three permissions are requested together, with request code 1, only when
            // hasPermissions reports that at least one is not granted.
            if (!hasPermissions(ActLogin.this, app_permissions)) {
                ActivityCompat.requestPermissions(ActLogin.this, app_permissions, 1);
        }
        // Logs the signing key hash, as needed for the Facebook app setup
        try {
            // Reads this package's signing certificates and hashes each one with SHA before
            // Base64-encoding it. A missing package or digest algorithm is caught silently, so
            // onCreate goes on to load the user and the views either way.
            PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo("com.event.esy_share", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash", "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }

        // Loaded before any sign-in. callLoginApi's success path passes its profile image to
        // redirectToMain with isfrom_social false, where that argument is not used.
        user = AppSharedPreferences.getSharePreference(getApplicationContext()).getUser();
        setUpView();
        initFaceboock();
    }

    /**
     * Binds the views of act_signin and makes this activity the click listener for the login,
     * register, forgot-password and Facebook controls. onClick tells them apart by reference, so
     * these fields must hold the same view objects that receive the clicks.
     */
    public void setUpView() {

        linlogin = (LinearLayout) findViewById(R.id.lin_login);
        linregister = (LinearLayout) findViewById(R.id.lin_register);
        linforgot = (LinearLayout) findViewById(R.id.lin_forgotpassword);
        linfb = (LinearLayout) findViewById(R.id.lin_fb);
        myCustomTextview_fb = (MyCustomTextview) findViewById(R.id.txt_fb);
        etMail = (EditText) findViewById(R.id.et_email_signupfr);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        etPassword = (EditText) findViewById(R.id.et_password_signupfr);
        tv_forgetpass = (ImageView) findViewById(R.id.txt_forgot);
        tvLogin = (TextView) findViewById(R.id.txt_signin);
        signUp = (TextView) findViewById(R.id.txt_signup);
        linregister.setOnClickListener(this);
        linlogin.setOnClickListener(this);
        tv_forgetpass.setOnClickListener(this);
        linfb.setOnClickListener(this);
    }

    /**
     * Starts the Facebook SDK and creates the callback manager that faceBookSetting registers its
     * callback on and onActivityResult feeds.
     */
    private void initFaceboock() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onClick(View view) {
        // Login hides the keyboard first, then calls the API only if checkValidation passes. An
        // empty or malformed email, or an empty password, therefore only shows a toast and sends
        // nothing.
        if (view == linlogin) {
            CommonValidation.closeKeybroad(ActLogin.this);
            if (checkValidation()) {
                callLoginApi();
            }
        } else if (view == linregister) {
            startActivity(new Intent(this, ActRegister.class));
        } else if (view == tv_forgetpass) {
            startActivity(new Intent(getApplicationContext(), ActForgot.class));
        } else if (view == linfb) {
            faceBookSetting();
        }
    }

    /**
     * Shows the progress overlay, then sends email, password and the stored firebase token as
     * UTF-8 plain-text multipart fields to ApiUrl.urlLogin. The email and password are read from
     * the edit texts at the moment of the call.
     */
    private void callLoginApi() {
        rl_progress.setVisibility(View.VISIBLE);
        final String URL = ApiUrl.urlLogin;
        MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
        CommonValidation.closeKeybroad(ActLogin.this);
        String regID = AppSharedPreferences.getSharePreference(getApplicationContext()).getRegID();
        reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ContentType contentType = ContentType.create("text/plain", "UTF-8");
        reqEntity.addTextBody("email", etMail.getText().toString(), contentType);
        reqEntity.addTextBody("password", etPassword.getText().toString(), contentType);
        reqEntity.addTextBody("firebase_token", regID, contentType);
        OpenHttpConnectionPost postRequest = new OpenHttpConnectionPost(getApplicationContext(), URL, new Listner() {
            @Override
            public void onSuccess(Object result) {

                rl_progress.setVisibility(View.GONE);
                // The result is cast straight to JSONObject. optJSONObject yields null when "data"
                // is absent or is not an object.
                JSONObject jsonObject = (JSONObject) result;
                JSONObject data = jsonObject.optJSONObject("data");
                Log.e("Data", "" + data);
                redirectToMain(data, false, user.getProfile_img());
                User user = new User(data);
                if (user.getProfile_img() != null && user.getProfile_img().length() > 0) {
                    user.setProfile_img("http://www.photoapp.example/event3/assets/images/users/" + user.getProfile_img());
                }
            }

            @Override
            public void onFail(Object result) {
                try {
                    // A failure reply still counts as a login when its "status" string is "true".
                    // An empty profile image is passed because redirectToMain ignores that
                    // argument for non-social logins.
                    if (result instanceof JSONObject) {
                        checkValidation();
                        rl_progress.setVisibility(View.GONE);
                        final JSONObject json = (JSONObject) result;
                        // getString throws when "status" is missing. The catch below then logs the
                        // trace and hides the overlay.
                        if (json.getString("status").equals("true")) {
                            JSONObject data = json.optJSONObject("data");
                            redirectToMain(data, false, "");
                            CommonValidation.showToast(getApplicationContext(), "Successfully Login");
                        } else {
                            checkValidation();
                            CommonValidation.showToast(getApplicationContext(), "Please enter your information");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rl_progress.setVisibility(View.GONE);
                }
                // Runs on every failure path, including a result that is not a JSONObject and so
                // skips the block above.
                rl_progress.setVisibility(View.GONE);
            }
        }, reqEntity);
        postRequest.execute();
    }

    /**
     * Checks in order for an empty email, an invalid email and then an empty password. Only the
     * first failing check shows its toast, and true means all three passed.
     */
    private boolean checkValidation() {
        if (CommonValidation.isEdittextEmpty(etMail)) {
            CommonValidation.showToast(
                    getApplicationContext(),
                    getResources().getString(
                            R.string.error_empty_email));
            return false;
        } else if (CommonValidation.isEmailIdInvalid(etMail)) {
            CommonValidation.showToast(
                    getApplicationContext(),
                    getResources().getString(
                            R.string.error_valid_email));
            return false;
        } else if (CommonValidation.isEdittextEmpty(etPassword)) {
            CommonValidation.showToast(
                    getApplicationContext(),
                    getResources().getString(
                            R.string.error_empty_passsword));
            return false;
        }
        return true;
    }

    private void faceBookSetting() {
        // Starts the Facebook login for public_profile and email, then registers the callback. The
        // result comes back later through onActivityResult and callbackManager. Each tap registers
        // a fresh callback on the shared LoginManager.
        LoginManager.getInstance().logInWithReadPermissions(ActLogin.this, Arrays.asList("public_profile", "email"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success, a Graph "me" request asks for the fields set below. Its callback
                // reads the values from response.getJSONObject(), not from the object parameter.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        String name = "";
                        String email = "";
                        String profileUrl = "";
                        String SocialId = "";
                        Log.e("GraphResponse", "" + response);
                        name = response.getJSONObject().optString("name");
                        SocialId = response.getJSONObject().optString("id");
                        email = response.getJSONObject().optString("email");
                        response.getJSONObject().optString("gender");
                        // Builds the picture address from the user id alone; an id of 42 gives
                        // .../42/picture?type=large.
                        profileUrl = "http://graph.facebook.com/" + SocialId + "/picture?type=large";
                        // The name is split on single spaces and only the first two parts are
                        // sent. "Ann Marie Lee" sends "Ann" and "Marie". A one-word name sends an
                        // empty last name, and an empty name still yields one empty element, so
                        // FullName[0] always exists.
                        String FullName[] = name.split(" ");
                        callApiSocialLogin(FullName[0], FullName.length > 1 ? FullName[1] : "", email, profileUrl);
                        Log.e("profileUrl", "" + profileUrl);
                        Log.v("LoginActivity", response.toString());
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                Log.e("", e.toString());
            }
        });
    }

    /**
     * Sends the firebase token, the name, the email and the picture URL to ApiUrl.urlfblogin. The
     * name is first and last joined by a space, so an empty last name leaves a trailing space.
     */
    private void callApiSocialLogin(String firstName, String lastName, String email, final String profileUrl) {
        String regID = AppSharedPreferences.getSharePreference(getApplicationContext()).getRegID();
        final String URL = ApiUrl.urlfblogin;
        rl_progress.setVisibility(View.VISIBLE);
        MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
        CommonValidation.closeKeybroad(ActLogin.this);
        reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ContentType contentType = ContentType.create("text/plain", "UTF-8");
        reqEntity.addTextBody("firebase_token", regID, contentType);
        reqEntity.addTextBody("name", firstName + " " + lastName, contentType);
        reqEntity.addTextBody("email", email, contentType);
        // Unlike the other fields, this one gets no explicit content type, so it takes the
        // builder's default text type.
        reqEntity.addTextBody("profile_pic_path", profileUrl);

        Log.e("Profile image ---->", profileUrl + regID + firstName + " " + lastName + email);
        OpenHttpConnectionPost postRequest = new OpenHttpConnectionPost(getApplicationContext(), URL, new Listner() {
            @Override
            public void onSuccess(Object result) {
                Log.e("Response", "" + result.toString());
                rl_progress.setVisibility(View.GONE);
                JSONObject jsonObject = (JSONObject) result;
                JSONObject data = jsonObject.optJSONObject("data");
                User user = new User(data);
                // The Facebook URL replaces the profile image only when the server returned a
                // non-empty one. redirectToMain then builds a new User from the same data, sets
                // profileUrl on it unconditionally and saves that user over this one.
                if (user.getProfile_img() != null && user.getProfile_img().length() > 0) {
                    user.setProfile_img(profileUrl);
                }
                Log.e("Profile image set->", "" + profileUrl);
                Log.e("Profile image get->", "" + user.getProfile_img());
                AppSharedPreferences.getSharePreference(getApplicationContext()).setUser(user);
                redirectToMain(data, true, profileUrl);
                finish();
            }

            @Override
            @SuppressLint("LongLogTag")
            public void onFail(Object result) {
                Log.e("Fail", "" + result.toString());
                rl_progress.setVisibility(View.GONE);
                // Returns with only the overlay hidden unless the result is a JSONObject whose
                // "status" is the string "true". optString gives a blank for a missing key, so a
                // reply without status also ends here.
                if (!(result instanceof JSONObject) || !"true".equals(((JSONObject) result).optString("status"))) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) result;
                final JSONObject data = jsonObject.optJSONObject("data");
                User user = new User(data);
                // On this path the Facebook picture URL is set even when the server sent no image.
                user.setProfile_img(profileUrl);
                Log.e("Fail Profile image set->", "" + profileUrl);
                AppSharedPreferences.getSharePreference(getApplicationContext()).setUser(user);
                Log.e("Fail Profile image get->", "" + user.getProfile_img());
                redirectToMain(data, true, profileUrl);
                CommonValidation.showToast(getApplicationContext(), "Successfully Login");
            }
        }, reqEntity);
        postRequest.execute();
    }

    /**
     * Returns false at the first permission not granted. Below Android M, or with a null context
     * or array, it returns true without checking, since runtime grants exist only from M on.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the Facebook callback manager. This is what fires the LoginManager
        // callback registered in faceBookSetting.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Social logins keep the given picture URL as it is. Other logins prefix a non-empty server
     * file name with the users image path, so "a.jpg" becomes that path followed by "a.jpg". A
     * null or empty name is left unchanged.
     */
    private void redirectToMain(JSONObject data, boolean isfrom_social, String profile_img) {
        User user = new User(data);
        if (isfrom_social) {
            user.setProfile_img(profile_img);
        } else {
            if (user.getProfile_img() != null && user.getProfile_img().length() > 0) {
                user.setProfile_img("http://www.photoapp.example/event3/assets/images/users/" + user.getProfile_img());
            }
        }
        AppSharedPreferences.getSharePreference(getApplicationContext()).setUser(user);
        AppSharedPreferences.getSharePreference(getApplicationContext()).setIsLogin(true);
        // On the first run the menu activity opens. Otherwise MainActivity starts with extra
        // From=Login, but only when MainActivity.actDashBroadRef is null. In every case this
        // activity then finishes.
        if (AppSharedPreferences.getSharePreference(getApplicationContext()).isFirstTime()) {
            startActivity(new Intent(getApplicationContext(), Actmenu.class));
        } else {
            if (MainActivity.actDashBroadRef == null) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("From","Login");
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of calling super, so this activity is not finished
        // and stays in its task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
    }
}
