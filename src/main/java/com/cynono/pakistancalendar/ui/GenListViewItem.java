package com.cynono.pakistancalendar.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of GenListViewAdapter. Each subclass is counted once, in the order its first row is made,
 * so that its index in typeClasses is its view type.
 */
public abstract class GenListViewItem {
	/**
	 * This always equals typeClasses.size(). Both are static, shared by every adapter, and never
	 * reset while the process lives.
	 */
	public static int typeCount = 0;
	public static List<Class> typeClasses = new ArrayList<>();

	public GenListViewItem() {
		// The check runs on every row made and scans the list.
		if (!typeClasses.contains(getClass())) {
			typeClasses.add(getClass());
			typeCount++;
		}
	}

	public abstract View getView(Context context, View convertView, ViewGroup parent);

	public abstract void execute(Context context, GenListViewAdapter adapter);
}
