/*
 * Extends ArrayAdapter so the base class inflates item_spinner_icon and writes name i into
 * txtName, then getView adds the icon of the same index. Drop-down rows reuse getView, so the open
 * list looks like the closed spinner. icons needs at least as many entries as names, or getView
 * throws.
 */
package com.cynono.pakistancalendar.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cynono.pakistancalendar.R;

/**
 * Spinner rows of a category: row i shows icon i beside name i.
 */
public class CSpinnerAdapter extends ArrayAdapter<String> {
    private int[] mIcons;

    public CSpinnerAdapter(Context context, int[] icons, String[] names) {
        super(context, R.layout.item_spinner_icon, R.id.txtName, names);
        mIcons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((ImageView) view.findViewById(R.id.imgIcon)).setImageResource(mIcons[position]);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
