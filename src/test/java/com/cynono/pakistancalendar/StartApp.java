/*
 * A smoke run rather than a check. It starts the launcher and prints the title, the activity class
 * and the pager page, then the month, Hijri, holiday and event texts of the shown page. Last it
 * prints each side menu item, marked [x] or [ ] when its action view is a CheckBox. It asserts
 * nothing; it fails only when a view is missing or has another type.
 */
package com.cynono.pakistancalendar;

import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cynono.pakistancalendar.sidemenu.SideMenuActivity;

import org.junit.Test;

/**
 * Starts the app under Robolectric, from the launcher that the manifest names, and prints what it
 * shows: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        SideMenuActivity activity = startLauncher();
        // The notes calendar page that the launcher opens on, page 500.
        View page = shownPage(activity).getView();
        System.out.println(activity.getTitle() + " (" + activity.getClass().getName() + "), page "
                + pager(activity).getCurrentItem());
        for (int id : new int[]{R.id.txtMonth, R.id.txtHijri1, R.id.txtHijri2, R.id.textHoliday, R.id.textEvent}) {
            System.out.println(((TextView) page.findViewById(id)).getText());
        }
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Items without a check box print their title alone.
            View check = menu.getItem(i).getActionView();
            System.out.println("Menu: " + menu.getItem(i).getTitle()
                    + (check instanceof CheckBox ? (((CheckBox) check).isChecked() ? " [x]" : " [ ]") : ""));
        }
    }
}
