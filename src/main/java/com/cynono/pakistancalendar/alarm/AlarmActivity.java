/*
 * Lets the user pick a date and a time in a dialog, then schedules a wake-up alarm that broadcasts
 * to AlarmReceiver. The floating button opens the dialog. Its date and time pickers each write
 * their part into the shared mCalendar field and echo it into the dialog's text fields, and OK
 * hands mCalendar to AlarmManager. initData must run before any picker fires, because the picker
 * listeners write into mCalendar.
 */
package com.cynono.pakistancalendar.alarm;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cynono.pakistancalendar.R;

import java.util.Calendar;

public class AlarmActivity extends AppCompatActivity {

    private ListView listView;
    private FloatingActionButton btnAdd;

    /**
     * Starts at the moment the activity was created, and the pickers overwrite only parts of it.
     * Seconds and milliseconds therefore stay from creation time, and a date or time the user
     * never picks keeps its creation value.
     */
    private Calendar mCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        initLayout();
        initData();
        // initEvent runs after initLayout because it attaches the listener to the button that
        // initLayout looks up.
        initEvent();
    }

    private void initLayout() {
        listView = findViewById(R.id.listAlarm);
        btnAdd = findViewById(R.id.fab);
        setTitle("Alarm");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initData() {
        mCalendar = Calendar.getInstance();
    }

    private void initEvent() {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlarmDialog();
            }
        });
    }

    private void showAlarmDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setTitle("Alarm");
        dialog.setContentView(R.layout.dialog_alarm);
        dialog.show();

        Button btnDate = dialog.findViewById(R.id.btnDate);
        Button btnTime = dialog.findViewById(R.id.btnTime);
        btnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(dialog);
            }
        });

        btnTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(dialog);
            }
        });

        Button btnOK = dialog.findViewById(R.id.btnOK);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerAlarm();
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The picker opens on today's date, not on the value already held in mCalendar.
     */
    private void showDatePickerDialog(final Dialog dialog){
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                EditText editDate = dialog.findViewById(R.id.editDate);
                // The picker reports a zero-based month, so 5 March arrives as m=2 and is shown as
                // 5-3 followed by the year, while m itself goes into Calendar.MONTH unchanged.
                editDate.setText(d + "-" + (m + 1) + "-" + y);
                mCalendar.set(Calendar.YEAR, y);
                mCalendar.set(Calendar.MONTH, m);
                mCalendar.set(Calendar.DATE, d);
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    private void showTimePickerDialog(final Dialog dialog) {
        final Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int h, int m) {
                EditText editTime = dialog.findViewById(R.id.editTime);
                // Hour and minute are written without zero padding, so 9:05 appears as 9:5. h is
                // given as 0-23 even though the picker shows a 12-hour clock.
                editTime.setText(h + ":" + m );
                mCalendar.set(Calendar.HOUR_OF_DAY, h);
                mCalendar.set(Calendar.MINUTE, m);
            }
        }, hour, minute, false);
        timePickerDialog.show();
    }

    private void triggerAlarm() {
        // Repeats every 20 minutes from the chosen date and time
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmReceiver.class);
        // Request code 0 and an intent with no extras match the same PendingIntent on every OK, so
        // a new schedule replaces the previous one. AlarmReceiver then finds no extras and falls
        // back to its defaults.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        // If mCalendar is already in the past, AlarmManager fires at once and then every 1,200,000
        // ms.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), 1000 * 60 * 20, alarmIntent);
        Toast.makeText(this, "Alarm sudah di set", Toast.LENGTH_SHORT).show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow enabled in initLayout acts like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
