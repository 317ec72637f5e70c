/*
 * Data access for the historyday table of dated events. open() must run before any query. close()
 * closes the shared helper, which closes the database for every table object that uses that
 * helper. Rows are written with a fixed year and read back by month only.
 */
package com.cynono.pakistancalendar.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class HistoryDayTable {

    public static final String TABLE_NAME = "historyday";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_YEAR = "YEAR";
    public static final String COLUMN_MONTH = "MONTH";
    public static final String COLUMN_DATE = "DATE";
    public static final String COLUMN_EVENT = "EVENT";

    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " integer primary key autoincrement," +
            COLUMN_YEAR + " integer not null, " +
            COLUMN_MONTH + " integer not null, " +
            COLUMN_DATE + " integer not null, " +
            COLUMN_EVENT + " text);";

    public static final String DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;

    private SQLiteDatabase database;
    private DBOpenHelper dbHelper;

    public HistoryDayTable(DBOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void open() throws SQLiteException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Any other table object built on the same helper must call open() again after this.
        dbHelper.close();
    }

    public boolean isThisYearExist(int year){
        // Fetches whole rows only to test whether a first row exists.
        String query = "SELECT * FROM "+ TABLE_NAME + " WHERE " + COLUMN_YEAR + "=" + year;
        Cursor c = database.rawQuery(query, null);
        if(c != null){
            boolean exists = c.moveToFirst();
            c.close();
            return exists;
        }
        return false;
    }

    public long insertHistoryDay(long date, long month, String event){
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATE, date);
        values.put(COLUMN_MONTH, month);
        // YEAR is set to the fixed literal rather than a parameter, so for rows added here
        // isThisYearExist is true only for that one value.
        values.put(COLUMN_YEAR, 2018);
        values.put(COLUMN_EVENT, event);
        return database.insert(TABLE_NAME, null, values);
    }

    public ArrayList<History> getAllByMonth(int month) {
        ArrayList<History> list = new ArrayList<>();
        // Filters by month alone, so rows from every year are merged and then sorted by day of
        // month in ascending order.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_MONTH + "=" + month + " ORDER BY " + COLUMN_DATE;
        Cursor c = database.rawQuery(query, null);
        if (c != null) {
            while (c.moveToNext()) {
                History history = new History();
                // Reads MONTH, DATE and EVENT at indexes 2 to 4; ID and YEAR are not copied.
                history.month = c.getInt(2);
                history.date = c.getInt(3);
                history.name = c.getString(4);
                list.add(history);
            }
            c.close();
        }
        return list;
    }

    public boolean isExists() {
        // True if the table holds any row at all, whatever the year or month.
        return DatabaseUtils.queryNumEntries(database, TABLE_NAME) > 0;
    }

    public static class History {
        public int month;
        public int date;
        public String name;
    }
}
