/*
 * Supplies a fixed run of 1000 month pages, each a CalendarFragment given its position and the
 * page count; the fragment treats page 500 as the current month and offsets every other page from
 * it.
 */
package com.cynono.pakistancalendar.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class CPagerAdapter extends SmartFragmentStatePagerAdapter {

    private static int NUM_ITEMS = 1000;

    public CPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }


    @Override
    public Fragment getItem(int position) {

        return CalendarFragment.newInstance(position, NUM_ITEMS);

    }


    @Override
    public int getCount() {
        return NUM_ITEMS;
    }
}
