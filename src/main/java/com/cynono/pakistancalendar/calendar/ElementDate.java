/*
 * Mutable holder for one calendar cell: its date fields, h_date, h_month and h_year, which month
 * the cell belongs to, its holiday or history status with the event name, and a linked
 * notification id. A value of -1 marks a number that is not set.
 */
package com.cynono.pakistancalendar.calendar;

import android.graphics.Color;

public class ElementDate {

    public long notificationID = -1;

    public enum STATUS {
        CURRENT, NEXT, PREVIOUS
    }
    public enum DAYSTATUS {
        HOLIDAY, HISTORY, NORMAL
    }

    public STATUS status;
    public int color = Color.WHITE;
    public int month = -1;
    public int prevMonth = -1;
    public int nextMonth = -1;
    public int year = -1;
    public int dayOfMonth = -1;
    public int dayOfWeek = -1;
    public int index;
    public DAYSTATUS daystatus = DAYSTATUS.NORMAL;
    public String dayEventName;
    public int h_date = -1;
    public int h_month = -1;
    public int h_year = -1;
    public boolean isToday;
}
