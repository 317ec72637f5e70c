/*
 * Data access for the holiday table, which holds one row per dated event with YEAR, MONTH, DATE
 * and EVENT text. open() must run first. The class then offers per-year counts and existence
 * checks, insert, delete by year, and a month listing sorted by day. close() closes the shared
 * helper for every table object that uses it.
 */
package com.cynono.pakistancalendar.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class HolidayTable {

    public static final String TABLE_NAME = "holiday";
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

    public HolidayTable(DBOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void open() throws SQLiteException{
        database = dbHelper.getWritableDatabase();
    }

    public long getEntryCount(int year){
        String[] selectionArgs = { String.valueOf(year) };
        // Binds the year as an argument, so three rows for a year return 3 and a year with no rows
        // returns 0.
        return DatabaseUtils.queryNumEntries(database, TABLE_NAME, COLUMN_YEAR + "=?",selectionArgs);
    }

    public void close(){
        dbHelper.close();
    }

    /**
     * Gives the same answer as isYearExists, but it fetches rows instead of counting them.
     */
    public boolean isThisYearExist(int year){
        String query = "SELECT * FROM "+ TABLE_NAME + " WHERE " + COLUMN_YEAR + "=" + year;
        Cursor c = database.rawQuery(query, null);
        if(c != null){
            boolean exists = c.moveToFirst();
            c.close();
            return exists;
        }
        return false;
    }

    public boolean isYearExists(int year){
        return DatabaseUtils.queryNumEntries(database,TABLE_NAME,COLUMN_YEAR + "=" + year) > 0;
    }

    public long insertHoliday(long date, long month, long year, String event){
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATE, date);
        values.put(COLUMN_MONTH, month);
        values.put(COLUMN_YEAR, year);
        values.put(COLUMN_EVENT, event);
        // Returns the new row id, or -1 if the insert fails.
        return database.insert(TABLE_NAME, null, values);
    }

    public long deleteHolidays(int year){
        String[] selectionArgs = { String.valueOf(year) };
        // Returns how many rows were removed, which is 0 when the year has none.
        return database.delete(TABLE_NAME,COLUMN_YEAR + "=?",selectionArgs);
    }

    public ArrayList<Holiday> getAllByYearAndMonth(int year, int month) {
        ArrayList<Holiday> list = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + COLUMN_YEAR + "=" + year +
                " AND " + COLUMN_MONTH + "=" + month +
                " ORDER BY " + COLUMN_DATE;
        // The query matches one year and month and sorts by DATE, so holidays come back in day
        // order. A month with no rows yields an empty list, never null.
        Cursor c = database.rawQuery(query,null);
        if(c != null){
            while (c.moveToNext()){
                Holiday holiday = new Holiday();
                // Indexes 0 to 4 follow the column order of CREATE: ID, YEAR, MONTH, DATE, EVENT.
                holiday.id = c.getLong(0);
                holiday.year = c.getInt(1);
                holiday.month = c.getInt(2);
                holiday.date = c.getInt(3);
                holiday.event = c.getString(4);
                list.add(holiday);
            }
            c.close();
        }
        return list;
    }


    public static final class Holiday {
        public long id;
        public int year;
        public int month;
        public int date;
        public String event;
    }
}
