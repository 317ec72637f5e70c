/*
 * Shows one month as a grid of date cells for a page at a given position, with holidays,
 * day-in-history entries, Hijriyah month labels, a per-month wallpaper photo and per-day notes
 * that can schedule alarms. newInstance stores the position and page count; onCreate reads them
 * and calls initData, which works out the month and loads that month's database rows into lists;
 * onCreateView builds the grid through populateCalendar and createRow, tagging each date cell with
 * an ElementDate. Tapping a cell opens a note dialog that reads or writes NotificationTable and
 * may schedule an AlarmManager broadcast. The note dialog, the time picker and setAlarm share
 * mNotificationCal: the dialog sets the date, the picker sets hour and minute, and save reads the
 * result.
 */
package com.cynono.pakistancalendar.sidemenu;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cynono.pakistancalendar.AppPreferences;
import com.cynono.pakistancalendar.Constant;
import com.cynono.pakistancalendar.R;
import com.cynono.pakistancalendar.alarm.AlarmReceiver;
import com.cynono.pakistancalendar.database.DBOpenHelper;
import com.cynono.pakistancalendar.database.HijriyahTable;
import com.cynono.pakistancalendar.database.HistoryDayTable;
import com.cynono.pakistancalendar.database.HolidayTable;
import com.cynono.pakistancalendar.database.HolidayTable.Holiday;
import com.cynono.pakistancalendar.database.NotificationTable;
import com.cynono.pakistancalendar.home.ElementDate;
import com.cynono.pakistancalendar.ui.CSpinnerAdapter;
import com.cynono.pakistancalendar.utils.DateUtils;
import com.cynono.pakistancalendar.utils.ImageUtils;
import com.cynono.pakistancalendar.web.WebActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.vstechlab.easyfonts.EasyFonts;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarFragment extends Fragment {
    /**
     * 1000*60*60 = 3,600,000 ms; a long press shows the interstitial only when more than this much
     * time has passed since the "last_show_ad" timestamp.
     */
    public static final long ONE_HOUR = 1000*60*60;
    private int position;
    private int numOfPages;
    /**
     * Captured when the fragment is created; createRow compares each cell against it to find
     * today, so the highlight follows this instant and not the live clock.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Shared by showNoteDialog, showTimePickerDialog, the save handler and setAlarm. The dialog
     * loads a saved datetime or the tapped date, the picker overwrites hour and minute, and save
     * and setAlarm read the final value, so only one note dialog's state can be held at a time.
     */
    private Calendar mNotificationCal = Calendar.getInstance();
    /**
     * Both are set by initData; the month is 0-based as in Calendar.MONTH, so 0 is January.
     */
    public int mCurrentYear;
    public int mCurrentMonth;

    private AppPreferences appPref;

    /**
     * Set by populateCalendar before any row is built, then read by createRow for every date cell.
     */
    private int mDaysInMonth;
    private int mDaysInPrevMonth;
    /**
     * 0-based weekday of the 1st of the month, with 0 for Sunday.
     */
    private int mWeekDay;
    public ImageView imgWall;

    private HolidayTable mHolidayTable;
    private HistoryDayTable mHistoryTable;
    private NotificationTable mNotificationTable;
    private AlarmManager alarmMgr;
    /**
     * These lists are cleared and refilled by initData, so running it again does not duplicate
     * entries.
     */
    private ArrayList<Holiday> mHolidays = new ArrayList<>();
    private ArrayList<HistoryDayTable.History> mHistories = new ArrayList<>();
    private ArrayList<NotificationTable.Notification> mNotifications = new ArrayList<>();

    /**
     * Stored in preferences under "month_year" with the 0-based month, so month 4 of year Y uses
     * the key "4_Y".
     */
    public String mPictureImagePath;
    /**
     * EXTRA_IMAGE_PATH goes on the camera intent; EXTRA_DATE and EXTRA_MONTH carry a cell's day
     * and 0-based month to WebActivity.
     */
    public static final String EXTRA_IMAGE_PATH = "extra.image.path",
            EXTRA_MONTH = "extra.month",
            EXTRA_DATE = "extra.date";

    /**
     * Arguments go in a Bundle so they survive fragment recreation; onCreate reads them back with
     * the same "position" and "num_of_pages" keys.
     */
    public static CalendarFragment newInstance(int position, int numOfPages) {
        CalendarFragment fragment = new CalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("num_of_pages", numOfPages);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created per fragment in onCreate; the long-press handler only shows it once isLoaded reports
     * true.
     */
    private InterstitialAd interstitialAd;

    private void loadAd() {
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, after the fragment is attached, so getContext is available here.
        alarmMgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        appPref = AppPreferences.getInstance(getContext());
        Bundle bundle = getArguments();
        position = bundle.getInt("position");
        // numOfPages must be read before initData, because initData treats page numOfPages/2 as
        // the current month.
        numOfPages = bundle.getInt("num_of_pages");
        initData(position);

        loadAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.layout_table, container,
                false);

        TableLayout tableLayout = view.findViewById(R.id.tableLayout);
        imgWall = view.findViewById(R.id.imgWall);
        // The host must be SideMenuActivity; otherwise the cast throws. The wallpaper's height and
        // visibility come from its imgHeight and showImg.
        SideMenuActivity activity = (SideMenuActivity) getActivity();
        imgWall.getLayoutParams().height = activity.imgHeight;
        if (activity.showImg) {
            imgWall.setVisibility(View.VISIBLE);
        } else {
            imgWall.setVisibility(View.GONE);
        }

        // Tapping the wallpaper opens the Camera or Gallery chooser.
        imgWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoOptions();
            }
        });

        TextView txtMonth = view.findViewById(R.id.txtMonth);
        TextView textHoliday = view.findViewById(R.id.textHoliday);
        TextView textEvent = view.findViewById(R.id.textEvent);

        txtMonth.setTypeface(EasyFonts.robotoBlack(getContext()));
        // This must run after initData, since createRow reads the lists and mHijriyah that
        // initData fills.
        populateCalendar(tableLayout, mCurrentMonth, mCurrentYear);
        txtMonth.setText(DateUtils.getMonthName(mCurrentMonth) + " " + mCurrentYear);

        Bitmap bitmap = null;
        // A bitmap is decoded only when a path is saved for this month and the file still exists,
        // so a deleted or never-written photo is skipped.
        if (!TextUtils.isEmpty(mPictureImagePath)) {
            File file = new File(mPictureImagePath);
            if (file.exists()) {
                // The view is not laid out yet, so the scaled size is the screen width and the
                // wallpaper's height.
                bitmap = ImageUtils.getScaledBitmap(file,
                        getResources().getDisplayMetrics().widthPixels, activity.imgHeight);
            }
        }
        // With showImg false the view is already GONE, so the bitmap is not applied.
        if (bitmap != null && activity.showImg) {
            imgWall.setImageBitmap(bitmap);
        }

        // Builds one line per holiday as day, month name, " : " and the event text, each ending in
        // a newline; an empty list leaves an empty string.
        String holiday = "";
        for (Holiday h : mHolidays) {
            holiday += h.date + " " + DateUtils.getMonthName(h.month) + " : " + h.event + "\n";
        }

        // The same format for history entries, using the entry's name.
        String history = "";
        for (HistoryDayTable.History h : mHistories) {
            history += h.date + " " + DateUtils.getMonthName(h.month) + " : " + h.name + "\n";
        }

        TextView txtHijri1 = view.findViewById(R.id.txtHijri1);
        // start holds three comma-separated fields; only the second (a Hijriyah month number) and
        // the third (a year) are used, so "d,m,y" becomes getHijriyahName(m) + " " + y. With any
        // other field count the label keeps its layout state, and a non-numeric month makes
        // Integer.valueOf throw.
        if (mHijriyah!= null && mHijriyah.start != null) {
            String[] hijriyahs = mHijriyah.start.split(",");
            if (hijriyahs.length == 3) {
                int month = Integer.valueOf(hijriyahs[1]);
                String year = hijriyahs[2];
                String hijriyahStr = DateUtils.getHijriyahName(month) + " " + year;
                txtHijri1.setVisibility(View.VISIBLE);
                txtHijri1.setText(hijriyahStr);
            }
        } else {
            txtHijri1.setVisibility(View.GONE);
        }

        TextView txtHijri2 = view.findViewById(R.id.txtHijri2);
        // The end value is parsed the same way and fills the second label.
        if (mHijriyah!= null && mHijriyah.end != null) {
            String[] hijriyahs = mHijriyah.end.split(",");
            if (hijriyahs.length == 3) {
                int month = Integer.valueOf(hijriyahs[1]);
                String year = hijriyahs[2];
                String hijriyahStr = DateUtils.getHijriyahName(month) + " " + year;
                txtHijri2.setVisibility(View.VISIBLE);
                txtHijri2.setText(hijriyahStr);
            }
        } else {
            txtHijri2.setVisibility(View.GONE);
        }

        textEvent.setText(history);
        textHoliday.setText(holiday);
        return view;
    }

    /**
     * Page numOfPages/2 (integer division) is the current month, and each page away shifts one
     * month. Example: with 120 pages the centre is 60; at position 67 the difference is 7, so
     * month 10 becomes 17, wraps to 5, and the year goes up by one. At position 84 the difference
     * is 24, rm is 0, and only the year goes up by 2. At position 55 the difference is 5, so month
     * 2 becomes -3, wraps to 9, and the year goes down by one.
     */
    private void initData(int position) {
        Calendar cal = Calendar.getInstance();
        mCurrentMonth = cal.get(Calendar.MONTH);
        mCurrentYear = cal.get(Calendar.YEAR);

        if (position > numOfPages/2) {
            int monthDiff = position - numOfPages/2;
            int rm = monthDiff % 12;
            if (rm == 0) {
                mCurrentYear = mCurrentYear + monthDiff / 12;
            } else {
                mCurrentMonth = mCurrentMonth + rm;
                mCurrentYear = mCurrentYear + monthDiff / 12;
                if (mCurrentMonth >= 12) {
                    mCurrentMonth = mCurrentMonth - 12;
                    mCurrentYear = mCurrentYear + 1;
                }
            }
        } else if (position < numOfPages/2) {
            int monthDiff = numOfPages/2 - position;
            int rm = monthDiff % 12;
            if (rm == 0) {
                mCurrentYear = mCurrentYear - monthDiff / 12;
            } else {
                mCurrentMonth = mCurrentMonth - rm;
                mCurrentYear = mCurrentYear - monthDiff / 12;
                if (mCurrentMonth < 0) {
                    mCurrentMonth = mCurrentMonth + 12;
                    mCurrentYear = mCurrentYear - 1;
                }
            }
        }

        // Each table is built on the shared DBOpenHelper instance and opened before it is queried.
        mHolidayTable = new HolidayTable(DBOpenHelper.getInstance(getContext()));
        mHolidayTable.open();
        mHolidays.clear();
        // Holidays are filtered by both year and month, unlike histories.
        mHolidays.addAll(mHolidayTable.getAllByYearAndMonth(mCurrentYear, mCurrentMonth));

        mHistoryTable = new HistoryDayTable(DBOpenHelper.getInstance(getContext()));
        mHistoryTable.open();
        mHistories.clear();
        // Histories are fetched by month only, so the same entries show in that month of every
        // year.
        mHistories.addAll(mHistoryTable.getAllByMonth(mCurrentMonth));

        mHijriyahTable = new HijriyahTable(DBOpenHelper.getInstance(getContext()));
        mHijriyahTable.open();
        // This may give no row; onCreateView checks for null before reading start and end, and the
        // same value is passed to getElementDate for every cell.
        mHijriyah = mHijriyahTable.getByYearMonth(mCurrentYear, mCurrentMonth);
        // Loads the wallpaper path that launchCamera saved under the same "month_year" key.
        mPictureImagePath = appPref.getString(mCurrentMonth+"_"+mCurrentYear);

        mNotificationTable = new NotificationTable(DBOpenHelper.getInstance(getContext()));
        mNotificationTable.open();
        mNotifications.clear();
        // Only this month's notifications are loaded; createRow matches them to cells by day,
        // month and year.
        mNotifications.addAll(mNotificationTable.getAllByYearMonth(mCurrentYear, mCurrentMonth));
    }

    /**
     * A running count of date cells across rows 1 to 6, reset for each grid and passed to
     * getElementDate to pick each cell's date.
     */
    private int mIndex = 0;
    private void populateCalendar(TableLayout calendarTable, int month, int year) {
        // Clearing first means a rebuild replaces the grid instead of adding a second one under
        // it.
        calendarTable.removeAllViews();
        mIndex = 0;

        // Built on the 1st of the month to get the weekday the month starts on and whether the
        // year is a leap year.
        GregorianCalendar mCal = new GregorianCalendar(year, month, 1);
        // The table is indexed by the 0-based month. January's previous month is December (index
        // 11), which is always 31 days, so only February needs leap handling.
        mDaysInMonth = daysOfMonth[month];
        int prevMonth = month == 0 ? 11 : month - 1;
        mDaysInPrevMonth = daysOfMonth[prevMonth];

        boolean isLeapYear = mCal.isLeapYear(mCal.get(Calendar.YEAR));
        // In a leap year February (1) gets 29 days, and March (2) counts its previous month as 29
        // days.
        if (isLeapYear) {
            if (month == 1) {
                mDaysInMonth = mDaysInMonth + 1;
            } else if (month == 2) {
                mDaysInPrevMonth = mDaysInPrevMonth + 1;
            }
        }

        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a month starting on Wednesday (4) gives 3.
        mWeekDay = mCal.get(Calendar.DAY_OF_WEEK) - 1;

        // Row 0 is the weekday header and rows 1 to 6 give 42 date cells. That covers the largest
        // month, 31 days plus up to 6 offset cells, or 37.
        for (int i = 0; i < 7; i++) {
            TableRow row = createRow(i);
            calendarTable.addView(row);
        }
    }

    /**
     * Row 0 becomes disabled day-name headers; every other row builds seven date cells, each
     * decorated from the loaded lists and tagged with its ElementDate.
     */
    private TableRow createRow(int i) {
        TableRow tableRow = new TableRow(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int x = 0; x < 7; x++) {
            // Inflated with no parent; the TableRow supplies layout params when the box is added.
            final View itemBox = inflater.inflate(R.layout.item_date_box2, null, false);

            // The tag is read at click time, so the dialog sees notificationID changes made by
            // earlier saves and deletes.
            itemBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNoteDialog(itemBox);
                }
            });

            itemBox.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Header cells carry no tag, so the instanceof check keeps them out of
                    // goToWeb.
                    Object tagObj = view.getTag();
                    if (tagObj instanceof ElementDate) {
                        goToWeb((ElementDate) tagObj);
                    }
                    // The elapsed time must be over ONE_HOUR; the timestamp is stored right after
                    // showing, so the next ad waits at least another hour. Returning true consumes
                    // the long press so the click listener does not also fire.
                    long timeSinceLastAd = System.currentTimeMillis() - appPref.getLong("last_show_ad");
                    if (interstitialAd.isLoaded() && (timeSinceLastAd > ONE_HOUR)) {
                        interstitialAd.show();
                        appPref.putLong("last_show_ad", System.currentTimeMillis());
                    }
                    return true;
                }
            });

            TextView txtDate = itemBox.findViewById(R.id.txtDate);
            TextView textDate = itemBox.findViewById(R.id.textDate);
            if (i == 0) {
                textDate.setVisibility(View.GONE);
                // Columns are passed as 1 to 7, the same numbering as Calendar.DAY_OF_WEEK from
                // which mWeekDay is derived.
                txtDate.setText(DateUtils.getDayName(x+1));
                txtDate.setTypeface(EasyFonts.robotoBlack(getContext()));
                txtDate.setTextColor(ContextCompat.getColor(getContext()
                        , R.color.white));
                itemBox.setBackgroundColor(ContextCompat.getColor(
                        getContext(), R.color.dark_magenta));
                // Disabled header cells ignore both click and long press.
                itemBox.setEnabled(false);
            } else {
                // Incremented before use, so the first date cell gets 1 and the last gets 42.
                mIndex++;
                itemBox.setBackground(ContextCompat.getDrawable(
                        getContext(), R.drawable.selector_item_box));

                // This reads the fields mCurrentMonth and mCurrentYear rather than
                // populateCalendar's parameters; the only call passes those same fields.
                ElementDate elem = DateUtils.getElementDate(mCurrentMonth, mCurrentYear, mWeekDay,
                        mIndex, mDaysInMonth, mDaysInPrevMonth, mHijriyah);
                // Histories match on day and month only, and only for cells inside this month
                // (CURRENT). This loop runs before the holiday loop, so a holiday on the same day
                // overwrites the history status, name and background.
                for (HistoryDayTable.History h : mHistories) {
                    if (h.date == elem.dayOfMonth &&
                            h.month == elem.month &&
                            ElementDate.STATUS.CURRENT.equals(elem.status)) {
                        elem.daystatus = ElementDate.DAYSTATUS.HISTORY;
                        elem.dayEventName = h.name;
                        itemBox.setBackground(ContextCompat.getDrawable(
                                getContext(), R.drawable.selector_item_box_history));
                    }
                }
                // A holiday must also match the year. If several rows match one day, the last
                // one's name is kept.
                for (Holiday h : mHolidays) {
                    if (h.date == elem.dayOfMonth &&
                            h.month == elem.month &&
                            h.year == elem.year &&
                            ElementDate.STATUS.CURRENT.equals(elem.status)) {
                        elem.daystatus = ElementDate.DAYSTATUS.HOLIDAY;
                        elem.dayEventName = h.event;
                        itemBox.setBackground(ContextCompat.getDrawable(
                                getContext(),
                                R.drawable.selector_item_box_holiday));
                    }
                }

                // The id is kept on the ElementDate so a tap opens this note for editing; the icon
                // is drawn left of the day number. With several matches the last one wins.
                for (NotificationTable.Notification notification : mNotifications) {
                    if (notification.date == elem.dayOfMonth &&
                            notification.month == elem.month &&
                            notification.year == elem.year &&
                            ElementDate.STATUS.CURRENT.equals(elem.status) ) {
                        elem.notificationID = notification.id;
                        setCompoundDrawable(textDate, notification.icon);
                    }
                }

                textDate.setText(String.valueOf(elem.dayOfMonth));
                textDate.setTypeface(EasyFonts.robotoMedium(getContext()));
                // Cells from the previous or next month are grayed, disabled so taps are ignored,
                // and lose their Hijriyah label.
                if (elem.status.equals(ElementDate.STATUS.PREVIOUS) ||
                        elem.status.equals(ElementDate.STATUS.NEXT)) {
                    textDate.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.gray));
                    itemBox.setEnabled(false);
                    txtDate.setVisibility(View.GONE);
                } else {
                    // An h_date of -1 means no Hijriyah day is known, so the label is hidden.
                    if (elem.h_date > -1) {
                        txtDate.setVisibility(View.VISIBLE);
                        txtDate.setText(String.valueOf(elem.h_date));
                    } else {
                        txtDate.setVisibility(View.GONE);
                    }

                    // A color of -1 means none; any other value is used as a color resource id.
                    if (elem.color > -1) {
                        txtDate.setTextColor(ContextCompat.getColor(getContext(),
                                elem.color));
                    }
                    textDate.setTextColor(ContextCompat.getColor(getContext(),
                            R.color.black));
                    // Sundays and holidays share the holiday color list. The two-argument
                    // getColorStateList with a theme exists only from API 23 (M), so older
                    // versions use the one-argument form.
                    if (elem.dayOfWeek == Calendar.SUNDAY ||
                            ElementDate.DAYSTATUS.HOLIDAY.equals(elem.daystatus)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            textDate.setTextColor(getContext().getResources().getColorStateList(R.color.color_date_holiday,null));
                        } else {
                            textDate.setTextColor(getContext().getResources().getColorStateList(R.color.color_date_holiday));
                        }
                    } else if (ElementDate.DAYSTATUS.HISTORY.equals(elem.daystatus)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            textDate.setTextColor(getContext().getResources().getColorStateList(R.color.color_date_history,null));
                        } else {
                            textDate.setTextColor(getContext().getResources().getColorStateList(R.color.color_date_history));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            textDate.setTextColor(getContext().getResources().getColorStateList(R.color.color_date_normal,null));
                        } else {
                            textDate.setTextColor(getContext().getResources().getColorStateList(R.color.color_date_normal));
                        }
                    }
                    // check current date
                    boolean isToday = (mCalendar.get(Calendar.DATE) == elem.dayOfMonth)
                            && (mCalendar.get(Calendar.MONTH) == elem.month)
                            && (mCalendar.get(Calendar.YEAR) == elem.year);
                    // Today's cell is marked selected so the selector drawable shows it. Holiday
                    // and history text on today is forced to plain white, which replaces the color
                    // state list set above.
                    if (isToday) {
                        itemBox.setSelected(true);
                        if (ElementDate.DAYSTATUS.HOLIDAY.equals(elem.daystatus)) {
                            textDate.setTextColor(ContextCompat.getColor(getContext(),
                                    R.color.white));
                        } else if (ElementDate.DAYSTATUS.HISTORY.equals(elem.daystatus)) {
                            textDate.setTextColor(ContextCompat.getColor(getContext(),
                                    R.color.white));
                        }
                    } else {
                        itemBox.setSelected(false);
                    }
                }
                // Only date cells get a tag, adjacent-month ones included; the click handlers
                // depend on this to tell them from headers.
                itemBox.setTag(elem);
            }
            tableRow.addView(itemBox);
        }
        return tableRow;
    }

    /**
     * The adapter order defines the `which` index, so "Camera" must stay at 0 and "Gallery" at 1
     * to match the switch.
     */
    private void showPhotoOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        ArrayList<String> list = new ArrayList<>();
        list.add("Camera");
        list.add("Gallery");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, list);
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // open CAMERA
                        launchCamera();
                        break;
                    case 1:
                        // open GALLERY
                        launchGallery();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * The path is built from the current time and saved for this month before the camera returns.
     * If the capture is cancelled, the saved path points to a missing file, which onCreateView's
     * exists check skips.
     */
    private void launchCamera() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        // The photo goes to the shared public Pictures directory, not app-private storage.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        mPictureImagePath = dir.getAbsolutePath() + "/" + imageFileName;
        appPref.putString(mCurrentMonth+"_"+mCurrentYear, mPictureImagePath);

        File imageFile = new File(mPictureImagePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
            Uri contentUri = FileProvider.getUriForFile(getContext(),getContext().getApplicationContext().getPackageName()+".provider", imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri uri = Uri.fromFile(imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        }

        intent.putExtra(EXTRA_IMAGE_PATH, mPictureImagePath);
        // resolveActivity returns null when no app handles image capture, so the toast is shown
        // instead of starting an activity that would throw.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            // Started from the activity with request code 99, so the result reaches the activity's
            // onActivityResult, not this fragment's.
            getActivity().startActivityForResult(intent, 99);
        } else {
            Toast.makeText(getContext(),
                    "This device has no camera app", Toast.LENGTH_SHORT).show();
        }
    }

    private void launchGallery() {
        //request code : 98
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // Request code 98 tells the activity's result handler this came from the gallery.
        getActivity().startActivityForResult(intent, 98);
    }

    /**
     * Set by initData and read by onCreateView and by getElementDate for every cell.
     */
    private HijriyahTable mHijriyahTable;
    private HijriyahTable.Hijriyah mHijriyah;
    /**
     * Only the day and the 0-based month are sent; the year is not passed.
     */
    private void goToWeb(ElementDate elem) {
        Intent intent = new Intent(getActivity(), WebActivity.class);

        intent.putExtra(EXTRA_DATE, elem.dayOfMonth);
        intent.putExtra(EXTRA_MONTH, elem.month);
        startActivity(intent);
    }

    private void showNoteDialog(View item) {
        final Object tagObject = item.getTag();
        final ElementDate eDate;
        if (tagObject instanceof ElementDate) {
            eDate = (ElementDate) tagObject;
        } else {
            eDate = null;
        }
        // Header cells have no ElementDate tag, so nothing opens for them.
        if (eDate == null) return;

        // Captured once when the dialog opens; a value above 0 means a saved row exists. It picks
        // Delete over Cancel and update over insert on save.
        final long notificationID = eDate.notificationID;
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_note2);
        dialog.setTitle(android.text.format.DateUtils.formatDateTime(getContext(), mNotificationCal.getTimeInMillis(),
                android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY | android.text.format.DateUtils.FORMAT_SHOW_DATE
                        | android.text.format.DateUtils.FORMAT_SHOW_YEAR));
        final Button btnTime = dialog.findViewById(R.id.btnTime);
        final EditText editNote = dialog.findViewById(R.id.editAlarm);
        final CheckBox checkAlarm = dialog.findViewById(R.id.checkAlarm);
        final RadioGroup radioGroup = dialog.findViewById(R.id.layoutRadioGroup);
        final Spinner spinnerIcon = dialog.findViewById(R.id.spinnerIcon);
        // ICONS and NAMES are parallel arrays; the spinner position indexes both when saving.
        CSpinnerAdapter spinnerAdapter = new CSpinnerAdapter(getContext(), Constant.ICONS, Constant.NAMES);
        spinnerIcon.setAdapter(spinnerAdapter);
        final Button btnSave = dialog.findViewById(R.id.btnSave);
        final Button btnDelete = dialog.findViewById(R.id.btnDelete);
        if (notificationID > 0) {
            btnDelete.setText("Delete");
        } else {
            btnDelete.setText("Cancel");
        }
        if (eDate.notificationID > 0) {
            NotificationTable.Notification notification
                    = mNotificationTable.getNotificationById(eDate.notificationID);
            if (notification != null) {
                // The saved icon is looked up by value to restore the spinner position; if no
                // entry matches, the spinner stays at its default.
                for (int i=0; i < Constant.ICONS.length; i++) {
                    if (Constant.ICONS[i] == notification.icon) {
                        spinnerIcon.setSelection(i);
                        break;
                    }
                }
                // Loading the saved datetime into the shared calendar means saving without
                // touching the time keeps the original date and time.
                mNotificationCal.setTimeInMillis(notification.datetime);
                // The minute is not zero-padded, so 9:05 shows as "9:5".
                btnTime.setText(mNotificationCal.get(Calendar.HOUR_OF_DAY) + ":" +
                        mNotificationCal.get(Calendar.MINUTE));
                editNote.setText(notification.note);
                boolean isEnable = notification.notification == 1 ? true : false;
                checkAlarm.setChecked(isEnable);
                if (isEnable) {
                    radioGroup.setVisibility(View.VISIBLE);
                    // Cases 0 to 4 map to the single, daily, weekly, monthly and yearly radio
                    // buttons; any other stored value falls back to single.
                    switch (notification.not_type) {
                        case 0:
                            radioGroup.check(R.id.radioSingle);
                            break;
                        case 1:
                            radioGroup.check(R.id.radioDaily);
                            break;
                        case 2:
                            radioGroup.check(R.id.radioWeekly);
                            break;
                        case 3:
                            radioGroup.check(R.id.radioMonthly);
                            break;
                        case 4:
                            radioGroup.check(R.id.radioYearly);
                            break;
                        default:
                            radioGroup.check(R.id.radioSingle);
                            break;
                    }
                } else {
                    radioGroup.setVisibility(View.GONE);
                }
            }
        } else {
            // A new note starts from the current time, then takes the cell's day, year and month.
            // The hour, minute and seconds stay those of now until the picker changes them.
            mNotificationCal.setTimeInMillis(System.currentTimeMillis());
            mNotificationCal.set(Calendar.DAY_OF_MONTH, eDate.dayOfMonth);
            mNotificationCal.set(Calendar.YEAR, eDate.year);
            mNotificationCal.set(Calendar.MONTH, eDate.month);
            btnTime.setText(mNotificationCal.get(Calendar.HOUR_OF_DAY) + ":" +
                    mNotificationCal.get(Calendar.MINUTE));
        }

        // This only toggles visibility; a hidden group keeps its checked button, which save still
        // reads.
        checkAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                if (state) {
                    radioGroup.setVisibility(View.VISIBLE);
                } else {
                    radioGroup.setVisibility(View.GONE);
                }
            }
        });

        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker writes its hour and minute into mNotificationCal, which save then
                // reads.
                showTimePickerDialog(dialog);
            }
        });

        spinnerIcon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationTable.Notification notification = new NotificationTable.Notification();
                // Day, month and year are taken from the shared calendar, so they always agree
                // with the stored datetime.
                notification.datetime = mNotificationCal.getTimeInMillis();
                notification.month = mNotificationCal.get(Calendar.MONTH);
                notification.year = mNotificationCal.get(Calendar.YEAR);
                notification.date = mNotificationCal.get(Calendar.DAY_OF_MONTH);
                notification.note = editNote.getText().toString();
                notification.icon = Constant.ICONS[spinnerIcon.getSelectedItemPosition()];
                notification.name = Constant.NAMES[spinnerIcon.getSelectedItemPosition()];
                notification.notification = checkAlarm.isChecked() ? 1 : 0;
                // This returns -1 when no button is checked, which hits the default and keeps
                // SINGLE.
                int btnID = radioGroup.getCheckedRadioButtonId();
                int not_type = NotificationTable.NOT_TYPE.SINGLE.ordinal();
                switch (btnID) {
                    case R.id.radioDaily:
                        not_type = NotificationTable.NOT_TYPE.DAILY.ordinal();
                        break;
                    case R.id.radioWeekly:
                        not_type = NotificationTable.NOT_TYPE.WEEKLY.ordinal();
                        break;
                    case R.id.radioMonthly:
                        not_type = NotificationTable.NOT_TYPE.MONTHLY.ordinal();
                        break;
                    case R.id.radioYearly:
                        not_type = NotificationTable.NOT_TYPE.YEARLY.ordinal();
                        break;
                    default:
                        break;
                }
                notification.not_type = not_type;
                // On insert, the new id is written onto the cell's tag, so the next tap on that
                // cell edits the row instead of inserting again.
                if (notificationID > 0) {
                    //update
                    notification.id = notificationID;
                    mNotificationTable.updateById(notificationID, notification);
                } else {
                    //insert
                    long id = mNotificationTable.insertNotification(notification);
                    notification.id = id;
                    Object tagObj = item.getTag();
                    if (tagObj instanceof ElementDate) {
                        ((ElementDate) tagObj).notificationID = id;
                    }
                }
                // The icon is updated on the tapped cell directly, without rebuilding the grid.
                TextView textDate = item.findViewById(R.id.textDate);
                setCompoundDrawable(textDate, notification.icon);
                // An alarm is scheduled only when the checkbox is ticked.
                if (notification.notification == 1) {
                    setAlarm(notification);
                }
                dialog.dismiss();
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a new note this button reads "Cancel" and only closes the dialog.
                if (notificationID > 0) {
                    // The id is narrowed to int here, the same value setAlarm uses as its
                    // PendingIntent request code.
                    deleteNotification((int) notificationID, item);
                }
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * The picker opens at the current clock time, not the note's saved time. The dialog is passed
     * in so the callback can find its btnTime.
     */
    private void showTimePickerDialog(final Dialog dialog) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                Button btnTime = dialog.findViewById(R.id.btnTime);
                btnTime.setText(hour + ":" + minute);
                mNotificationCal.set(Calendar.HOUR_OF_DAY, hour);
                mNotificationCal.set(Calendar.MINUTE, minute);
            }
        }, hour, minute, true);
        timePickerDialog.show();
    }

    private void setCompoundDrawable(TextView tv, int drawableRes) {
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(drawableRes, getContext().getTheme());
        } else {
            drawable = getResources().getDrawable(drawableRes);
        }
        int h = drawable.getIntrinsicHeight();
        int w = drawable.getIntrinsicWidth();
        // setCompoundDrawables needs bounds set first. These use the intrinsic size, shifted 10 px
        // right, so a 24×24 icon spans x from 10 to 34.
        drawable.setBounds(10, 0, w+10, h);
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The notification id is the request code, so each note gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT replaces the extras when the same note is saved again. The alarm flag
     * comes from SideMenuActivity and is true for any other host.
     */
    private void setAlarm(NotificationTable.Notification notification) {
        Intent intent = new Intent(getContext(), AlarmReceiver.class);
        intent.putExtra("content", notification.note);
        intent.putExtra("title", notification.name);
        intent.putExtra("notification_id", notification.id);
        boolean alarm = true;
        if (getActivity() instanceof SideMenuActivity) {
            alarm = ((SideMenuActivity) getActivity()).alarm;
        }
        intent.putExtra("alarm", alarm);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(getContext(),
                (int) notification.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The intervals are fixed: daily is one day and weekly seven; monthly is 30 days, 30 ×
        // 86,400,000 = 2,592,000,000 ms, and yearly is 360 days. Case 0 and unknown types give 0.
        long repeat = 0;
        switch (notification.not_type) {
            case 1:
                repeat = AlarmManager.INTERVAL_DAY;
                break;
            case 2:
                repeat = AlarmManager.INTERVAL_DAY * 7;
                break;
            case 3:
                repeat = AlarmManager.INTERVAL_DAY * 30;
                break;
            case 4:
                repeat = AlarmManager.INTERVAL_DAY * 360;
                break;
            default:
                repeat = 0;
                break;
        }
        // The first trigger is the shared calendar's time. Inexact repeating lets the system shift
        // delivery, and a time already past fires soon after scheduling.
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, mNotificationCal.getTimeInMillis(),
                repeat, alarmPendingIntent);
    }

    /**
     * PendingIntent matching ignores extras, so an intent for the same receiver with the same
     * request code finds the one setAlarm created.
     */
    private void cancelAlarm(int notificationId) {
        Intent intent = new Intent(getContext(), AlarmReceiver.class);
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(getContext(),
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmMgr.cancel(alarmPendingIntent);
    }

    /**
     * Cleanup runs only when a row was actually deleted: the alarm is cancelled, the icon is
     * cleared, and the tag's id is reset to -1 so the next tap opens the cell as a new note.
     */
    private void deleteNotification(int notificationId, View item) {
        long deleted = mNotificationTable.deleteNotification(notificationId);
        if (deleted > 0) {
            cancelAlarm(notificationId);
            TextView textDate = item.findViewById(R.id.textDate);
            textDate.setCompoundDrawables(null, null, null, null);

            Object tagObj = item.getTag();
            if (tagObj instanceof ElementDate) {
                ((ElementDate) tagObj).notificationID = -1;
            }
            Toast.makeText(getContext(), "Delete Success", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Delete Failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Indexed by the 0-based month, with February at 28; populateCalendar adds the leap day.
     */
    public final int[] daysOfMonth = {31,28,31,30,31,30,31,31,30,31,30,31};

}
