/*
 * Holds the data for one calendar cell. The -1 defaults mark unset fields, status tells whether
 * the cell belongs to the shown month or spills over from the previous or next one, and daystatus
 * stays NORMAL until a holiday match changes it.
 */
package com.cynono.pakistancalendar.home;

public class ElementDate {
    public int index;
    public int month = -1;
    public int prevMonth = -1;
    public int nextMonth = -1;
    public int year = -1;
    public int dayOfMonth = -1;
    public int dayOfWeek = -1;
    public int h_date = -1;
    public int h_month = -1;
    public int h_year = -1;
    public boolean discount = false;
    public String discountName = "";

    public long notificationID = -1;
    public int color = -1;

    public boolean isToday;
    public DAYSTATUS daystatus = DAYSTATUS.NORMAL;

    public String dayEventName;

    public STATUS status;

    public enum STATUS{
        CURRENT,NEXT,PREVIOUS
    };
    public enum DAYSTATUS {
        HOLIDAY,HISTORY,NORMAL
    };
}
