package parking.com.parking.shared.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date (and optionally time) chooser shown as a dialog. Times go in and out as
 * "yyyy-MM-dd HH:mm" text; the chosen value is limited to the start..end range given to the
 * constructor and handed to the ResultHandler when OK is pressed. Cancelling calls nothing.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context mContext;
    private final ResultHandler mHandler;
    /** Range limits; null when the text could not be parsed, which leaves that side open. */
    private final Calendar mStart;
    private final Calendar mEnd;
    private boolean mShowSpecificTime;

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        mContext = context;
        mHandler = resultHandler;
        mStart = parse(startDate);
        mEnd = parse(endDate);
    }

    /** true adds hour and minute (24-hour) to the dialog; otherwise only the date is chosen. */
    public void showSpecificTime(boolean show) {
        mShowSpecificTime = show;
    }

    /**
     * Nothing to do: the framework pickers' number wheels already wrap around on their own.
     */
    public void setIsLoop(boolean isLoop) {
    }

    /**
     * Opens the dialog preset to currentTime ("yyyy-MM-dd HH:mm"), or to now when that text does
     * not parse; the preset is moved into the allowed range.
     */
    @SuppressWarnings("deprecation")
    public void show(String currentTime) {
        Calendar selected = parse(currentTime);
        if (selected == null) {
            selected = Calendar.getInstance();
        }
        clamp(selected);
        final Calendar initial = selected;

        // The Holo picker styles use the spinner modes, which fit a date and a time in one dialog.
        Context pickerContext = new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);

        final DatePicker datePicker = new DatePicker(pickerContext);
        datePicker.setCalendarViewShown(false);
        if (mStart != null) {
            datePicker.setMinDate(mStart.getTimeInMillis());
        }
        if (mEnd != null) {
            datePicker.setMaxDate(mEnd.getTimeInMillis());
        }
        datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
                initial.get(Calendar.DAY_OF_MONTH), null);
        layout.addView(datePicker);

        final TimePicker timePicker;
        if (mShowSpecificTime) {
            timePicker = new TimePicker(pickerContext);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(initial.get(Calendar.MINUTE));
            layout.addView(timePicker);
        } else {
            timePicker = null;
        }

        new AlertDialog.Builder(mContext)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Commits a value typed into a spinner's text field.
                    datePicker.clearFocus();
                    Calendar result = Calendar.getInstance();
                    result.clear();
                    int hour = initial.get(Calendar.HOUR_OF_DAY);
                    int minute = initial.get(Calendar.MINUTE);
                    if (timePicker != null) {
                        timePicker.clearFocus();
                        hour = timePicker.getCurrentHour();
                        minute = timePicker.getCurrentMinute();
                    }
                    result.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            hour, minute, 0);
                    // The date picker keeps the day in range, but the time can still pass a limit
                    // on the first or last day.
                    clamp(result);
                    mHandler.handle(format(result.getTime()));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void clamp(Calendar calendar) {
        if (mStart != null && calendar.before(mStart)) {
            calendar.setTimeInMillis(mStart.getTimeInMillis());
        }
        if (mEnd != null && calendar.after(mEnd)) {
            calendar.setTimeInMillis(mEnd.getTimeInMillis());
        }
    }

    private static Calendar parse(String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT, Locale.CHINA);
        sdf.setLenient(false);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sdf.parse(text.trim()));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(date);
    }
}
