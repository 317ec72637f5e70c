/*
 * Adapts a list of GenListViewItem objects to an AdapterView, and each item builds its own row
 * view. Row view types come from matching each item against GenListViewItem.typeClasses. The
 * listener from createOnItemClickListener passes the clicked item, together with this adapter,
 * back to that item's execute method.
 */
package com.cynono.pakistancalendar.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.Iterator;
import java.util.List;

public class GenListViewAdapter extends ArrayAdapter<GenListViewItem> {
	Context mContext;
	List<GenListViewItem> items;
	
	public GenListViewAdapter(Context context, int resourceID, List<GenListViewItem> listItems) {
		super(context, resourceID, listItems);
		mContext = context;
		items = listItems;
	}
	
	@Override
	public int getViewTypeCount() {
		// Android adapters need at least one view type, so a count below 1 is raised to 1.
		return ((GenListViewItem.typeCount < 1) ? 1 : GenListViewItem.typeCount);
	}
	
	@Override
	public int getItemViewType(int position) {
		GenListViewItem item = items.get(position);
		// The loop stops at the first listed class the item is an instance of and returns that
		// index; an item matching none gets the number of listed classes.
		int typeCounter = 0;
		for (Iterator<Class> it = GenListViewItem.typeClasses.iterator(); it.hasNext() && !it.next().isInstance(item); typeCounter++)
			;
		return typeCounter;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItem(position).getView(mContext, convertView, parent);
	}
	
	public static AdapterView.OnItemClickListener createOnItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener works only on a view whose adapter is a GenListViewAdapter, because
				// otherwise this cast throws.
				GenListViewAdapter adapter = (GenListViewAdapter) parent.getAdapter();
				adapter.items.get(position).execute(parent.getContext(), adapter);
			}
		};
	}
}
