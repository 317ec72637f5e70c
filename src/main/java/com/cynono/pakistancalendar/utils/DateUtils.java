/*
 * Date helpers for a month grid. getElementDate and getElementDate2 turn a cell position into a
 * day of the previous, current or next month, with its weekday, and getElementDate also lays a
 * two-month Hijri span over the current month's days. The other methods count whole days between
 * dates and format dates with SimpleDateFormat. They also map numbers to English weekday, month
 * and Hijri month names, with weekdays numbered 1 to 7 and months 0 to 11 as in Calendar.
 */
package com.cynono.pakistancalendar.utils;

import android.util.Log;

import com.cynono.pakistancalendar.R;
import com.cynono.pakistancalendar.database.HijriyahTable;
import com.cynono.pakistancalendar.home.ElementDate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils {
	
	/**
	 * Gets Instance of ElementDate from a given date by calculating the status, and sub-date
	 * 
	 * @param currentMonth
	 * @param currentYear
	 * @param day
	 * @param offset
	 * @param daysInMonth
	 * @param daysInPrevMonth
	 * @param hijriyah
	 * @return
	 */
	public static ElementDate getElementDate (int currentMonth, int currentYear, int day, int offset, int daysInMonth, int daysInPrevMonth, HijriyahTable.Hijriyah hijriyah) {
		
		ElementDate elementDate = new ElementDate ();
		
		//Calculate prev and next Month
		if (currentMonth == 11) {
			
			// Months are 0-based as in Calendar, so December (11) wraps forward to 0 and January
			// (0) wraps back to 11.
			elementDate.nextMonth = 0;
			elementDate.prevMonth = currentMonth - 1;
			
		} else if (currentMonth == 0) {
			
			elementDate.nextMonth = currentMonth + 1;
			elementDate.prevMonth = 11;
			
		} else {
			
			elementDate.nextMonth = currentMonth + 1;
			elementDate.prevMonth = currentMonth - 1;
		}
		
		//Calculate Date
		if (day >= offset) {
			
			// Positions up to and including day belong to the previous month, counted back from
			// its last day: with day 3 and daysInPrevMonth 31, offsets 0 to 3 give 28, 29, 30, 31.
			// January's previous month is December of the year before.
			elementDate.status = ElementDate.STATUS.PREVIOUS;
			elementDate.dayOfMonth = daysInPrevMonth - day + offset;
			
			if (currentMonth == 0) {
				
				elementDate.month = 11;
				elementDate.year = currentYear - 1;
				
			} else {
				
				elementDate.month = currentMonth - 1;
				elementDate.year = currentYear;
			}
			
		} else {
			
			// Positions past day plus daysInMonth spill into the next month: with day 3 and
			// daysInMonth 30, offset 34 gives day 1 and offset 35 gives day 2. December rolls into
			// January of the following year.
			if (offset > day + daysInMonth) {
				
				elementDate.status = ElementDate.STATUS.NEXT;
				elementDate.dayOfMonth = offset - daysInMonth - day;
				
				if (currentMonth == 11) {
					
					elementDate.month = 0;
					elementDate.year = currentYear + 1;
					
				} else {
					
					elementDate.month = currentMonth + 1;
					elementDate.year = currentYear;
				}
				
			} else {
				
				// Positions in between are the current month, so with day 3, offset 4 is day 1 and
				// offset 33 is day 30.
				elementDate.status = ElementDate.STATUS.CURRENT;
				elementDate.dayOfMonth = offset - day;
				elementDate.month = currentMonth;
				elementDate.year = currentYear;
			}
		}
		
		// Only year, month and date are set on a Calendar that holds the current time. DAY_OF_WEEK
		// then gives 1 for Sunday through 7 for Saturday, the numbering that getDayName and
		// getFullDayName expect.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, elementDate.year);
		calendar.set(Calendar.MONTH, elementDate.month);
		calendar.set(Calendar.DATE, elementDate.dayOfMonth);
		
		elementDate.dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		
		// Hijri day and month are filled only for CURRENT cells; other cells keep just h_year from
		// the record.
		if (hijriyah != null) {
			try {
				elementDate.h_year = hijriyah.h_year;
				// start and end are each read as "low-high,month,year", and a part that does not
				// split into three comma fields is skipped.
				String[] splitOne = hijriyah.start.split(",");
				String[] splitTwo;
				int accum = 0;
				if (splitOne.length == 3) {
					int hMonth = Integer.valueOf(splitOne[1]);
					if (splitOne[0] != null) {
						splitTwo = splitOne[0].split("-");
						int low = Integer.valueOf(splitTwo[0]);
						int high = Integer.valueOf(splitTwo[1]);
						// The start range covers current-month days 1 to high minus low plus 1, so
						// accum is the first day of the end range: for a range of 20-29, days 1 to
						// 10 map to Hijri days 20 to 29 and accum becomes 11.
						accum = high - low + 2;
						if (elementDate.status == ElementDate.STATUS.CURRENT) {
							int imposedDay = 1;
							// imposedDay counts current-month days from 1 alongside the Hijri day
							// i, so day d gets Hijri day low plus d minus 1 and the blue color
							// resource.
							for (int i = low; i <= high; i++) {
								if (imposedDay == elementDate.dayOfMonth) {
									elementDate.h_date = i;
									elementDate.h_month = hMonth;
									elementDate.h_year = Integer.valueOf(splitOne[2]);
									elementDate.color = R.color.blue;
								}
								imposedDay++;
							}
						}
					}
				}
				// The end range continues the count from accum, starting at Hijri day 1: with
				// accum 11 and a high of 20, days 11 to 30 get Hijri days 1 to 20 and the
				// orange_fruit color.
				splitOne = hijriyah.end.split(",");
				if (splitOne.length == 3) {
					int hMonth = Integer.valueOf(splitOne[1]);
					if (splitOne[0] != null) {
						splitTwo = splitOne[0].split("-");
						// The range start is only validated; the second month is counted from day 1
						Integer.valueOf(splitTwo[0]);
						int high = Integer.valueOf(splitTwo[1]);
						if (elementDate.status == ElementDate.STATUS.CURRENT) {
							for (int i = 1; i <= high; i++) {
								if (accum == elementDate.dayOfMonth) {
									elementDate.h_date = i;
									elementDate.h_month = hMonth;
									elementDate.h_year = Integer.valueOf(splitOne[2]);
									elementDate.color = R.color.orange_fruit;
								}
								accum++;
							}
						}
					}
				}
			} catch (Exception e) {
				// A parse failure, such as a non-numeric field or a range with no hyphen, is
				// logged. Fields set before the failure stay as they are, and the Gregorian part
				// of the result is still returned.
				e.printStackTrace();
				Log.e(DateUtils.class.getName(), "Hijriyah parsing error");
			}
		}
		
		return elementDate;
	}
	
	/**
	 * Gets total count of days between the given two dates
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static long getDaysBetween (Date startDate, Date endDate){
		
		// toDays truncates the millisecond difference toward zero, so 47 hours count as 1 day, and
		// an end before the start gives zero or a negative count.
		long difference = endDate.getTime() - startDate.getTime();
		
		return TimeUnit.MILLISECONDS.toDays(difference);
	}
	
	/**
	 * Get the date string in the given SimpleDateFormat pattern
	 * @param date
	 * @param stringFormat
	 * @return
	 */
	public static String getDateFormat (Date date, String stringFormat) {
		
		// The formatter uses the default locale and time zone, and a new one is made for each
		// call, so no instance is shared between callers. An invalid pattern makes the constructor
		// throw IllegalArgumentException.
		SimpleDateFormat outputFormat = new SimpleDateFormat(stringFormat);
		
		return outputFormat.format(date);
	}
	
	/**
	 * Get the date string in format MM/dd/yyyy HH:mm:ss (in 24 hours format)
	 * @param date
	 * @return
	 */
	public static String getDateFormat (Date date) {
		
		// HH is the 0-23 hour, so an afternoon time prints as, for example, 14:05:09.
		return getDateFormat(date, "MM/dd/yyyy HH:mm:ss");
	}
	
	/**
	 * Gets Instance of ElementDate from a given date by calculating the status, and sub-date
	 * 
	 * @param currentMonth
	 * @param currentYear
	 * @param day
	 * @param offset
	 * @param daysInMonth
	 * @param daysInPrevMonth
	 * @return
	 */
	public static ElementDate getElementDate2 (int currentMonth, int currentYear, int day, int offset, int daysInMonth, int daysInPrevMonth) {
		
		// Same grid mapping and weekday lookup as getElementDate but with no Hijri overlay, so the
		// Hijri fields keep whatever values a new ElementDate has.
		ElementDate elementDate = new ElementDate ();
		
		//Calculate prev and next Month
		if (currentMonth == 11) {
			
			elementDate.nextMonth = 0;
			elementDate.prevMonth = currentMonth - 1;
			
		} else if (currentMonth == 0) {
			
			elementDate.nextMonth = currentMonth + 1;
			elementDate.prevMonth = 11;
			
		} else {
			
			elementDate.nextMonth = currentMonth + 1;
			elementDate.prevMonth = currentMonth - 1;
		}
		
		//Calculate Date
		if (day >= offset) {
			
			elementDate.status = ElementDate.STATUS.PREVIOUS;
			elementDate.dayOfMonth = daysInPrevMonth - day + offset;
			
			if (currentMonth == 0) {
				
				elementDate.month = 11;
				elementDate.year = currentYear - 1;
				
			} else {
				
				elementDate.month = currentMonth - 1;
				elementDate.year = currentYear;
			}
			
		} else {
			
			if (offset > day + daysInMonth) {
				
				elementDate.status = ElementDate.STATUS.NEXT;
				elementDate.dayOfMonth = offset - daysInMonth - day;
				
				if (currentMonth == 11) {
					
					elementDate.month = 0;
					elementDate.year = currentYear + 1;
					
				} else {
					
					elementDate.month = currentMonth + 1;
					elementDate.year = currentYear;
				}
				
			} else {
				
				elementDate.status = ElementDate.STATUS.CURRENT;
				elementDate.dayOfMonth = offset - day;
				elementDate.month = currentMonth;
				elementDate.year = currentYear;
			}
		}
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, elementDate.year);
		calendar.set(Calendar.MONTH, elementDate.month);
		calendar.set(Calendar.DATE, elementDate.dayOfMonth);
		
		elementDate.dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		
		return elementDate;
	}
	
	/**
	 * Gets the Abbreviated Name of day from the day position in week
	 * @param position
	 * @return
	 */
	public static String getDayName (int position) {
		
		String name;
		
		// Positions follow Calendar.DAY_OF_WEEK, where 1 is Sunday; any value outside 1 to 7
		// returns an empty string.
		switch (position) {
		
		case 1:
			
			name = "Sun";
			break;
		
		case 2:
			
			name = "Mon";
			break;
		
		case 3:
			
			name = "Tue";
			break;
		
		case 4:
			
			name = "Wed";
			break;
		
		case 5:
			
			name = "Thu";
			break;
		
		case 6:
			
			name = "Fri";
			break;
		
		case 7:
			
			name = "Sat";
			break;
		
		default:
			
			name = "";
			break;
		}
		
		return name;
	}
	
	/**
	 * Gets the Full Name of day from the day position in week
	 * @param position
	 * @return
	 */
	public static String getFullDayName (int position) {
		
		String name;
		
		// Same 1-to-7 numbering as getDayName but with full names; other values give an empty
		// string.
		switch (position) {
		
		case 1:
			
			name = "Sunday";
			break;
		
		case 2:
			
			name = "Monday";
			break;
		
		case 3:
			
			name = "Tuesday";
			break;
		
		case 4:
			
			name = "Wednesday";
			break;
		
		case 5:
			
			name = "Thursday";
			break;
		
		case 6:
			
			name = "Friday";
			break;
		
		case 7:
			
			name = "Saturday";
			break;
		
		default:
			
			name = "";
			break;
		}
		
		return name;
	}
	
	/**
	 * Get the Month Name from month position in year
	 * @param position
	 * @return
	 */
	public static String getMonthName (int position) {
		
		String name;
		
		// Positions follow Calendar.MONTH, where 0 is January; values outside 0 to 11 give an
		// empty string.
		switch (position) {
		
		case 0:
			
			name = "January";
			break;
		
		case 1:
			
			name = "February";
			break;
		
		case 2:
			
			name = "March";
			break;
		
		case 3:
			
			name = "April";
			break;
		
		case 4:
			
			name = "May";
			break;
		
		case 5:
			
			name = "June";
			break;
		
		case 6:
			
			name = "July";
			break;
		
		case 7:
			
			name = "August";
			break;
		
		case 8:
			
			name = "September";
			break;
		
		case 9:
			
			name = "October";
			break;
		
		case 10:
			
			name = "November";
			break;
		
		case 11:
			
			name = "December";
			break;
		
		default:
			
			name = "";
			break;
		}
		
		return name;
	}
	
	/**
	 * Get the Islamic Hijriyah Month Name from month position in year
	 * @param position
	 * @return
	 */
	public static String getHijriyahName (int position) {
		
		String name;
		
		// Positions 0 to 11 run from Muharram to Dhū al-Ḥijjah; other values give an empty string.
		switch (position) {
		
		case 0:
			
			name = "Muharram";
			break;
		
		case 1:
			
			name = "Safar";
			break;
		
		case 2:
			
			name = "Rab\u012b\u2018 al-awwal";
			break;
		
		case 3:
			
			name = "Rab\u012b\u2018 ath-th\u0101n\u012b";
			break;
		
		case 4:
			
			name = "Jum\u0101d\u00e1 al-\u016bl\u00e1";
			break;
		
		case 5:
			
			name = "Jum\u0101d\u00e1 al-\u0101khirah";
			break;
		
		case 6:
			
			name = "Rajab";
			break;
		
		case 7:
			
			name = "Sha\u2018b\u0101n";
			break;
		
		case 8:
			
			name = "Rama\u1e0d\u0101n";
			break;
		
		case 9:
			
			name = "Shaww\u0101l";
			break;
		
		case 10:
			
			name = "Dh\u016b al-Qa\u2018dah";
			break;
		
		case 11:
			
			name = "Dh\u016b al-\u1e24ijjah";
			break;
		
		default:
			
			name = "";
			break;
		}
		
		return name;
	}
	
}
