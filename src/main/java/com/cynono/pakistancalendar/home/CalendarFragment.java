/*
 * Shows one month per pager page, chosen by the page's offset from the middle page, with holidays
 * marked and a bottom sheet of online events for today. onCreate reads the page arguments, loads
 * the fonts, works out the month and year and loads that month's holidays; onCreateView needs all
 * of these, so onCreate must run first. onCreateView fills a 7-row table through populateCalendar,
 * which sets the month lengths, first weekday and cell counter that createRow reads. It then lists
 * the holidays as text and wires the bottom sheet button, whose expansion fetches today's
 * Firestore document and shows its strings.
 */
package com.cynono.pakistancalendar.home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cynono.pakistancalendar.R;
import com.cynono.pakistancalendar.database.DBOpenHelper;
import com.cynono.pakistancalendar.database.HolidayTable;
import com.cynono.pakistancalendar.ui.CustomTypeFaceSpan;
import com.cynono.pakistancalendar.utils.DateUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarFragment extends android.support.v4.app.Fragment {

    private Typeface mCenturyGothic;
    private Typeface mCenturyGothicBold;
    private Typeface mHumans;
    private Typeface mDriveTru;
    private Typeface mBeautySchoolDropout;
    private Typeface mAzonix;
    private HolidayTable mHolidayTable;
    /**
     * Running cell number across the six week rows; populateCalendar resets it and createRow
     * advances it from 1 to 42.
     */
    private int mIndex = 0;
    public int mCurrentMonth = 0;
    public int mCurrentYear = 0;
    private int position;
    private int numOfPages;
    private Calendar today;
    /**
     * Firestore document key built from today as year_month_day with a 0-based month, so the 15th
     * of March gives <year>_2_15.
     */
    private String document;
    private Button mBtnCurrentDate;
    private DecimalFormat mDecimalFormat;
    private LinearLayout mBottomSheet;
    private BottomSheetBehavior mBottomSheetBehavior;
    private LinearLayout layoutEvents;

    /**
     * Set by populateCalendar for the shown month and read by createRow for each cell, so
     * createRow is only valid after populateCalendar has run.
     */
    private int mDaysInMonth;
    private int mDaysInPrevMonth;
    private int mWeekDay;

    /**
     * The arguments travel in the Bundle so the platform can recreate the fragment with them;
     * onCreate reads them back.
     */
    public static CalendarFragment newInstance(int position, int totalCount) {
        CalendarFragment f = new CalendarFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        b.putInt("num_of_pages", totalCount);
        f.setArguments(b);
        return f;
    }

    private ArrayList<HolidayTable.Holiday> mHolidays = new ArrayList<>();
    /**
     * Non-leap month lengths indexed by 0-based month; populateCalendar adds the leap day to
     * February.
     */
    public final int[] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        today = Calendar.getInstance();
        document = today.get(Calendar.YEAR) + "_" + today.get(Calendar.MONTH) + "_" + today.get(Calendar.DAY_OF_MONTH);
        // Pads holiday days to two digits, so day 5 prints as 05, and shows no decimal separator
        // when there is no fraction.
        mDecimalFormat = new DecimalFormat("#00.###");
        mDecimalFormat.setDecimalSeparatorAlwaysShown(false);
        Bundle b = getArguments();
        position = b.getInt("position");
        numOfPages = b.getInt("num_of_pages");
        mCenturyGothic = ResourcesCompat.getFont(getActivity(), R.font.century_gothic);
        mHumans = ResourcesCompat.getFont(getActivity(), R.font.hum521lt);
        mDriveTru = ResourcesCompat.getFont(getActivity(), R.font.drive_tru);
        mBeautySchoolDropout = ResourcesCompat.getFont(getActivity(), R.font.beauty_school_dropout);
        mAzonix = ResourcesCompat.getFont(getActivity(), R.font.azonix);
        mCenturyGothicBold = ResourcesCompat.getFont(getActivity(), R.font.century_gothic_bold);
        // Needs numOfPages, set just above, because the month offset is measured from its
        // midpoint.
        initData(position);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_table2, container, false);
        TableLayout tableLayout = view.findViewById(R.id.tableLayout);
        TextView txtMonth = view.findViewById(R.id.txtMonth);
        TextView txtYear = view.findViewById(R.id.txtYear);
        mBottomSheet = view.findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws unless the sheet is a child of a CoordinatorLayout and
        // has a bottom sheet behavior set in the layout.
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        mBtnCurrentDate = mBottomSheet.findViewById(R.id.btnCurrentDate);
        layoutEvents = mBottomSheet.findViewById(R.id.layoutEvents);
        layoutEvents.setPadding(20, 20, 20, 20);
        layoutEvents.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.semi_black));

        mBtnCurrentDate.setTypeface(mCenturyGothicBold);

        txtMonth.setTypeface(mHumans);
        txtYear.setTypeface(mHumans);
        TextView textHoliday = view.findViewById(R.id.textHoliday);
        textHoliday.setTypeface(mHumans);
        txtMonth.setText(DateUtils.getMonthName(mCurrentMonth));
        txtYear.setText(String.valueOf(mCurrentYear));


        // Must come after onCreate has set mCurrentMonth, mCurrentYear and mHolidays, because the
        // cells are matched against them.
        populateCalendar(tableLayout, mCurrentMonth, mCurrentYear);

        // Each holiday becomes one line of text: the padded day in bold, two tabs, then the event
        // name in white.
        for (HolidayTable.Holiday h : mHolidays) {
            String day = mDecimalFormat.format(h.date);
            SpannableString ss1 = new SpannableString(day);
            ss1.setSpan(new CustomTypeFaceSpan("", mCenturyGothicBold), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            SpannableString ss2 = new SpannableString(h.event);
            ss2.setSpan(new CustomTypeFaceSpan("", mHumans), 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ss2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.white)), 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textHoliday.append(ss1);
            textHoliday.append("\t\t");
            textHoliday.append(ss2);
            textHoliday.append("\n");
        }

        initEvent();

        return view;
    }

    private void initData(int position) {
        Calendar calendar = Calendar.getInstance();
        mCurrentMonth = calendar.get(Calendar.MONTH);
        mCurrentYear = calendar.get(Calendar.YEAR);

        // With 1000 pages the midpoint is 500. Page 514 is 14 months ahead, so the year goes up 1
        // and the month up 2, and a month pushed to 12 or more wraps into the next year; from
        // December (11) this lands on month 1 two years later. The midpoint page itself matches
        // neither branch and keeps the current month.
        if (position > (numOfPages / 2)) {
            position = position - (numOfPages / 2);
            if (position % 12 == 0) {
                mCurrentYear += (position / 12);
            } else {
                mCurrentYear += (position / 12);
                mCurrentMonth += (position % 12);
                if (mCurrentMonth >= 12) {
                    mCurrentYear++;
                    mCurrentMonth -= 12;
                }
            }
        } else if (position < (numOfPages / 2)) {
            position = (numOfPages / 2) - position;
            if (position % 12 == 0) {
                mCurrentYear -= (position / 12);
            } else {
                mCurrentYear -= (position / 12);
                mCurrentMonth -= (position % 12);
                if (mCurrentMonth < 0) {
                    mCurrentYear--;
                    mCurrentMonth += 12;
                }
            }
        }

        // Replaces any earlier holiday list with the rows for the year and month just worked out;
        // mCurrentMonth is 0-based here.
        mHolidayTable = new HolidayTable(DBOpenHelper.getInstance(getContext()));
        mHolidayTable.open();
        mHolidays.clear();
        mHolidays.addAll(mHolidayTable.getAllByYearAndMonth(mCurrentYear, mCurrentMonth));
    }


    private void populateCalendar(TableLayout table, int month, int year) {

        table.removeAllViews();
        mIndex = 0;
        TableRow row;
        GregorianCalendar gCalendar = new GregorianCalendar(year, month, 1);
        mDaysInMonth = daysOfMonth[month];
        // January's previous month is December, at index 11.
        mDaysInPrevMonth = month == 0 ? daysOfMonth[11] : daysOfMonth[month - 1];
        // In a leap year February gets 29 days, and when March is shown its preceding month's
        // length becomes 29.
        if (gCalendar.isLeapYear(gCalendar.get(Calendar.YEAR))) {
            if (month == 1) {
                ++mDaysInMonth;
            } else if (month == 2) {
                ++mDaysInPrevMonth;
            }
        }
        // Weekday of the 1st, from 0 for Sunday through 6 for Saturday.
        mWeekDay = gCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        // One header row plus six week rows, giving 42 date cells.
        for (int i = 0; i < 7; i++) {
            row = createRow(i);
            table.addView(row);
        }

    }

    private TableRow createRow(int idx) {
        TableRow row = new TableRow(getContext());
        row.setGravity(Gravity.CENTER);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < 7; i++) {
            View v = layoutInflater.inflate(R.layout.item_date_box2, null, false);
            TextView textView = v.findViewById(R.id.textDate);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.cal_white));
            // Row 0 is the header, and DateUtils.getDayName receives 1 through 7 for its seven
            // columns.
            if (idx == 0) {
                textView.setText(DateUtils.getDayName(i + 1));
                textView.setTypeface(mHumans);
                row.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cal_grey));
            } else {
                // Incremented before use, so the first date cell is number 1 and the last cell of
                // row 6 is 42.
                ++mIndex;
                textView.setTypeface(mCenturyGothic);
                row.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.light_black));
                ElementDate ed = DateUtils.getElementDate2(mCurrentMonth, mCurrentYear, mWeekDay, mIndex, mDaysInMonth, mDaysInPrevMonth);
                textView.setText(String.valueOf(ed.dayOfMonth));
                // Only cells of the shown month can be marked as holidays; days spilling over from
                // the neighbouring months are never matched.
                for (HolidayTable.Holiday h : mHolidays) {
                    if (h.date == ed.dayOfMonth && h.month == ed.month && h.year == ed.year
                            && ElementDate.STATUS.CURRENT.equals(ed.status)) {

                        ed.daystatus = ElementDate.DAYSTATUS.HOLIDAY;
                        ed.dayEventName = h.event;
                    }
                }
                // Colours are chosen in this order: spill-over days grey, then in-month Sundays
                // and holidays red and bold, then every other day white.
                if (ed.status.equals(ElementDate.STATUS.PREVIOUS) || ed.status.equals(ElementDate.STATUS.NEXT)) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_grey));
                } else {
                    if (ed.dayOfWeek == Calendar.SUNDAY || ElementDate.DAYSTATUS.HOLIDAY.equals(ed.daystatus)) {
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_red));
                        textView.setTypeface(mCenturyGothicBold);
                    } else {
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.cal_white));
                    }
                }

                // Today is marked by font alone, and only in its own month's cell, not where it
                // appears as a spill-over day.
                if (ed.dayOfMonth == today.get(Calendar.DAY_OF_MONTH) &&
                        ed.month == today.get(Calendar.MONTH) &&
                        ed.year == today.get(Calendar.YEAR) && ElementDate.STATUS.CURRENT.equals(ed.status)) {
                    textView.setTypeface(mAzonix);

                }
            }

            row.addView(v);
        }
        return row;
    }

    private void initEvent() {

        // A tap expands a collapsed sheet and reloads the events on every expansion; in any other
        // state the tap collapses the sheet.
        mBtnCurrentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    loadEvents();
                } else {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
    }

    private void loadEvents() {
        // The fetch is asynchronous, and the views are filled in the completion callback on the
        // main thread.
        FirebaseFirestore.getInstance().collection("pakistan").document(document).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // The page may have been left before the fetch completed.
                if (getContext() == null) return;
                // Cleared first so repeated expansions do not stack the same lines; a failed fetch
                // or a missing document leaves the list empty.
                layoutEvents.removeAllViews();
                if (task.isSuccessful()) {
                    // This local snapshot hides the document key field.
                    DocumentSnapshot document = task.getResult();
                    if (document.exists()) {
                        Object obj = document.get("content");
                        // Only a list stored under content is shown, and only its String items;
                        // anything else is skipped.
                        if (obj instanceof ArrayList) {
                            ArrayList arrayList = (ArrayList) obj;
                            int size = arrayList.size();
                            for (int i = 0; i < size; i++) {
                                Object o = arrayList.get(i);
                                if (o instanceof String) {
                                    String s = (String) o;
                                    TextView textView = new TextView(getContext());
                                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                                    textView.setTypeface(mHumans);
                                    layoutEvents.addView(textView);
                                    textView.setText(s);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

}
