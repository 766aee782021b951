/*
 * Posts the stored user id and the trimmed event code to the join endpoint. On success it shows
 * the server's message, brings MainActivity forward with CLEAR_TOP, and finishes itself. The
 * keyboard is closed before the request, and the progress bar is hidden in both callbacks. No
 * local check is made on the code, so an empty field is still sent.
 */
package com.event.esy_share.activity;

import android.content.Intent;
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
 * Joins an event by its code, then opens the event list.
 */
public class ActEntercode extends AppCompatActivity {

    private EditText et_event_code;
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_entercode);
        et_event_code = (EditText) findViewById(R.id.et_event_code);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        findViewById(R.id.btn_join_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the keyboard before the request keeps it from covering the progress bar.
                CommonValidation.closeKeybroad(ActEntercode.this);
                callJoinEventApi();
            }
        });
        findViewById(R.id.txt_back_entercode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each tap starts its own task; a second tap while one is running sends a second join.
     */
    private void callJoinEventApi() {
        progressbar.setVisibility(View.VISIBLE);
        MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
        reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ContentType contentType = ContentType.create("text/plain", "UTF-8");
        // The user id comes from preferences; with no stored user, the empty User's id is sent.
        reqEntity.addTextBody("user_id", AppSharedPreferences.getSharePreference(getApplicationContext()).getUser().getUser_id(), contentType);
        // Trimmed, so a pasted code with surrounding spaces is sent without them.
        reqEntity.addTextBody("event_code", et_event_code.getText().toString().trim(), contentType);
        new OpenHttpConnectionPost(getApplicationContext(), ApiUrl.urlJoinEvent, new Listner() {
            @Override
            public void onSuccess(Object result) {
                progressbar.setVisibility(View.GONE);
                // The message comes from the reply's "message" field; optString gives "" when that
                // field is missing.
                CommonValidation.showToast(getApplicationContext(), ((JSONObject) result).optString("message"));
                // CLEAR_TOP recreates a running MainActivity, so its event list shows the joined event.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing removes this screen, so Back from the event list does not return here.
                finish();
            }

            @Override
            public void onFail(Object result) {
                progressbar.setVisibility(View.GONE);
                // Only a JSON reply has a message to show; text replies and exceptions just hide
                // the progress bar.
                if (result instanceof JSONObject) {
                    CommonValidation.showToast(getApplicationContext(), ((JSONObject) result).optString("message"));
                }
            }
        }, reqEntity).execute();
    }
}
