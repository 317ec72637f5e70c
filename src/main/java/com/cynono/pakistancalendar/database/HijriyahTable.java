/*
 * Data access for the hijriyah table, which links a Gregorian YEAR and MONTH to an H_YEAR and to
 * START and END text. open() must be called first, because every query uses the database field
 * that open() fills. Lookups return either all matching rows or only the first one, as Hijriyah
 * objects.
 */
package com.cynono.pakistancalendar.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class HijriyahTable {

    public static final String TABLE_NAME = "hijriyah";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_YEAR = "YEAR";
    public static final String COLUMN_H_YEAR = "H_YEAR";
    public static final String COLUMN_MONTH = "MONTH";
    public static final String COLUMN_END = "END";
    public static final String COLUMN_START = "START";

    /**
     * The cursor reads below use fixed indexes that follow this column order: 0 ID, 1 YEAR, 2
     * H_YEAR, 3 MONTH, 4 END, 5 START. Reordering the columns here breaks those reads.
     */
    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
            COLUMN_ID + " integer primary key autoincrement," +
            COLUMN_YEAR + " integer not null, " +
            COLUMN_H_YEAR + " integer not null, " +
            COLUMN_MONTH + " text, " +
            COLUMN_END + " text, " +
            COLUMN_START + " text);";

    public static final String DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;


    private SQLiteDatabase database;
    private DBOpenHelper dbHelper;

    public HijriyahTable(DBOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void open() throws SQLiteException{
        database = dbHelper.getWritableDatabase();
    }


    public long insertHijriyah(int month, int year, long hYear, String start, String end){
        ContentValues values = new ContentValues();
        // MONTH has text affinity, so the int is stored as text such as '3'. The queries' MONTH=3
        // conditions still match because SQLite applies that affinity to the literal, and getInt
        // reads the value back as 3.
        values.put(COLUMN_MONTH, month);
        values.put(COLUMN_YEAR, year);
        values.put(COLUMN_H_YEAR, hYear);
        values.put(COLUMN_START, start);
        values.put(COLUMN_END, end);
        // Returns the new row id, or -1 if the insert fails.
        return database.insert(TABLE_NAME,null,values);
    }

    public boolean isYearExists(int year){
        // True when at least one row has this Gregorian year, whatever its month.
        return DatabaseUtils.queryNumEntries(database,TABLE_NAME,COLUMN_YEAR + "=" + year) > 0;
    }

    public ArrayList<Hijriyah> getAllByYearAndMonth(int year, int month) {
        ArrayList<Hijriyah> list = new ArrayList<>();
        String query = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + COLUMN_YEAR + "=" + year +
                " AND " + COLUMN_MONTH + "=" + month;
        Cursor c = database.rawQuery(query,null);
        if(c != null){
            while (c.moveToNext()){
                Hijriyah hijriyah = new Hijriyah();
                hijriyah.id = c.getLong(0);
                hijriyah.year = c.getInt(1);
                // Index 3 is MONTH and index 2 is H_YEAR, so the reads run out of field order but
                // match the schema; END and START likewise sit at indexes 4 and 5.
                hijriyah.month = c.getInt(3);
                hijriyah.h_year = c.getInt(2);
                hijriyah.end = c.getString(4);
                hijriyah.start = c.getString(5);
                list.add(hijriyah);
            }
            c.close();
        }
        return list;
    }

    /**
     * Returns null when no row matches; if several rows match, only the first in cursor order is
     * used.
     */
    public Hijriyah getByYearMonth(int year, int month) {
        Hijriyah hijriyah = null;
        String query = "SELECT * FROM " + TABLE_NAME +
                " WHERE " + COLUMN_YEAR + "=" + year +
                " AND " + COLUMN_MONTH + "=" + month;
        Cursor c = database.rawQuery(query,null);
        if(c != null && c.moveToFirst()){
            hijriyah = new Hijriyah();
            hijriyah.id = c.getLong(0);
            hijriyah.year = c.getInt(1);
            hijriyah.month = c.getInt(3);
            hijriyah.h_year = c.getInt(2);
            hijriyah.end = c.getString(4);
            hijriyah.start = c.getString(5);
        }
        if (c != null) {
            c.close();
        }
        return hijriyah;
    }


    public static class Hijriyah {
        public long id;
        public int year;
        public int month;
        public int h_year;
        public String start;
        public String end;

    }
}
