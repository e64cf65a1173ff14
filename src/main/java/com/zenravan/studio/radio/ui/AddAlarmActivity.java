/*
 * Runs a screen that creates or edits a radio alarm. It has hour and minute fields held to 00–23
 * and 00–59, seven weekday toggles starting at Sunday, a date label for a one-shot alarm, and a
 * spinner of stations that have a stream or web URL. An "EXT_ALARM_ID" extra above 0 loads that
 * alarm through AlarmViewModel and fills the fields from it. Otherwise the fields start at the
 * current time and today's date. Save builds an Alarm from the fields, sets its next trigger,
 * updates or inserts it, and hands it to AlarmScheduler. Picking a date clears the weekday
 * toggles, and toggling a day clears the date label.
 */
package com.zenravan.studio.radio.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.crypto.Alarm;
import app.crypto.AlarmScheduler;
import app.crypto.AlarmViewModel;
import app.crypto.AppConstants;
import app.crypto.AppUtils;
import app.crypto.DebugLog;
import app.crypto.BaseActivity;
import app.crypto.StationRepository;
import app.crypto.StationSpinnerAdapter;
import androidx.lifecycle.ViewModelProviders;

import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.radio.utils.CustomEditText;
import com.zenravan.studio.tvmalaysia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AddAlarmActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "[DEV_DEBUG]"+AddAlarmActivity.class.getSimpleName();
    /**
     * -1 marks a new alarm; only values above 0 take the edit path.
     */
    private int alarmId = -1;
    /**
     * Set by the spinner listener. While it is still null, for example when no station has a URL,
     * saveAlarm returns at once and Save only closes the screen.
     */
    private Station selectedStation = null;
    private StationSpinnerAdapter stationAdapter;
    /**
     * Backing list shared with stationAdapter. loadStations clears and refills this same object,
     * so the adapter always sees the current entries.
     */
    private List<Station> stations;
    private CustomEditText hourInput;
    private CustomEditText minuteInput;
    /**
     * Slots 0..6 hold the labels Sunday to Saturday, and selectedDays uses the same slots.
     */
    private TextView[] dayViews = new TextView[7];
    private boolean[] selectedDays = new boolean[7];
    private TextView timeText;
    private Spinner channelSpinner;
    private AlarmViewModel alarmModel;
    private TextView cancelButton;
    private TextView saveButton;
    /**
     * Date of a one-shot alarm. It stays null on a new alarm until a date is picked, and is filled
     * when an edited one-shot alarm loads.
     */
    private Calendar calendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_alarm_activity);

        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.add_alarm);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        alarmId = getIntent().getIntExtra("EXT_ALARM_ID", -1);

        hourInput = findViewById(R.id.tv_hour);
        minuteInput = findViewById(R.id.tv_min);

        // Each filter checks the whole value, and the watcher then drops a leading zero. In the
        // minute field, "05" plus a typed "7" gives 57, which is accepted and trimmed to "57". In
        // the hour field the same edit gives 57 > 23 and is rejected.
        hourInput.setFilters(new InputFilter[]{ new MaxValueFilter(23)});
        hourInput.addTextChangedListener(new TwoDigitTextWatcher(hourInput));
        minuteInput.setFilters(new InputFilter[]{ new MaxValueFilter(59)});
        minuteInput.addTextChangedListener(new TwoDigitTextWatcher(minuteInput));

        timeText = findViewById(R.id.tv_time);

        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so on a Wednesday (4) the offset below is
        // 1-4 = -3 days.
        Calendar startOfTheWeek = Calendar.getInstance();
        // Move back to the Sunday of the current week
        startOfTheWeek.add(Calendar.DAY_OF_YEAR, Calendar.SUNDAY - startOfTheWeek.get(Calendar.DAY_OF_WEEK));
        SimpleDateFormat sdf = new SimpleDateFormat("E", Locale.getDefault()); // "E" -> Day of Week

        // Index 1..7 maps to views tv_1..tv_7 and to array slots 0..6. The labels start from
        // Sunday, so slot 0 is always Sunday. getDaysMask and the edit path rely on this order.
        for (int index = 1; index <= 7; index++) {
            // Resolves tv_1..tv_7 by resource name at runtime, not by a compile-time id.
            dayViews[index - 1] = findViewById(getDayViewId("tv_", index));
            String dayOfWeek = sdf.format(startOfTheWeek.getTime());
            // Try trim text to 2 characters
            dayViews[index - 1].setText(dayOfWeek.substring(0, dayOfWeek.length() <= 2 ? dayOfWeek.length() : 2));
            startOfTheWeek.add(Calendar.DAY_OF_YEAR, 1);
            dayViews[index - 1].setOnClickListener(this);

            selectedDays[index - 1] = false;
        }

        channelSpinner = findViewById(R.id.spinner_channel);


        stations = new ArrayList<Station>();
        stationAdapter = new StationSpinnerAdapter(this, R.layout.station_layout_item, stations);
        channelSpinner.setAdapter(stationAdapter);
        channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the filtered stations list, because the adapter was built
                // on that same list.
                selectedStation = stations.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        alarmModel = ViewModelProviders.of(this).get(AlarmViewModel.class);

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        saveButton  = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        // The load is asynchronous. The fields keep their layout defaults until the callback runs,
        // and stations load only after the alarm arrives, so the stored station can be
        // preselected.
        if (alarmId > 0) {
            alarmModel.getAlarmById(alarmId, new AlarmViewModel.AlarmCallback() {
                @Override
                public void onAlarmLoaded(Alarm alarm) {
                    if (alarm != null) {
                        int time = alarm.getTime();
                        // Time is stored as hour*100+minute, so 730 shows as "07" and "30"; single
                        // digits get a leading 0.
                        hourInput.setText(time/100 > 9 ? "" + (time/100) : "0" + (time/100));
                        minuteInput.setText(time%100 > 9 ? "" + (time%100) : "0" + (time%100));
                        int days = alarm.getDaysMask();
                        // Weekday bits sit above the low 4 bits, as built by getDaysMask. Shifting
                        // out the low bits leaves 0 when no weekday repeats, so a one-shot alarm
                        // shows the date of its next trigger.
                        if ((days >> 4) == 0 ) {
                            // No repeat days: show the alarm's date
                            Calendar currTime = Calendar.getInstance();
                            currTime.setTimeInMillis(alarm.getNextTriggerTime());
                            // Keeps the loaded date, so saving without picking a new date reuses
                            // it.
                            calendar = currTime;
                            SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM d");
                            timeText.setText(formatter.format(currTime.getTime()));
                        } else {
                            for (int index = 0; index < 7; index++) {
                                // This uses the same per-day bit as getDaysMask, moved past the
                                // low 4 bits.
                                if ((days & (AppConstants.hexPlaceValues[index] << 4)) > 0  ) {
                                    selectedDays[index] = true;
                                    dayViews[index].setTextColor(getColor(R.color.text_view_time_selected_color));
                                    dayViews[index].setBackgroundResource(R.drawable.day_of_week_selected_background);
                                }
                            }
                        }

                        String stationId = alarm.getStationId();
                        // Passing the stored id lets loadStations move the spinner to that
                        // station.
                        loadStations(stationId);

                    }
                }

                @Override
                public void onLoaded(List<Alarm> alarms) {

                }

                @Override
                public void onNotFound() {

                }
            });
        } else {
            // Initial Time as a current real time
            Calendar currTime = Calendar.getInstance();
            int hour = currTime.get(Calendar.HOUR_OF_DAY);
            hourInput.setText(hour > 9 ? "" + hour : "0" + hour );
            int min = currTime.get(Calendar.MINUTE);
            minuteInput.setText(min > 9 ? "" + min : "0" + min);

            // Shows today's date and resets all toggles. The calendar field stays null here, so
            // saving without picking a date goes through rescheduleFromNow.
            updateDateLabel(Calendar.getInstance());

            loadStations(null);
        }
    }

    /**
     * Keeps only stations with a non-empty stream or web URL. The selection is that station's
     * index in the filtered list. It falls back to 0 when stationId is null or matches nothing,
     * because equals(null) is false. If ids repeat, the last match wins.
     */
    private void loadStations(String stationId) {
        alarmModel.loadStations(new StationRepository.StationCallback() {
            @Override
            public void onStationsLoaded(List<Station> loadedStations) {
                stations.clear();
                int selection = 0;
                for (int i = 0; i < loadedStations.size(); i++) {
                    Station station = loadedStations.get(i);
                    if (TextUtils.isEmpty(station.getUrl()) == false ||
                        TextUtils.isEmpty(station.getWebUrl()) == false) {
                        stations.add(station);
                        if (station.getId().equals(stationId)) {
                            selection = stations.size() - 1;
                        }
                    }
                }

                // Must follow the refill so the spinner has the new rows before setSelection picks
                // one.
                stationAdapter.notifyDataSetChanged();

                if (channelSpinner != null) {
                    channelSpinner.setSelection(selection);
                }
            }

            @Override
            public void onStationLoaded(Station station) {

            }
        });
    }

    /**
     * Returns 0 when no resource of that name exists.
     */
    private int getDayViewId(String prefix, int index) {
        return getResources().getIdentifier(prefix + index, "id", getPackageName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    public void onDatePickerClick(View view) {
        // The field is replaced with the current moment before the dialog opens, so even a
        // cancelled dialog leaves calendar set to now.
        calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only year, month and day change. Hour and minute keep the time the dialog
                // opened, and seconds and milliseconds are zeroed.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                updateDateLabel(calendar);
            }
        };

        new DatePickerDialog(this, date, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * The parameter hides the field. Showing a date always clears the repeat days, because a date
     * and weekday toggles do not apply together here.
     */
    private void updateDateLabel(Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d");

        timeText.setText(sdf.format(calendar.getTime()));

        for (int index = 0; index < 7; index++) {
            selectedDays[index] = false;
            dayViews[index].setTextColor(getColor(R.color.add_alarm_clock_time_text_color));
            dayViews[index].setBackgroundResource(R.drawable.day_of_week_background);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_save:
                // finish runs even when saveAlarm returned early for lack of a station.
                saveAlarm();
                finish();
                break;
            default:
                // Check if it come from one of Day of Week
                if (v instanceof  TextView) {
                    for (int index = 1; index <=7; index++) {
                        int dayViewId = getDayViewId("tv_", index);
                        if (v.getId() == dayViewId) {
                            selectedDays[index-1] = !selectedDays[index-1];
                            if (selectedDays[index-1] == true) {
                                dayViews[index-1].setTextColor(getColor(R.color.text_view_time_selected_color));
                                dayViews[index-1].setBackgroundResource(R.drawable.day_of_week_selected_background);
                            } else {
                                dayViews[index-1].setTextColor(getColor(R.color.add_alarm_clock_time_text_color));
                                dayViews[index-1].setBackgroundResource(R.drawable.day_of_week_background);
                            }

                            // Clears only the label. The calendar field keeps any picked date.
                            timeText.setText("");
                            return;
                        }
                    }
                }
        }
    }

    private void saveAlarm() {
        if (selectedStation == null) {
            return;
        }
        // Both fields must hold digits after toLatinDigits; parseInt throws on empty text.
        int hour = Integer.parseInt(AppUtils.toLatinDigits(hourInput.getText().toString()).toString());
        int minute = Integer.parseInt(AppUtils.toLatinDigits(minuteInput.getText().toString()).toString());

        Alarm alarm = new Alarm();
        alarm.setActive(1);
        // For example, 7:05 is stored as 705, the same packing the edit path splits with /100 and
        // %100.
        alarm.setTime(hour * 100 + minute);
        alarm.setDaysMask(getDaysMask());
        alarm.setCreateTime(System.currentTimeMillis());
        alarm.setStationId(selectedStation.getId());

        // A one-shot alarm rings on the shown date, or on the next day if that time has passed.
        if (calendar != null && alarm.isDaily()) {
            alarm.setNextTriggerTime(calendar.getTimeInMillis());
            alarm.scheduleAfter(this, System.currentTimeMillis());
        } else {
            // Taken when no date is held or isDaily is false.
            alarm.rescheduleFromNow(this);
        }

        // An edit reuses the existing id so the update replaces that record. An insert learns its
        // id only in the callback, so scheduling waits until then.
        if (alarmId > 0) {
            alarm.setId(alarmId);
            alarmModel.updateAlarm(alarm);
            AlarmScheduler.schedule(this, alarm);
        } else {
            alarmModel.insertAlarm(alarm, new AlarmViewModel.InsertCallback() {
                @Override
                public void onInserted(long alarmId) {
                    // The long row id is narrowed to int for the Alarm.
                    alarm.setId((int)alarmId);
                    AlarmScheduler.schedule(AddAlarmActivity.this, alarm);
                }
            });
        }
    }

    /**
     * ORs the hexPlaceValues entry of each selected day, shifts the result left 4 bits, and then
     * sets low bits of 5 if any day is on or 1 if none. With no days the result is 0<<4|1 = 1, and
     * the edit path reads 1>>4 = 0 as a one-shot alarm.
     */
    public int getDaysMask()
    {
        boolean anyDaySelected = false;
        int daysMask = 0;

        for (int day = 0; day < 7; day++) {
            if (selectedDays[day]) {
                daysMask = daysMask | AppConstants.hexPlaceValues[day];
                anyDaySelected = true;
            }
        }

        daysMask = daysMask << 4;
        if (anyDaySelected) {
            daysMask = daysMask | 5;
        } else {
            daysMask = daysMask | 1;
        }

        DebugLog.debug(TAG, "getDaysMask : " + daysMask);
        return daysMask;
    }

    /**
     * Returns "" to reject an edit, null to accept it, or "0" to replace a deletion. The check
     * joins the current text and the insert in that order, whatever the cursor position.
     */
    class MaxValueFilter implements InputFilter
    {
        int maxValue;

        public MaxValueFilter(int maxValue) {
            this.maxValue = maxValue;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            int lenInserted = end - start;
            if (lenInserted > 0) {
                // Spaces are removed before the digit and range checks.
                String newVal = (dest.toString() + source).replace(" ", "");

                if (!isDigitsOnly(newVal) ||
                        Integer.parseInt(newVal) > maxValue){
                    // Return empty string to remove the change
                    return "";
                }
            }

            // Deleting from a short value leaves a 0 in its place
            if (lenInserted == 0 && dest.length() < 2) {
                return "0";
            }
            return null;
        }

        /**
         * Only ASCII 0-9 pass, so digits from other scripts are rejected at input time.
         */
        private boolean isDigitsOnly(CharSequence str) {
            for (int i = 0, len = str.length(); i < len; i++) {
                char c = str.charAt(i);
                if (c < '0' || c > '9') {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * When the text grows past two characters and starts with '0', it keeps characters 1 and 2.
     * For example, "057" becomes "57".
     */
    class TwoDigitTextWatcher implements TextWatcher {
        TextView target;

        public TwoDigitTextWatcher(CustomEditText target) {
            this.target = target;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            DebugLog.debug(TAG, "s = " + s + " start " + start + " before " + before + " count " + count);
            if (s.length() > 2) {
                char first = s.charAt(0);
                if (first == '0') {
                    // Drop the leading zero to keep two digits
                    target.setText(s.subSequence(1, 3));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
