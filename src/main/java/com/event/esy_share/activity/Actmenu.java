/*
 * Main menu offering three destinations: create an event, enter an event code, or view all events.
 * Each option first clears the first-time flag in shared preferences, then starts its activity
 * without finishing this menu, so Back returns here. The splash screen opens this menu only while
 * that flag is set. Choosing any option therefore sends later launches of a signed-in user
 * straight to MainActivity.
 */
package com.event.esy_share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.R;

public class Actmenu extends AppCompatActivity {

   LinearLayout lincreateevent,linentercode,linallevent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main_menu);

        lincreateevent=(LinearLayout)findViewById(R.id.lin_createevent);
        lincreateevent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared before the next screen starts, so the change holds even if that screen
                // is left at once.
                AppSharedPreferences.getSharePreference(getApplicationContext()).setIsFirstTime(false);

                Intent i=new Intent(Actmenu.this,ActCreateevent.class);
                startActivity(i);
            }
        });
        linentercode=(LinearLayout)findViewById(R.id.lin_entercode);
        linentercode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPreferences.getSharePreference(getApplicationContext()).setIsFirstTime(false);

                Intent i=new Intent(Actmenu.this,ActEntercode.class);
                startActivity(i);
            }
        });

        linallevent=(LinearLayout)findViewById(R.id.lin_allevent);
        linallevent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppSharedPreferences.getSharePreference(getApplicationContext()).setIsFirstTime(false);

                Intent i=new Intent(Actmenu.this,MainActivity.class);
                startActivity(i);
            }
        });
    }
}
