/*
 * Opens CustomDatePicker limited to 2026-12-17 08:30 through 2028-02-10 18:45 and checks each
 * wheel's bounds and value as the year, month and hour wheels turn. Confirm delivers the chosen
 * time to the callback as a millisecond timestamp, which is kept in picked.
 */
package com.elvato.dialog;

import android.support.v7.app.AppCompatActivity;
import android.widget.NumberPicker;

import com.elvato.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The picker's wheels stay inside the range it is given. */
@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {
    private final long[] picked = new long[1];
    private CustomDatePicker picker;

    @Before
    public void setUp() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Precise time is switched on, and the tests check the hour and minute wheels along with
        // the date.
        picker = new CustomDatePicker(activity, timestamp -> picked[0] = timestamp, "2026-12-17 08:30", "2028-02-10 18:45");
        picker.setCanShowPreciseTime(true);
    }

    @Test
    public void textThatIsNoTimeStartsAtTheBeginAndTheWheelsOpenUpAwayFromIt() {
        picker.show("hello");
        assertWheel(R.id.dp_year, 2026, 2028, 2026);
        assertWheel(R.id.dp_month, 12, 12, 12);
        // In December 2026 the range starts on the 17th, with 08:30 as the earliest hour and
        // minute.
        assertWheel(R.id.dp_day, 17, 31, 17);
        assertWheel(R.id.dp_hour, 8, 23, 8);
        assertWheel(R.id.dp_minute, 30, 59, 30);

        turn(R.id.dp_year, 2027);
        assertWheel(R.id.dp_month, 1, 12, 12);
        assertWheel(R.id.dp_day, 1, 31, 17);
        assertWheel(R.id.dp_hour, 0, 23, 8);
        assertWheel(R.id.dp_minute, 0, 59, 30);
        turn(R.id.dp_month, 2);
        // February 2027 has 28 days, and the 17th still fits.
        assertWheel(R.id.dp_day, 1, 28, 17);

        turn(R.id.dp_year, 2028);
        assertWheel(R.id.dp_month, 1, 2, 2);
        // In 2028 the month and day wheels stop at February 10, so day 17 is pulled back to 10,
        // and the hour wheel stops at 18.
        assertWheel(R.id.dp_day, 1, 10, 10);
        assertWheel(R.id.dp_hour, 0, 18, 8);
        turn(R.id.dp_hour, 18);
        // Only at hour 18 does the end's 45 cap the minute wheel; the value 30 stays.
        assertWheel(R.id.dp_minute, 0, 45, 30);

        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("2028-02-10 18:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(picked[0])));
    }

    @Test
    public void aTimeOutsideTheRangeShowsItsNearestEnd() {
        // 2030 is past the end, so the picker starts at the end itself.
        picker.show("2030-01-01 00:00");
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("2028-02-10 18:45", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(picked[0])));
    }

    /** As a finger does: the wheel's value changes and its listener is told. */
    private void turn(int id, int value) {
        NumberPicker wheel = (NumberPicker) picker.findViewById(id);
        int old = wheel.getValue();
        // setValue alone does not call the listener, so the test calls it through the shadow with
        // the old and new values.
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    private void assertWheel(int id, int min, int max, int value) {
        NumberPicker wheel = (NumberPicker) picker.findViewById(id);
        // All three numbers are compared in one string, so a failure shows them together.
        assertEquals(min + "-" + max + ":" + value, wheel.getMinValue() + "-" + wheel.getMaxValue() + ":" + wheel.getValue());
    }
}
