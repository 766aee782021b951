/*
 * Sends the stored user id and the typed event name to the create-event endpoint. On success it
 * shows the code taken from the reply's data object, along with the server's message. The progress
 * bar is shown when the request starts and hidden in both callbacks. No local check is made on the
 * name, so an empty name is sent as it is.
 */
package com.event.esy_share.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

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
 * Creates an event and shows the code others join it with.
 */
public class ActCreateevent extends AppCompatActivity {

    private EditText et_event_name;
    private TextView txt_event_code;
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_createevent);
        et_event_name = (EditText) findViewById(R.id.et_event_name);
        txt_event_code = (TextView) findViewById(R.id.txt_event_code);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        findViewById(R.id.btn_create_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the keyboard first keeps the input method from covering the progress bar
                // and the code that appears.
                CommonValidation.closeKeybroad(ActCreateevent.this);
                callCreateEventApi();
            }
        });
        findViewById(R.id.txt_back_createevent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each press starts a new task; the progress bar does not disable the button.
     */
    private void callCreateEventApi() {
        progressbar.setVisibility(View.VISIBLE);
        MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
        reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        ContentType contentType = ContentType.create("text/plain", "UTF-8");
        // getUser never returns null, so this call always reaches getUser_id.
        reqEntity.addTextBody("user_id", AppSharedPreferences.getSharePreference(getApplicationContext()).getUser().getUser_id(), contentType);
        // Sent untrimmed, spaces and all.
        reqEntity.addTextBody("event_name", et_event_name.getText().toString(), contentType);
        new OpenHttpConnectionPost(getApplicationContext(), ApiUrl.urlCreateEvent, new Listner() {
            @Override
            public void onSuccess(Object result) {
                progressbar.setVisibility(View.GONE);
                JSONObject json = (JSONObject) result;
                // Reads the code from the reply's data object; for example
                // {"status":"true","data":{"event_code":"X"}} shows "Event code: X".
                txt_event_code.setText("Event code: " + json.optJSONObject("data").optString("event_code"));
                txt_event_code.setVisibility(View.VISIBLE);
                CommonValidation.showToast(getApplicationContext(), json.optString("message"));
            }

            @Override
            public void onFail(Object result) {
                progressbar.setVisibility(View.GONE);
                // Text replies and exceptions only hide the progress bar, because only a JSON
                // reply carries a message to show.
                if (result instanceof JSONObject) {
                    CommonValidation.showToast(getApplicationContext(), ((JSONObject) result).optString("message"));
                }
            }
        }, reqEntity).execute();
    }
}
