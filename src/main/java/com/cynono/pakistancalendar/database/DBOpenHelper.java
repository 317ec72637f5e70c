/*
 * Owns the app's single database and its schema. First creation builds the holiday, historyday,
 * hijriyah, kalnotes and notification tables, and the table classes open the shared instance
 * returned by getInstance.
 */
package com.cynono.pakistancalendar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "PAKISTAN_CALENDAR_DB";
    public static final int DATABASE_VERSION = 3;

    private static DBOpenHelper sInstance;

    /**
     * Keeps the first context it receives, although the public constructor still allows separate
     * helpers to be built.
     */
    public static DBOpenHelper getInstance(Context context){
        if(sInstance == null){
            sInstance = new DBOpenHelper(context);
        }
        return sInstance;
    }

    public DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(HolidayTable.CREATE);
        sqLiteDatabase.execSQL(HistoryDayTable.CREATE);
        sqLiteDatabase.execSQL(HijriyahTable.CREATE);
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS kalnotes(ID integer primary key autoincrement,NOTES text, DATETIME integer not null,DATE integer not null,MONTH integer not null,YEAR integer not null);");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS notification(ID integer primary key autoincrement,NOTE text, DATETIME integer not null,NOTIFICATION integer not null,ICON integer not null,NOT_TYPE integer not null, MONTH integer not null, YEAR integer not null, DATE integer not null, NAME text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int older, int newer) {
        // Only an upgrade from version 2 does any work. It drops holiday and historyday and reruns
        // onCreate, whose IF NOT EXISTS rebuilds those two tables empty while the other three
        // tables and their rows stay untouched. An upgrade from any other old version changes
        // nothing.
        switch (older){
            case 2:
                sqLiteDatabase.execSQL(HolidayTable.DELETE_ENTRIES);
                sqLiteDatabase.execSQL(HistoryDayTable.DELETE_ENTRIES);
                onCreate(sqLiteDatabase);
                break;
        }

    }
}
