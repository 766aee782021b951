// Stand-in for the photo filters library: the five sample filters the editor offers.
package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;

public final class SampleFilters {
    private SampleFilters() {
    }

    public static Filter getStarLitFilter() {
        return new Filter(Filter.STAR_LIT);
    }

    public static Filter getBlueMessFilter() {
        return new Filter(Filter.BLUE_MESS);
    }

    public static Filter getAweStruckVibeFilter() {
        return new Filter(Filter.AWE_STRUCK_VIBE);
    }

    public static Filter getLimeStutterFilter() {
        return new Filter(Filter.LIME_STUTTER);
    }

    public static Filter getNightWhisperFilter() {
        return new Filter(Filter.NIGHT_WHISPER);
    }
}
