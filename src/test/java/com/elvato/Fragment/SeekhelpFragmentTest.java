/*
 * Shows SeekhelpFragment in a bare activity and checks that it lists four questions, that tapping
 * the second opens SeekhelpDetailsActivity with its title, and that the back button finishes that
 * screen.
 */
package com.elvato.Fragment;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elvato.Acitvity.SeekhelpDetailsActivity;
import com.elvato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeekhelpFragmentTest {

    @Test
    public void theFourQuestionsOpenTheHelpDetails() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        SeekhelpFragment help = new SeekhelpFragment();
        // commitNow adds the fragment at once, and idling the main looper lets the list lay out
        // its rows before they are counted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, help).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = (RecyclerView) help.getView().findViewById(R.id.recycler);
        // Counts the rows that are laid out, which needs all four to be on screen.
        assertEquals(4, list.getChildCount());
        TextView second = (TextView) list.getChildAt(1).findViewById(R.id.text);
        assertEquals("如果在巡逻执勤中遇到不文明现象事件怎么办？", second.getText().toString());

        second.performClick();
        assertEquals(SeekhelpDetailsActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Built without the recorded intent, so the check only covers what the details screen
        // shows on its own.
        SeekhelpDetailsActivity details = Robolectric.buildActivity(SeekhelpDetailsActivity.class).setup().get();
        assertEquals("求助详情", ((TextView) details.findViewById(R.id.title)).getText().toString());
        details.findViewById(R.id.back).performClick();
        assertEquals(true, details.isFinishing());
    }
}
