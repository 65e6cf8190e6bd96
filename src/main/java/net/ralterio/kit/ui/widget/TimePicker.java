/*
 * Shows two editable times, a start and a stop, each as an hour field and a minute field with up
 * and down buttons. Each time is held in its own Calendar. Buttons and setters change that
 * Calendar and then rewrite all four text fields through updateViews. Text watchers parse the
 * fields back into the Calendars and report to an optional TimeWatcher. Because setText fires
 * those watchers, a button press reaches the TimeWatcher through the text fields, and a change to
 * one time also re-notifies the other. Input filters keep typed hours and minutes in range, and
 * hourFormat selects 12-hour or 24-hour Calendar fields for every hour read and write.
 */
package net.ralterio.kit.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrovan.reader.R;

import java.util.Calendar;

import net.ralterio.kit.utils.logger.AppLog;

public class TimePicker extends LinearLayout {
    public static final int HOUR_12_FORMAT = 12;

    public static final int HOUR_24_FORMAT = 24;

    /**
     * Used by the hour setters to split a 0..23 hour into a 12-hour value and an AM/PM code.
     */
    private static final int HALF_DAY_HOURS = 12;
    protected Context context;
    /**
     * Optional listeners that stay null until assigned; notifyStartChanged and notifyStopChanged
     * do nothing while they are null. They are package-private fields with no setter in this
     * class.
     */
    TimeWatcher startWatcher = null;
    TimeWatcher stopWatcher = null;
    private View contentView;
    private TextView startMinuteView;
    private TextView stopMinuteView;
    private ImageButton stopMinuteUpButton;
    private ImageButton stopMinuteDownButton;
    private ImageButton startMinuteDownButton;
    private ImageButton stopHourDownButton;
    private ImageButton startHourDownButton;
    private ImageButton stopHourUpButton;
    private TextView stopHourView;
    private TextView startHourView;
    private ImageButton startMinuteUpButton;
    private ImageButton startHourUpButton;
    /**
     * Created in bindViews from Calendar.getInstance, so both times start at the current time and
     * date. Only the hour and minute are shown and reported.
     */
    private Calendar startCalendar;
    private Calendar stopCalendar;
    /**
     * HOUR_12_FORMAT switches the hour fields, filters and callbacks to Calendar.HOUR plus AM_PM;
     * anything else uses HOUR_OF_DAY.
     */
    private int hourFormat = HOUR_24_FORMAT;
    /**
     * Parses the start hour field into startCalendar after each edit, then notifies. Empty text is
     * skipped, so clearing the field leaves the Calendar unchanged. A parse failure is caught and
     * printed. Since updateViews also sets this text, the handler runs after every button press
     * and setter call, writing back the value just shown.
     */
    TextWatcher startHourWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            try {
                if (s.toString().length() > 0) {
                    if (hourFormat == HOUR_12_FORMAT) {
                        startCalendar.set(Calendar.HOUR, Integer.parseInt(s.toString()));
                    } else {
                        startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s.toString()));
                    }
                    notifyStartChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Stop counterpart of startHourWatcher, writing into stopCalendar and calling
     * notifyStopChanged.
     */
    TextWatcher stopHourWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            try {
                if (s.toString().length() > 0) {
                    if (hourFormat == HOUR_12_FORMAT) {
                        stopCalendar.set(Calendar.HOUR, Integer.parseInt(s.toString()));
                    } else {
                        stopCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s.toString()));
                    }
                    notifyStopChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Writes the start minute field into Calendar.MINUTE. Typed text is limited to 0..59 by the
     * filter from applyInputFilters.
     */
    TextWatcher startMinuteWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            try {
                if (s.toString().length() > 0) {
                    startCalendar.set(Calendar.MINUTE, Integer.parseInt(s.toString()));
                    notifyStartChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Stop counterpart of startMinuteWatcher.
     */
    TextWatcher stopMinuteWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            try {
                if (s.toString().length() > 0) {
                    stopCalendar.set(Calendar.MINUTE, Integer.parseInt(s.toString()));
                    notifyStopChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    /**
     * Calendar.add carries into the date. In 24-hour mode 23:xx becomes 0:xx of the next day, and
     * the field then shows 0. updateViews rewrites the fields, which fires the watchers that
     * notify.
     */
    OnClickListener startHourUpListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            startHourView.requestFocus();
            try {
                if (hourFormat == HOUR_12_FORMAT) {
                    startCalendar.add(Calendar.HOUR, 1);
                } else {
                    startCalendar.add(Calendar.HOUR_OF_DAY, 1);
                }
                updateViews();
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.d("TAG", e.toString());
            }
        }
    };
    /**
     * Stop counterpart of startHourUpListener, with the same carry into the date.
     */
    OnClickListener stopHourUpListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            stopHourView.requestFocus();
            try {
                if (hourFormat == HOUR_12_FORMAT) {
                    stopCalendar.add(Calendar.HOUR, 1);
                } else {
                    stopCalendar.add(Calendar.HOUR_OF_DAY, 1);
                }
                updateViews();
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.d("TAG", e.toString());
            }
        }
    };
    /**
     * Subtracts one hour with Calendar.add. In 24-hour mode 0:xx becomes 23:xx of the previous
     * day.
     */
    OnClickListener startHourDownListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            startHourView.requestFocus();
            try {
                if (hourFormat == HOUR_12_FORMAT) {
                    startCalendar.add(Calendar.HOUR, -1);
                } else {
                    startCalendar.add(Calendar.HOUR_OF_DAY, -1);
                }
                updateViews();
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.d("TAG", e.toString());
            }


        }
    };
    /**
     * Stop counterpart of startHourDownListener.
     */
    OnClickListener stopHourDownListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            stopHourView.requestFocus();
            try {
                if (hourFormat == HOUR_12_FORMAT) {
                    stopCalendar.add(Calendar.HOUR, -1);
                } else {
                    stopCalendar.add(Calendar.HOUR_OF_DAY, -1);
                }
                updateViews();
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.d("TAG", e.toString());
            }


        }
    };
    /**
     * Wraps the minute by hand instead of using Calendar.add, so the hour is untouched. For
     * example, 10:59 becomes 10:00, not 11:00.
     */
    OnClickListener startMinuteUpListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            startMinuteView.requestFocus();
            try {
                int minute = startCalendar.get(Calendar.MINUTE) + 1;
                if (minute == 60) {
                    startCalendar.set(Calendar.MINUTE, 0);
                } else {
                    startCalendar.set(Calendar.MINUTE, minute);
                }
                updateViews();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };
    /**
     * Stop counterpart of startMinuteUpListener, with the same wrap that keeps the hour.
     */
    OnClickListener stopMinuteUpListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            stopMinuteView.requestFocus();
            try {
                int minute = stopCalendar.get(Calendar.MINUTE) + 1;
                if (minute == 60) {
                    stopCalendar.set(Calendar.MINUTE, 0);
                } else {
                    stopCalendar.set(Calendar.MINUTE, minute);
                }
                updateViews();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };
    /**
     * Wraps 0 to 59 while keeping the hour, so 10:00 becomes 10:59 rather than 9:59.
     */
    OnClickListener startMinuteDownListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            startMinuteView.requestFocus();
            try {
                int minute = startCalendar.get(Calendar.MINUTE) - 1;
                if (minute == -1) {
                    startCalendar.set(Calendar.MINUTE, 59);
                } else {
                    startCalendar.set(Calendar.MINUTE, minute);
                }
                updateViews();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };
    /**
     * Stop counterpart of startMinuteDownListener.
     */
    OnClickListener stopMinuteDownListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            stopMinuteView.requestFocus();
            try {
                int minute = stopCalendar.get(Calendar.MINUTE) - 1;
                if (minute == -1) {
                    stopCalendar.set(Calendar.MINUTE, 59);
                } else {
                    stopCalendar.set(Calendar.MINUTE, minute);
                }
                updateViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * All inflation and binding happen here, so every field, button and Calendar exists once the
     * constructor returns.
     */
    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Looks up each field and button in the inflated layout and attaches its listener. The
     * Calendars must be created before populateViews, because its setText calls fire the watchers
     * registered above, and those write into the Calendars. Filters are installed last.
     */
    private void bindViews() {

        startHourUpButton = contentView.findViewById(R.id.y0);
        startHourUpButton.setOnClickListener(startHourUpListener);
        startHourView = contentView.findViewById(R.id.c2n);
        startHourView.addTextChangedListener(startHourWatcher);
        startHourDownButton = contentView.findViewById(R.id.na470);
        startHourDownButton.setOnClickListener(startHourDownListener);
        startMinuteUpButton = contentView.findViewById(R.id.mqbd);
        startMinuteUpButton.setOnClickListener(startMinuteUpListener);
        startMinuteView = contentView.findViewById(R.id.obq);
        startMinuteView.addTextChangedListener(startMinuteWatcher);
        startMinuteDownButton = contentView.findViewById(R.id.e6qe);
        startMinuteDownButton.setOnClickListener(startMinuteDownListener);


        stopHourUpButton = contentView.findViewById(R.id.rq3y);
        stopHourUpButton.setOnClickListener(stopHourUpListener);
        stopHourView = contentView.findViewById(R.id.l9q0);
        stopHourView.addTextChangedListener(stopHourWatcher);
        stopHourDownButton = contentView.findViewById(R.id.p2lo);
        stopHourDownButton.setOnClickListener(stopHourDownListener);
        stopMinuteUpButton = contentView.findViewById(R.id.hz46);
        stopMinuteUpButton.setOnClickListener(stopMinuteUpListener);
        stopMinuteView = contentView.findViewById(R.id.owio);
        stopMinuteView.addTextChangedListener(stopMinuteWatcher);
        stopMinuteDownButton = contentView.findViewById(R.id.yrzk);
        stopMinuteDownButton.setOnClickListener(stopMinuteDownListener);


        startCalendar = Calendar.getInstance();
        stopCalendar = Calendar.getInstance();
        populateViews();
        applyInputFilters();

    }

    /**
     * In 12-hour mode, reports Calendar.HOUR (0..11), the minute and AM_PM (0 for AM, 1 for PM).
     * In 24-hour mode, reports HOUR_OF_DAY (0..23), the minute and -1 in place of the AM/PM code.
     */
    private synchronized void notifyStartChanged() {
        if (this.startWatcher != null) {
            if (hourFormat == HOUR_12_FORMAT) {
                this.startWatcher.onTimeChanged(startCalendar.get(Calendar.HOUR), startCalendar.get(Calendar.MINUTE), startCalendar.get(Calendar.AM_PM));
            } else {
                this.startWatcher.onTimeChanged(startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE), -1);
            }

        }
    }

    /**
     * Fills the four fields from the Calendars. Each updateViews call already writes all four
     * fields, so the final text matches a single updateViews.
     */
    private void populateViews() {
        if (hourFormat == HOUR_12_FORMAT) {
            startHourView.setText(String.valueOf(startCalendar.get(Calendar.HOUR)));
            updateViews();
        } else {
            startHourView.setText(String.valueOf(startCalendar.get(Calendar.HOUR_OF_DAY)));
            updateViews();
        }

        if (hourFormat == HOUR_12_FORMAT) {
            stopHourView.setText(String.valueOf(stopCalendar.get(Calendar.HOUR)));
            updateViews();
        } else {
            stopHourView.setText(String.valueOf(stopCalendar.get(Calendar.HOUR_OF_DAY)));
            updateViews();
        }
        startMinuteView.setText(String.valueOf(startCalendar.get(Calendar.MINUTE)));
        stopMinuteView.setText(String.valueOf(stopCalendar.get(Calendar.MINUTE)));

    }

    /**
     * Installs range filters that match hourFormat: hours 0..11 or 0..23, and minutes 0..59.
     * setFilters replaces the previous array, so repeated calls from the setters do not stack
     * filters.
     */
    private void applyInputFilters() {
        try {
            if (hourFormat == HOUR_12_FORMAT) {
                startHourView.setFilters(new InputFilter[]{new InputFilterMinMax(0, 11)});
            } else {
                startHourView.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
            }
            startMinuteView.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});

            if (hourFormat == HOUR_12_FORMAT) {
                stopHourView.setFilters(new InputFilter[]{new InputFilterMinMax(0, 11)});
            } else {
                stopHourView.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
            }
            stopMinuteView.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same HOUR or HOUR_OF_DAY choice as the watchers, so the watchers store back exactly
     * the value just displayed.
     */
    private void updateViews() {
        if (hourFormat == HOUR_12_FORMAT) {
            startHourView.setText(String.valueOf(startCalendar.get(Calendar.HOUR)));
        } else {
            startHourView.setText(String.valueOf(startCalendar.get(Calendar.HOUR_OF_DAY)));
        }
        startMinuteView.setText(String.valueOf(startCalendar.get(Calendar.MINUTE)));

        if (hourFormat == HOUR_12_FORMAT) {
            stopHourView.setText(String.valueOf(stopCalendar.get(Calendar.HOUR)));
        } else {
            stopHourView.setText(String.valueOf(stopCalendar.get(Calendar.HOUR_OF_DAY)));
        }
        stopMinuteView.setText(String.valueOf(stopCalendar.get(Calendar.MINUTE)));
    }

    /**
     * Stop counterpart of notifyStartChanged, with the same hour and AM/PM rules.
     */
    private synchronized void notifyStopChanged() {
        if (this.stopWatcher != null) {
            if (hourFormat == HOUR_12_FORMAT) {
                this.stopWatcher.onTimeChanged(stopCalendar.get(Calendar.HOUR), stopCalendar.get(Calendar.MINUTE), stopCalendar.get(Calendar.AM_PM));
            } else {
                this.stopWatcher.onTimeChanged(stopCalendar.get(Calendar.HOUR_OF_DAY), stopCalendar.get(Calendar.MINUTE), -1);
            }

        }
    }

    /**
     * Inflates the layout without a parent, adds it as a child of this layout, then binds views
     * and Calendars.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.g3tf, null);
        addView(contentView);
        bindViews();
    }

    /**
     * Returns HOUR_OF_DAY (0..23) in both formats, so callers get a 24-hour value even in 12-hour
     * mode.
     */
    public int getCurrentStartHour() {
        return startCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getCurrentStartMinute() {
        return startCalendar.get(Calendar.MINUTE);
    }

    public int getCurrentStopHour() {
        return stopCalendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getCurrentStopMinute() {
        return stopCalendar.get(Calendar.MINUTE);
    }

    /**
     * Takes a 24-hour value; -1 and the current hour are ignored. In 12-hour mode the hour is
     * split: 15 gives HOUR 3 with PM (1), 12 stays 12 with PM, and 0 becomes 12 with AM (0).
     * Refreshing the views then fires the watchers, which notify.
     */
    public void setCurrentStartHour(int currentHour) {
        if (currentHour == -1 || currentHour == getCurrentStartHour()) {
            return;
        }

        if (hourFormat == HOUR_12_FORMAT) {
            int amPmCode;

            if (currentHour >= HALF_DAY_HOURS) {
                if (currentHour > HALF_DAY_HOURS) {
                    currentHour -= HALF_DAY_HOURS;
                }
                amPmCode = 1;
            } else {
                if (currentHour == 0) {
                    currentHour = HALF_DAY_HOURS;
                }
                amPmCode = 0;
            }
            startCalendar.set(Calendar.AM_PM, amPmCode);
            startCalendar.set(Calendar.HOUR, currentHour);
        } else {
            startCalendar.set(Calendar.HOUR_OF_DAY, currentHour);
        }
        applyInputFilters();
        updateViews();
    }

    /**
     * A value equal to the current minute returns early. Any other value goes straight into
     * Calendar.MINUTE, then the views are refreshed.
     */
    public void setCurrentStartMinute(int currentMinute) {
        if (currentMinute == getCurrentStartMinute()) {
            return;
        }
        startCalendar.set(Calendar.MINUTE, currentMinute);
        applyInputFilters();
        updateViews();
    }

    /**
     * Stop counterpart of setCurrentStartHour, with the same -1 guard and 12-hour split.
     */
    public void setCurrentStopHour(int currentHour) {
        if (currentHour == -1 || currentHour == getCurrentStopHour()) {
            return;
        }

        if (hourFormat == HOUR_12_FORMAT) {
            int amPmCode;
            if (currentHour >= HALF_DAY_HOURS) {
                if (currentHour > HALF_DAY_HOURS) {
                    currentHour -= HALF_DAY_HOURS;
                }
                amPmCode = 1;
            } else {
                if (currentHour == 0) {
                    currentHour = HALF_DAY_HOURS;
                }
                amPmCode = 0;
            }
            stopCalendar.set(Calendar.AM_PM, amPmCode);
            stopCalendar.set(Calendar.HOUR, currentHour);
        } else {
            stopCalendar.set(Calendar.HOUR_OF_DAY, currentHour);
        }
        applyInputFilters();
        updateViews();
    }

    /**
     * Stop counterpart of setCurrentStartMinute.
     */
    public void setCurrentStopMinute(int currentMinute) {
        if (currentMinute == getCurrentStopMinute()) {
            return;
        }
        stopCalendar.set(Calendar.MINUTE, currentMinute);
        applyInputFilters();
        updateViews();
    }

    /**
     * Returns early when the state is unchanged. Otherwise it passes the state to all twelve child
     * fields and buttons, so the start and stop controls enable and disable together.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        startMinuteView.setEnabled(enabled);
        startMinuteDownButton.setEnabled(enabled);
        startMinuteUpButton.setEnabled(enabled);
        startHourView.setEnabled(enabled);
        startHourDownButton.setEnabled(enabled);
        startHourUpButton.setEnabled(enabled);

        stopMinuteView.setEnabled(enabled);
        stopMinuteDownButton.setEnabled(enabled);
        stopMinuteUpButton.setEnabled(enabled);
        stopHourView.setEnabled(enabled);
        stopHourDownButton.setEnabled(enabled);
        stopHourUpButton.setEnabled(enabled);
    }

    /**
     * amPm is 0 or 1 in 12-hour mode and -1 in 24-hour mode.
     */
    public interface TimeWatcher {
        public void onTimeChanged(int hour, int minute, int amPm);
    }

    // Filter to accept integer values within the min and max values
    class InputFilterMinMax implements InputFilter {
        /**
         * Inclusive bounds, in either order, since isInRange checks both orders.
         */
        private int maxValue;
        private int minValue;

        public InputFilterMinMax(int minValue, int maxValue) {
            this.minValue = minValue;
            this.maxValue = maxValue;
        }

        /**
         * Inclusive check that accepts the bounds in either order: (0, 23) and (23, 0) both accept
         * 0 through 23.
         */
        private boolean isInRange(int valueA, int valueB, int value) {
            if (valueB > valueA) {
                return value >= valueA && value <= valueB;
            } else {
                return value >= valueB && value <= valueA;
            }
        }

        /**
         * Returning null keeps the edit as typed, and returning "" drops the inserted characters.
         * If the resulting text is not a number, such as empty after deleting every digit, parsing
         * throws and "" is returned. For a pure deletion the source is already empty, so the
         * deletion still happens, and the watchers then skip the empty text.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            try {
                // The text that the edit would produce is parsed. For example, "2" then "3" gives
                // 23, which the 0..23 hour filter accepts, while 24 is rejected.
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length()).toString();
                int currentVal = Integer.parseInt(result);
                if (isInRange(minValue, maxValue, currentVal)) {
                    return null;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return "";
        }
    }

}
