/*
 * Checks the name, email and password fields locally, then posts them with the stored push token
 * to the register endpoint. On success it shows the server's message and finishes, going back to
 * the screen that opened it. A failed JSON reply shows its message and leaves the form filled for
 * another try. The progress bar is shown while the request runs and hidden in both callbacks.
 */
package com.event.esy_share.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.AppUtils.CommonValidation;
import com.event.esy_share.Connection.ApiUrl;
import com.event.esy_share.Connection.Listner;
import com.event.esy_share.Connection.OpenHttpConnectionPost;
import com.event.esy_share.R;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

/**
 * Creates an account, then goes back to the sign-in screen.
 */
public class ActRegister extends AppCompatActivity {

    private EditText et_name, et_email, et_password;
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        et_name = (EditText) findViewById(R.id.et_name_register);
        et_email = (EditText) findViewById(R.id.et_email_register);
        et_password = (EditText) findViewById(R.id.et_password_register);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonValidation.closeKeybroad(ActRegister.this);
                if (checkValidation()) {
                    callRegisterApi();
                }
            }
        });
        findViewById(R.id.txt_signin_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The fields are checked in order, and the first failure is the only message shown. For
     * example, a filled name with the email "a@" stops at the format check and shows
     * error_valid_email, without looking at the password.
     */
    private boolean checkValidation() {
        String error = null;
        if (CommonValidation.isEdittextEmpty(et_name)) {
            error = "Please enter your name";
        } else if (CommonValidation.isEdittextEmpty(et_email)) {
            error = getString(R.string.error_empty_email);
        } else if (CommonValidation.isEmailIdInvalid(et_email)) {
            error = getString(R.string.error_valid_email);
        } else if (CommonValidation.isEdittextEmpty(et_password)) {
            error = getString(R.string.error_empty_passsword);
        }
        if (error != null) {
            CommonValidation.showToast(getApplicationContext(), error);
        }
        // True only when no check set an error.
        return error == null;
    }

    private void callRegisterApi() {
        progressbar.setVisibility(View.VISIBLE);
        MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
        reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ContentType contentType = ContentType.create("text/plain", "UTF-8");
        // The name and password are sent as typed, untrimmed; only the email is trimmed, matching
        // how it was validated.
        reqEntity.addTextBody("name", et_name.getText().toString(), contentType);
        reqEntity.addTextBody("email", et_email.getText().toString().trim(), contentType);
        reqEntity.addTextBody("password", et_password.getText().toString(), contentType);
        // getRegID returns "" when no token is stored, so the part is still sent, with an empty
        // value.
        reqEntity.addTextBody("firebase_token", AppSharedPreferences.getSharePreference(getApplicationContext()).getRegID(), contentType);
        new OpenHttpConnectionPost(getApplicationContext(), ApiUrl.urlRegister, new Listner() {
            @Override
            public void onSuccess(Object result) {
                progressbar.setVisibility(View.GONE);
                CommonValidation.showToast(getApplicationContext(), ((JSONObject) result).optString("message"));
                // Finishing after success leaves the user on the sign-in screen below.
                finish();
            }

            @Override
            public void onFail(Object result) {
                progressbar.setVisibility(View.GONE);
                // Only a JSON reply carries a message; text replies and exceptions just hide the
                // progress bar.
                if (result instanceof JSONObject) {
                    CommonValidation.showToast(getApplicationContext(), ((JSONObject) result).optString("message"));
                }
            }
        }, reqEntity).execute();
    }
}
