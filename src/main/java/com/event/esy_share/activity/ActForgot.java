/*
 * Checks the email field locally, then posts the trimmed address to the forgot-password endpoint.
 * A successful reply shows the server's message and closes the screen. A failed JSON reply only
 * shows its message, leaving the screen open for another try. The progress bar is shown for the
 * duration of the request.
 */
package com.event.esy_share.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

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
 * Asks the server to send the password of the account with the given email.
 */
public class ActForgot extends AppCompatActivity {

    private EditText et_email;
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forgot);
        et_email = (EditText) findViewById(R.id.et_email_forgot);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        findViewById(R.id.btn_send_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonValidation.closeKeybroad(ActForgot.this);
                // An empty field is checked before the format, so a blank field gets the
                // empty-email message, not the invalid-format one.
                if (CommonValidation.isEdittextEmpty(et_email)) {
                    CommonValidation.showToast(getApplicationContext(), getString(R.string.error_empty_email));
                } else if (CommonValidation.isEmailIdInvalid(et_email)) {
                    CommonValidation.showToast(getApplicationContext(), getString(R.string.error_valid_email));
                } else {
                    // The request is reached only when the field is filled and matches the email
                    // pattern.
                    callForgotApi();
                }
            }
        });
        findViewById(R.id.txt_back_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void callForgotApi() {
        progressbar.setVisibility(View.VISIBLE);
        MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
        reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // Trimmed the same way the validation trimmed it, so the address that was checked is the
        // one sent.
        reqEntity.addTextBody("email", et_email.getText().toString().trim(), ContentType.create("text/plain", "UTF-8"));
        new OpenHttpConnectionPost(getApplicationContext(), ApiUrl.urlForgot, new Listner() {
            @Override
            public void onSuccess(Object result) {
                progressbar.setVisibility(View.GONE);
                CommonValidation.showToast(getApplicationContext(), ((JSONObject) result).optString("message"));
                // Finishing returns the user to the screen that opened this one.
                finish();
            }

            @Override
            public void onFail(Object result) {
                progressbar.setVisibility(View.GONE);
                // Text replies and exceptions only hide the progress bar, because they carry no
                // message to show.
                if (result instanceof JSONObject) {
                    CommonValidation.showToast(getApplicationContext(), ((JSONObject) result).optString("message"));
                }
            }
        }, reqEntity).execute();
    }
}
