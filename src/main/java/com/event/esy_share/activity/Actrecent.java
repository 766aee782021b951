/*
 * Displays the recent-notification layout and nothing else; no data is loaded and no listeners are
 * set.
 */
package com.event.esy_share.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.event.esy_share.R;

public class Actrecent extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recentnotification);
    }
}
