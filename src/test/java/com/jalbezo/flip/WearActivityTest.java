package com.jalbezo.flip;

import static com.jalbezo.flip.activities.DiceTabsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

/** The watch rolls the die. */
@RunWith(RobolectricTestRunner.class)
public class WearActivityTest {

    static final int[] FACES = {R.drawable.ic_dice_1, R.drawable.ic_dice_2, R.drawable.ic_dice_3,
            R.drawable.ic_dice_4, R.drawable.ic_dice_5, R.drawable.ic_dice_6};

    static long vibrated(WearActivity activity) {
        return Shadows.shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void aTapTurnsTheFaceShowsTheRollAndVibrates() {
        WearActivity activity = Robolectric.buildActivity(WearActivity.class).setup().get();
        ImageView face = (ImageView) activity.findViewById(R.id.imageView_icon);
        View clickable = activity.findViewById(R.id.clickableView);

        // Frames run as the clock moves on, so the turn can be seen half way
        ShadowChoreographer.setPaused(true);
        clickable.performClick();
        idle(300);
        assertTrue(activity.diceNumber >= 1 && activity.diceNumber <= 6);
        assertEquals(FACES[activity.diceNumber - 1], Shadows.shadowOf(face.getDrawable()).getCreatedFromResId());
        assertTrue(face.getRotation() > 0 && face.getRotation() < 180);
        assertEquals(0, vibrated(activity));

        idle(500);
        assertEquals(100, vibrated(activity));
        assertEquals(0, face.getRotation(), 0);
    }

    @Test
    public void navigateInRollsAndTheOtherNavigationKeysAreConsumed() {
        WearActivity activity = Robolectric.buildActivity(WearActivity.class).setup().get();
        int[] others = {KeyEvent.KEYCODE_NAVIGATE_PREVIOUS, KeyEvent.KEYCODE_NAVIGATE_NEXT, KeyEvent.KEYCODE_NAVIGATE_OUT};
        for (int key : others) {
            assertTrue(activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        }
        idle(1000);
        assertEquals(0, activity.diceNumber);

        int key = KeyEvent.KEYCODE_NAVIGATE_IN;
        assertTrue(activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        idle(1000);
        assertTrue(activity.diceNumber >= 1 && activity.diceNumber <= 6);
        assertEquals(100, vibrated(activity));
    }
}
