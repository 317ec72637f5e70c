/*
 * Keeps scheduled notifications in one SQLite table whose columns hold the note text, a
 * millisecond timestamp, an active flag, an icon, a repeat type, and the day, month and year split
 * out of the timestamp. After construction open() must run once, because every method uses the
 * database handle it sets. Rows are written either from loose values, where the day fields are
 * computed, or from a Notification object copied field by field. They are read back into
 * Notification objects by active flag, by ID, or by year and month.
 */
package com.cynono.pakistancalendar.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Calendar;

public class NotificationTable {

    public static final String TABLE_NAME = "notification";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_NOTE = "NOTE";
    public static final String COLUMN_DATETIME = "DATETIME";
    public static final String COLUMN_NOTIFICATION = "NOTIFICATION";
    public static final String COLUMN_ICON = "ICON";
    public static final String COLUMN_NOT_TYPE = "NOT_TYPE";
    public static final String COLUMN_MONTH = "MONTH";
    public static final String COLUMN_YEAR = "YEAR";
    public static final String COLUMN_DATE = "DATE";
    public static final String COLUMN_NAME = "NAME";

    public static final String CREATE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + "(" +
            COLUMN_ID + " integer primary key autoincrement," +
            COLUMN_NOTE + " text, " +
            COLUMN_DATETIME + " integer not null," +
            COLUMN_NOTIFICATION + " integer not null," +
            COLUMN_ICON + " integer not null," +
            COLUMN_NOT_TYPE + " integer not null, " +
            COLUMN_MONTH + " integer not null, " +
            COLUMN_YEAR + " integer not null, " +
            COLUMN_DATE + " integer not null, " +
            COLUMN_NAME + " text);";

    /**
     * Null until open(); inserts, updates, queries and deletes all go through it.
     */
    private SQLiteDatabase database;
    private DBOpenHelper dbHelper;

    /**
     * The stored NOT_TYPE column is a plain int holding these ordinals, as the notes calendar saves
     * them, so reordering the constants changes what existing rows mean.
     */
    public enum NOT_TYPE {
        SINGLE, DAILY, WEEKLY, MONTHLY, YEARLY
    }

    public NotificationTable(DBOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public void open() throws SQLiteException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * MONTH (0-based), YEAR and DATE, declared not null, are taken from datetime; NAME stays unset.
     */
    public long insertNotification(String note, long datetime, int notification, int notType, int icon) {

        // Calendar.getInstance uses the device's default time zone, so the same timestamp can fall
        // on a different day in another zone; a timestamp on the 15th of March stores MONTH 2 and
        // DATE 15, along with that timestamp's year.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NOTE, note);
        values.put(COLUMN_DATETIME, datetime);
        values.put(COLUMN_NOTIFICATION, notification);
        values.put(COLUMN_ICON, icon);
        values.put(COLUMN_NOT_TYPE, notType);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datetime);
        values.put(COLUMN_MONTH, calendar.get(Calendar.MONTH));
        values.put(COLUMN_YEAR, calendar.get(Calendar.YEAR));
        values.put(COLUMN_DATE, calendar.get(Calendar.DAY_OF_MONTH));
        // Returns the new row ID, or -1 if the insert fails.
        return database.insert(TABLE_NAME, null, values);
    }

    /**
     * Writes every column from the object, NAME included, but not its id; the database assigns a
     * fresh ID, so inserting the same object twice gives two rows.
     */
    public long insertNotification(Notification notification) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_NOTE, notification.note);
        values.put(COLUMN_DATETIME, notification.datetime);
        values.put(COLUMN_NOTIFICATION, notification.notification);
        values.put(COLUMN_ICON, notification.icon);
        values.put(COLUMN_NOT_TYPE, notification.not_type);
        values.put(COLUMN_MONTH, notification.month);
        values.put(COLUMN_YEAR, notification.year);
        values.put(COLUMN_DATE, notification.date);
        values.put(COLUMN_NAME, notification.name);

        return database.insert(TABLE_NAME, null, values);
    }

    /**
     * Overwrites every column except ID in the row with the given id, so any field left at its
     * default in the object replaces the stored value; returns the count of rows changed, 0 when
     * the id is absent.
     */
    public long updateById(long id, Notification notification) {

        ContentValues values = new ContentValues();
        values.put(COLUMN_DATE, notification.date);
        values.put(COLUMN_YEAR, notification.year);
        values.put(COLUMN_MONTH, notification.month);
        values.put(COLUMN_NOT_TYPE, notification.not_type);
        values.put(COLUMN_ICON, notification.icon);
        values.put(COLUMN_DATETIME, notification.datetime);
        values.put(COLUMN_NOTIFICATION, notification.notification);
        values.put(COLUMN_NOTE, notification.note);
        values.put(COLUMN_NAME, notification.name);

        return database.update(TABLE_NAME, values, COLUMN_ID + "=" + id, null);

    }

    public ArrayList<Notification> getAllActive() {
        ArrayList<Notification> list = new ArrayList<>();
        // Only rows whose NOTIFICATION flag equals exactly 1 are returned; any other value is
        // treated as inactive here.
        String query = "SELECT * FROM notification WHERE NOTIFICATION=1";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Notification notification = new Notification();
                // Indexes follow the column order in CREATE, from 0 ID through 9 NAME; the three
                // readers in this class repeat the same mapping, so a schema change must update
                // all of them.
                notification.id = cursor.getInt(0);
                notification.note = cursor.getString(1);
                notification.datetime = cursor.getLong(2);
                notification.notification = cursor.getInt(3);
                notification.icon = cursor.getInt(4);
                notification.not_type = cursor.getInt(5);
                notification.month = cursor.getInt(6);
                notification.year = cursor.getInt(7);
                notification.date = cursor.getInt(8);
                notification.name = cursor.getString(9);
                list.add(notification);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Returns null when no row has the ID; only the first matching row is read.
     */
    public Notification getNotificationById(long ID) {
        Notification notification = null;
        String query = "SELECT * FROM notification WHERE ID=" + ID;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null && cursor.moveToNext()) {
            notification = new Notification();
            notification.id = cursor.getInt(0);
            notification.note = cursor.getString(1);
            notification.datetime = cursor.getLong(2);
            notification.notification = cursor.getInt(3);
            notification.icon = cursor.getInt(4);
            notification.not_type = cursor.getInt(5);
            notification.month = cursor.getInt(6);
            notification.year = cursor.getInt(7);
            notification.date = cursor.getInt(8);
            notification.name = cursor.getString(9);

        }
        if (cursor != null) {
            cursor.close();
        }

        return notification;
    }


    public ArrayList<Notification> getAllByYearMonth(int year, int month) {
        ArrayList<Notification> list = new ArrayList<>();
        // month must be 0-based, matching what insertNotification stores from Calendar.MONTH, for
        // example 2 for March.
        String query = "SELECT * FROM notification WHERE MONTH=" + month + " AND YEAR=" + year;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Notification notification = new Notification();
                notification.id = cursor.getInt(0);
                notification.note = cursor.getString(1);
                notification.datetime = cursor.getLong(2);
                notification.notification = cursor.getInt(3);
                notification.icon = cursor.getInt(4);
                notification.not_type = cursor.getInt(5);
                notification.month = cursor.getInt(6);
                notification.year = cursor.getInt(7);
                notification.date = cursor.getInt(8);
                notification.name = cursor.getString(9);
                list.add(notification);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Plain mirror of one row; the int and long fields default to 0 and the strings to null until
     * a cursor or a caller fills them.
     */
    public static class Notification {
        public long id;
        public String note;
        public long datetime;
        public int notification;
        public int icon;
        public int not_type;
        public int month;
        public int year;
        public int date;
        public String name;

    }

    /**
     * Returns the number of rows deleted, which is 0 when the ID is not present.
     */
    public long deleteNotification(long ID) {
        return database.delete(TABLE_NAME, COLUMN_ID + "=" + ID, null);
    }


}
