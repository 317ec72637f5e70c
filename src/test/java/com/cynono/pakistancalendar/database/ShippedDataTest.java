/*
 * Checks loadData against the shipped raw files. After the first start there are 16 holidays for
 * each of 2026 and 2027, 24 Hijri rows and 16 history days. A second start adds nothing, since
 * every year and the history table already exist. That second launcher is then moved to August
 * 2027 to check its holiday and event texts and the Hijri days in two cells.
 */
package com.cynono.pakistancalendar.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cynono.pakistancalendar.AppTest;
import com.cynono.pakistancalendar.R;

import org.junit.Test;

public class ShippedDataTest extends AppTest {

    private long rows(String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    @Test
    public void firstStartFillsTablesAndSecondAddsNothing() throws Exception {
        startLauncher();
        HolidayTable holidays = new HolidayTable(db);
        holidays.open();
        // The launcher has just seeded an empty database, so every row comes from the raw files.
        assertEquals(16, holidays.getEntryCount(2026));
        assertEquals(16, holidays.getEntryCount(2027));
        assertEquals(24, rows(HijriyahTable.TABLE_NAME));
        assertEquals(16, rows(HistoryDayTable.TABLE_NAME));

        // Month 7 is August, as months are 0-based.
        Fragment page = showMonth(startLauncher(), 2027, 7);
        assertEquals(32, rows(HolidayTable.TABLE_NAME));
        assertEquals(24, rows(HijriyahTable.TABLE_NAME));
        assertEquals(16, rows(HistoryDayTable.TABLE_NAME));

        // August 2027 starts on 28 Safar 1449.
        assertEquals("14 August : Independence Day\n14 August : Eid Milad-un-Nabi\n",
                ((TextView) page.getView().findViewById(R.id.textHoliday)).getText().toString());
        assertTrue(((TextView) page.getView().findViewById(R.id.textEvent)).getText().toString()
                .contains("14 August : Independence of Pakistan (1947)"));
        assertEquals("28", ((TextView) cell(page, 1).findViewById(R.id.txtDate)).getText().toString());
        // By the 3rd the Hijri day has restarted at 1.
        assertEquals("1", ((TextView) cell(page, 3).findViewById(R.id.txtDate)).getText().toString());
    }
}
