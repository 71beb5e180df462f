package com.jalbezo.flip.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.jalbezo.flip.R;
import com.jalbezo.flip.fragments.TabNormalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Roll, flip and the n-sided die, through the floating action button. */
@RunWith(RobolectricTestRunner.class)
public class DiceTabsTest {

    static TabbedActivity start() {
        TabbedActivity activity = Robolectric.buildActivity(TabbedActivity.class).setup().get();
        idle(16);
        return activity;
    }

    /** Lets time pass in steps of one frame, so that animations move along with it. */
    public static void idle(long millis) {
        for (long step = 0; step < millis; step += 16) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static SharedPreferences prefs(TabbedActivity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    static String text(TabbedActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rollShowsAndStoresOneToSixAndANewStartShowsIt() {
        TabbedActivity activity = start();
        View result = activity.findViewById(R.id.numdisplaylayoutRoll);
        activity.findViewById(R.id.fab).performClick();
        idle(1000);
        int rolled = Integer.parseInt(text(activity, R.id.textView_numberdisplayRoll));
        assertTrue(rolled >= 1 && rolled <= 6);
        assertEquals(rolled, prefs(activity).getInt(activity.getString(R.string.data_savedrollnumber), 0));
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(View.INVISIBLE, activity.tabNormalFragment.getView().findViewById(R.id.textView_welcome).getVisibility());

        // A result already showing fades out before the next one shows
        ShadowChoreographer.setPaused(true);
        activity.findViewById(R.id.fab).performClick();
        idle(100);
        assertTrue("alpha " + result.getAlpha(), result.getAlpha() > 0 && result.getAlpha() < 1);
        idle(1000);
        assertEquals(1, result.getAlpha(), 0);
        int second = prefs(activity).getInt(activity.getString(R.string.data_savedrollnumber), 0);
        assertEquals(String.valueOf(second), text(activity, R.id.textView_numberdisplayRoll));

        assertEquals(String.valueOf(second), text(start(), R.id.textView_numberdisplayRoll));
    }

    @Test
    public void numberGivenInArgumentsBeforeTheViewExistsShowsOnceItIsBound() throws Exception {
        TabNormalFragment fragment = new TabNormalFragment();
        Bundle args = new Bundle();
        args.putInt("displayNumber", 4);
        Thread caller = new Thread(() -> fragment.setArguments(args));
        caller.setDaemon(true);
        caller.start();
        caller.join(2000);
        assertFalse("setArguments waits for a view that it keeps from being made", caller.isAlive());

        TabbedActivity activity = start();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(1000);
        assertEquals("4", ((TextView) fragment.getView().findViewById(R.id.textView_numberdisplayRoll)).getText().toString());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.numdisplaylayoutRoll).getVisibility());
    }

    @Test
    public void flipShowsHeadsOrTailsAndANewStartShowsIt() {
        TabbedActivity activity = start();
        activity.viewPager.setCurrentItem(1);
        activity.findViewById(R.id.fab).performClick();
        idle(1000);
        int flipped = prefs(activity).getInt(activity.getString(R.string.data_savedflipnumber), 0);
        String side = activity.getString(flipped == 1 ? R.string.textview_numberdisplay_heads : R.string.textview_numberdisplay_tails);
        assertTrue(flipped == 1 || flipped == 2);
        assertEquals(side, text(activity, R.id.textView_numberdisplayFlip));
        assertEquals(side, text(start(), R.id.textView_numberdisplayFlip));
    }

    @Test
    public void ndieSidesAreSetFromTheFieldAndRollsStayWithinThem() {
        TabbedActivity activity = start();
        activity.viewPager.setCurrentItem(2);
        TextView sides = (TextView) activity.findViewById(R.id.textView_ndiesides);
        TextView field = (TextView) activity.findViewById(R.id.editText_ndiesides);
        View change = activity.findViewById(R.id.imageButton_changeSides);

        change.performClick();
        assertEquals(View.VISIBLE, field.getVisibility());
        change.performClick();
        assertNotNull(field.getError());
        assertEquals(activity.getString(R.string.textview_ndiesides, 6), sides.getText().toString());

        field.setText("12");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.VISIBLE, sides.getVisibility());
        assertEquals(activity.getString(R.string.textview_ndiesides, 12), sides.getText().toString());

        for (int i = 0; i < 20; i++) {
            activity.findViewById(R.id.fab).performClick();
            idle(500);
            int rolled = Integer.parseInt(text(activity, R.id.textView_numberdisplayNdie));
            assertTrue(rolled >= 1 && rolled <= 12);
            assertEquals(rolled, prefs(activity).getInt(activity.getString(R.string.data_savedndienumber), 0));
        }

        TabbedActivity again = start();
        assertEquals(text(activity, R.id.textView_numberdisplayNdie), text(again, R.id.textView_numberdisplayNdie));
        assertEquals(activity.getString(R.string.textview_ndiesides, 12), text(again, R.id.textView_ndiesides));
    }

    @Test
    public void ndieLabelSaysAnFor8And18And80To89() {
        TabbedActivity activity = start();
        int[] numbers = {8, 18, 83, 7};
        int[] labels = {R.string.textview_numberlabel_roll_an, R.string.textview_numberlabel_roll_an,
                R.string.textview_numberlabel_roll_an, R.string.textview_numberlabel_roll};
        for (int i = 0; i < numbers.length; i++) {
            activity.tabNdieFragment.showNumberDisplayNdie(numbers[i]);
            assertEquals(activity.getString(labels[i]), text(activity, R.id.textView_numberlabelNdie));
        }
    }
}
