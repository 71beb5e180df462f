package com.jalbezo.flip.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalbezo.flip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The help screens, opened from the phone app's menu. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** Starts the activity that the given one started last. */
    static Activity next(Activity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Activity clickTopic(Activity activity, int key) {
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        Preference preference = fragment.findPreference(activity.getString(key));
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return next(activity);
    }

    static Activity help() {
        TabbedActivity activity = DiceTabsTest.start();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_help);
        return next(activity);
    }

    static String helpText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView_helpText)).getText().toString();
    }

    @Test
    public void eachListTopicShowsItsText() {
        Activity lists = clickTopic(help(), R.string.help_category_list);
        assertEquals(ListHelpActivity.class, lists.getClass());
        int[] topics = {R.string.help_category_list_adding, R.string.help_category_list_removing,
                R.string.help_category_list_loading, R.string.help_category_list_saving, R.string.help_category_list_creating};
        int[] texts = {R.string.help_text_list_adding, R.string.help_text_list_removing,
                R.string.help_text_list_loading, R.string.help_text_list_saving, R.string.help_text_list_creating};
        for (int i = 0; i < topics.length; i++) {
            assertEquals(lists.getString(texts[i]), helpText(clickTopic(lists, topics[i])));
        }
    }

    @Test
    public void theNdiePageHasItsTitleAndText() {
        AppCompatActivity page = (AppCompatActivity) clickTopic(help(), R.string.help_category_ndie);
        assertEquals(page.getString(R.string.help_category_ndie), page.getSupportActionBar().getTitle().toString());
        assertEquals(page.getString(R.string.help_text_ndie), helpText(page));

        // The toolbar's up button closes the page
        Toolbar toolbar = (Toolbar) page.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(page.isFinishing());
    }
}
