package com.event.esy_share.constant;

import android.os.Environment;

import com.event.esy_share.R;

public class Constant {

    /** Hidden working folder for edited and compressed images. */
    public static final String APP_DIR = Environment.getExternalStorageDirectory() + "/.EsyShare";
    /** Folder where saved photos go. */
    public static final String EXTERNAL_STORAGE = Environment.getExternalStorageDirectory() + "/EsyShare";

    public static final int[] STICKER_ID = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6};

    public static final int[] FRAMED_ID = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4};

    /** Position 0 is the single image, 1 to 5 the collage layouts. */
    public static final int[] COLLAGE_ART_ID = {R.drawable.collage_art_0, R.drawable.collage_art_1,
            R.drawable.collage_art_2, R.drawable.collage_art_3, R.drawable.collage_art_4, R.drawable.collage_art_5};
}
