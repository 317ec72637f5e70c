/*
 * Stores per-day notes in one SQLite table. A caller creates the table from CREATE, constructs
 * NotesTable with a DBOpenHelper and must call open() before any other method, because every query
 * uses the database field that open() fills with a writable handle. Notes are inserted and deleted
 * by row, and are read back or counted by the day, month and year they were saved under, with each
 * row mapped to a Note.
 */
package com.cynono.pakistancalendar.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;

import com.cynono.pakistancalendar.Callback;

import java.util.ArrayList;

public class NotesTable {

    public static final String TABLE_NAME = "kalnotes";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_NOTES = "NOTES";
    public static final String COLUMN_DATETIME = "DATETIME";
    public static final String COLUMN_DATE = "DATE";
    public static final String COLUMN_MONTH = "MONTH";
    public static final String COLUMN_YEAR = "YEAR";

    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + "(" +
            COLUMN_ID + " integer primary key autoincrement," +
            COLUMN_NOTES + " text, " +
            COLUMN_DATETIME + " integer not null," +
            COLUMN_DATE + " integer not null," +
            COLUMN_MONTH + " integer not null," +
            COLUMN_YEAR + " integer not null);";


    /**
     * Null until open() runs; every query method dereferences it.
     */
    private SQLiteDatabase database;
    private DBOpenHelper dbHelper;

    public NotesTable(DBOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void open() throws SQLiteException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the new row ID from SQLiteDatabase.insert, or -1 when the insert fails; ID is not
     * written here, so the table's autoincrement assigns it.
     */
    public long insertNote(String note, long datetime, int date, int month, int year) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_NOTES, note);
        values.put(COLUMN_DATE, date);
        values.put(COLUMN_DATETIME, datetime);
        values.put(COLUMN_MONTH, month);
        values.put(COLUMN_YEAR, year);
        return database.insert(TABLE_NAME, null, values);
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has that ID.
     */
    public long deleteNote(long ID) {
        return database.delete(TABLE_NAME, COLUMN_ID + "=" + ID, null);
    }

    /**
     * The values are concatenated into the SQL as ints, so no quoting is needed. An unmatched date
     * gives an empty list, never null.
     */
    public ArrayList<Note> getByDate(int date, int month, int year) {
        ArrayList<Note> list = new ArrayList<>();
        String query = "SELECT * FROM " +
                TABLE_NAME + " WHERE " +
                COLUMN_MONTH + "=" + month + " AND " +
                COLUMN_DATE + "=" + date + " AND " +
                COLUMN_YEAR + "=" + year;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Note note = new Note();
                // Column indexes follow the order in CREATE: 0 ID, 1 NOTES, 2 DATETIME, 3 DATE, 4
                // MONTH, 5 YEAR.
                note.ID = cursor.getInt(0);
                note.date = cursor.getInt(3);
                note.note = cursor.getString(1);
                note.month = cursor.getInt(4);
                note.year = cursor.getInt(5);
                note.datetime = cursor.getLong(2);
                list.add(note);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Uses the same day, month and year match as getByDate but returns only the row count, which
     * is 0 for a day with no notes.
     */
    public long getNotesCount(int date, int month, int year) {

        return DatabaseUtils.queryNumEntries(database, TABLE_NAME, "DATE=" + date + " AND MONTH=" + month + " AND YEAR=" + year);

    }

    public static class Note {
        public long ID;
        public String note;
        public int date;
        public int month;
        public int year;
        public long datetime;

        /**
         * Marked transient, so Java serialization of a Note skips both listener fields.
         */
        public transient Callback<Note> onDeleteCallback;
        /**
         * Ready-made click listener for a delete control: it passes this Note to onDeleteCallback,
         * and does nothing while no callback is set.
         */
        public transient View.OnClickListener onDeleteClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteCallback != null) {
                    onDeleteCallback.run(Note.this);
                }
            }
        };
    }
}
