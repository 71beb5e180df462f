/*
 * Robolectric tests for the list tab: picking a random item with the floating button, adding items
 * through a dialog, deleting a row after a confirmation, and keeping the list when the activity is
 * recreated. The static helpers are shared with ListFileTest. `defaultList` builds a fresh copy of
 * the default items from resources, `latestDialog` and `message` read the dialog last shown, and
 * `addItem` drives the add dialog. Each test starts its activity through DiceTabsTest and works on
 * page 3 of the view pager.
 */
package com.jalbezo.flip.activities;

import static com.jalbezo.flip.activities.DiceTabsTest.idle;
import static com.jalbezo.flip.activities.DiceTabsTest.prefs;
import static com.jalbezo.flip.activities.DiceTabsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbezo.flip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Pick, add, remove, and the list kept across recreation. */
@RunWith(RobolectricTestRunner.class)
public class ListTabTest {

    static ArrayList<String> defaultList(Context context) {
        // Wrapped in a new ArrayList because the list from Arrays.asList is fixed-size, and
        // callers such as the recreation test add to it.
        return new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.defaultList)));
    }

    static AlertDialog latestDialog() {
        // The cast assumes the dialog shown last is a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        // Reads the standard android.R.id.message text view that AlertDialog uses for its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Opens the add dialog from the menu, types the item and confirms; when the item contains a
     * comma, this confirm only brings up a warning dialog and the item is not added yet.
     */
    static void addItem(TabbedActivity activity, String item) {
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_add);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.input_listobject)).setText(item);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void pickShowsAnItemAndVibratesAndAnEmptyListDoesNotCrash() {
        TabbedActivity activity = start();
        activity.viewPager.setCurrentItem(3);
        activity.findViewById(R.id.fab).performClick();
        // The index of the picked item is read from the data_saveddicenumber preference, with -1
        // if it is missing, which would make get throw.
        int picked = prefs(activity).getInt(activity.getString(R.string.data_saveddicenumber), -1);
        assertEquals(defaultList(activity).get(picked), message(latestDialog()));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow vibrator reports the duration of the last vibrate call; 100 ms is what a pick
        // with default settings asks for.
        assertEquals(100, Shadows.shadowOf(vibrator).getMilliseconds());

        // With an empty list nothing can be picked; the check is that the click throws nothing and
        // shows no new dialog, so the latest dialog is still the same object.
        activity.tabRecyclerFragment.loadListToRecycler(new ArrayList<String>());
        Dialog before = latestDialog();
        activity.findViewById(R.id.fab).performClick();
        assertSame(before, latestDialog());
    }

    @Test
    public void addedItemsShowInTheListAndACommaWarnsFirst() {
        TabbedActivity activity = start();
        activity.viewPager.setCurrentItem(3);
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerView_tab);
        addItem(activity, "Pluto");
        // Nine rows means the default items plus Pluto, which assumes the default list holds eight
        // items.
        assertEquals(9, recyclerView.getAdapter().getItemCount());

        addItem(activity, "Ceres, Eris");
        // A comma in the input brings up a warning instead of adding, and the list stays at nine.
        assertEquals(activity.getString(R.string.dialog_commawarning_add_message), message(latestDialog()));
        assertEquals(9, activity.tabRecyclerFragment.getDataSet().size());
        // Confirming the warning adds the text whole, commas included, as the tenth item at index
        // 9.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals("Ceres, Eris", activity.tabRecyclerFragment.getDataSet().get(9));
        assertEquals(10, recyclerView.getAdapter().getItemCount());
        // Checks that the new item also reached a row view, reading the last child of the recycler
        // view as the newest row.
        TextView lastRow = (TextView) recyclerView.getChildAt(recyclerView.getChildCount() - 1).findViewById(R.id.textView_recyclerItem);
        assertEquals("Ceres, Eris", lastRow.getText().toString());
    }

    @Test
    public void tappingARowAsksAndRemovesItWithASnackbar() {
        TabbedActivity activity = start();
        activity.viewPager.setCurrentItem(3);
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerView_tab);
        // Tapping the row at child index 1 asks before removing; the negative button must leave
        // the list exactly as it was.
        recyclerView.getChildAt(1).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(defaultList(activity), activity.tabRecyclerFragment.getDataSet());

        // The delete button on the same row asks the same question; confirming removes "Venus",
        // which the test expects second in the default list, leaving seven rows.
        recyclerView.getChildAt(1).findViewById(R.id.imageButton_recyclerItemDelete).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        assertFalse(activity.tabRecyclerFragment.getDataSet().contains("Venus"));
        assertEquals(7, recyclerView.getAdapter().getItemCount());
        // The removal is announced in a snackbar inside the activity's coordinator layout.
        TextView snackbar = (TextView) activity.getCoordinatorLayout().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.snackbar_itemdeleted), snackbar.getText().toString());
    }

    @Test
    public void theListSurvivesRecreationAndAFinishedActivityStartsAfresh() {
        ActivityController<TabbedActivity> controller = Robolectric.buildActivity(TabbedActivity.class).setup();
        addItem(controller.get(), "Pluto");
        // `recreate` rebuilds the activity, so `controller.get()` afterwards returns the new
        // instance, which must still hold the added item at the end.
        controller.recreate();
        idle(100);
        ArrayList<String> expected = defaultList(controller.get());
        expected.add("Pluto");
        assertEquals(expected, controller.get().tabRecyclerFragment.getDataSet());
        assertEquals(9, ((RecyclerView) controller.get().findViewById(R.id.recyclerView_tab)).getAdapter().getItemCount());

        // Calling finish before destroy makes this a real exit rather than a configuration change,
        // so the next start must begin again from the default list.
        controller.get().finish();
        controller.pause().stop().destroy();
        assertEquals(defaultList(controller.get()), start().tabRecyclerFragment.getDataSet());
    }
}
