/*
 * Pager adapter whose page count is the tab count given to its constructor; getItem returns null
 * for every position.
 */
package com.event.esy_share.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    public PagerAdapter(FragmentManager m,int numberoftabs){
        super(m);
        this.mNumOfTabs = numberoftabs;
    }
    @Override
    public Fragment getItem(int position) {
        return null;
    }
    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
