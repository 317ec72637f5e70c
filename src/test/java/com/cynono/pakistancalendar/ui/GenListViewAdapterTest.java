/*
 * Checks that GenListViewAdapter gives each row class its own view type, lets each row build its
 * own view, and on a tap calls the tapped row's execute through the shared click listener.
 */
package com.cynono.pakistancalendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GenListViewAdapterTest {
    /**
     * Records the text of each row whose execute ran, so the test can see which row the click
     * reached.
     */
    static final List<String> executed = new ArrayList<>();

    static class Title extends GenListViewItem {
        final String text;

        Title(String text) {
            this.text = text;
        }

        @Override
        public View getView(Context context, View convertView, ViewGroup parent) {
            TextView view = new TextView(context);
            view.setText(text);
            return view;
        }

        @Override
        public void execute(Context context, GenListViewAdapter adapter) {
            executed.add(text);
        }
    }

    /**
     * Line behaves exactly like Title, but as a separate class it should get a separate view type.
     */
    static class Line extends Title {
        Line(String text) {
            super(text);
        }
    }

    @Test
    public void rowTypesGetTheirOwnViewTypeAndTapRunsTheRow() {
        Context context = RuntimeEnvironment.getApplication();
        List<GenListViewItem> items = Arrays.asList(new Line("a"), new Title("b"), new Line("c"));
        GenListViewAdapter adapter = new GenListViewAdapter(context, 0, items);
        // Items 0 and 2 are both Line and must share a type, and Title must differ; every type
        // must be below getViewTypeCount, as ListView requires.
        assertTrue(adapter.getViewTypeCount() >= 2);
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        assertTrue(adapter.getItemViewType(1) < adapter.getViewTypeCount());
        assertEquals("b", ((TextView) adapter.getView(1, null, null)).getText().toString());

        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(GenListViewAdapter.createOnItemClickListener());
        // Position 2 is Line "c", so the listener should call only that row's execute.
        list.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("c"), executed);
    }
}
