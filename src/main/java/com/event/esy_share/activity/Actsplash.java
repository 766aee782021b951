/*
 * Launch screen that plays a one-time tutorial video or shows a short splash delay, then routes
 * the user onward. onCreate first empties the app directory and logs the signing-certificate
 * hashes. It then plays the bundled video if the show-video flag is unset, and otherwise goes
 * straight to redirectToNext. The video path also ends in redirectToNext, either on completion or
 * through the skip button. redirectToNext waits SPLASH_TIME_OUT, then opens the login screen, the
 * menu or MainActivity based on stored flags, finishing the splash in every case.
 */
package com.event.esy_share.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.event.esy_share.AppUtils.AppSharedPreferences;
import com.event.esy_share.R;
import com.event.esy_share.constant.Constant;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Actsplash extends AppCompatActivity {


    /**
     * Delay in milliseconds before routing: 3000 gives a three-second splash.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private ImageView splashLogo;
    private RelativeLayout rl_splash_video, rl_splash;
    private VideoView videoView;
    private ProgressBar progressbar;
    private Button btn_skip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);

        // Runs on every launch, before the views are looked up.
        deleteWholeDir();

        btn_skip = (Button) findViewById(R.id.btn_skip);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        rl_splash = (RelativeLayout) findViewById(R.id.rl_splash);
        rl_splash_video = (RelativeLayout) findViewById(R.id.rl_splash_video);
        videoView = (VideoView) findViewById(R.id.videoView);

        getkeyHash();
        Get_hash_key();

        // The flag is false on a launch where the video has not been shown yet. showVideoTutorial
        // sets it to true, so later launches skip the video.
        if (!AppSharedPreferences.getSharePreference(Actsplash.this).isShowVideo()) {
            showVideoTutorial();

        } else {
            redirectToNext();
        }

        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.pause();
                videoView.stopPlayback();
                // Skipping goes through the same delayed routing as a finished video, so the
                // splash still shows for SPLASH_TIME_OUT first.
                redirectToNext();
            }
        });

    }

    private void getkeyHash() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1 in the standard provider. Each signing certificate's digest
                // is Base64-encoded and written to the debug log.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Get_hash_key() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.event.esy_share", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("hash key",  new String(Base64.encode(md.digest(), Base64.DEFAULT)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("exception", e.toString());
        }

    }

    private void redirectToNext() {
        rl_splash_video.setVisibility(View.GONE);
        rl_splash.setVisibility(View.VISIBLE);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent;
                // Routing: not signed in opens ActLogin. Signed in with the first-time flag still
                // set opens Actmenu. Otherwise MainActivity opens with extra "From" set to
                // "Login".
                if (!AppSharedPreferences.getSharePreference(Actsplash.this).isLogin()) {
                    intent = new Intent(Actsplash.this, ActLogin.class);
                    startActivity(intent);
                } else {


                    if (AppSharedPreferences.getSharePreference(Actsplash.this).isFirstTime()) {
                        intent = new Intent(Actsplash.this, Actmenu.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(Actsplash.this, MainActivity.class);
                        intent.putExtra("From","Login");
                        startActivity(intent);
                    }

                }
                // Finishing in all three branches removes the splash from the back stack, so Back
                // from the next screen does not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    private void showVideoTutorial() {
        // The flag is stored before playback starts, so even a launch closed mid-video will not
        // show the video again.
        AppSharedPreferences.getSharePreference(Actsplash.this).setShowVideo(true);
        progressbar.setVisibility(View.VISIBLE);
        rl_splash_video.setVisibility(View.VISIBLE);
        // raw resource id of the tutorial video
        String vidAddress = "android.resource://" + getPackageName() + "/" + R.raw.esyshare;
        Uri vidUri = Uri.parse(vidAddress);
        videoView.setVideoURI(vidUri);
        videoView.requestFocus();
        // The spinner covers the time until the video is prepared; playback starts only from
        // onPrepared.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                progressbar.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                redirectToNext();
            }
        });

    }


    private void deleteWholeDir() {

        File file = new File(Constant.APP_DIR);

        if (file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    // Only entries directly inside the directory are deleted. A non-empty
                    // subdirectory stays, because File.delete removes a directory only when it is
                    // empty.
                    new File(file, children[i]).delete();
                }
            }

        }

    }
}
