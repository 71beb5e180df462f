/*
 * Robolectric tests for loading and saving the tab list as a plain-text file, for the URI the app
 * remembers between starts, and for two settings. A menu click makes the activity ask for a
 * document. `answer` checks that request and replies with a file URI, and `waitForLoad` polls
 * until the progress dialog is gone. Shared setup (`start`, `prefs`, `idle`) comes from
 * DiceTabsTest, and the list helpers come from ListTabTest.
 */
package com.jalbezo.flip.activities;

import static com.jalbezo.flip.activities.DiceTabsTest.idle;
import static com.jalbezo.flip.activities.DiceTabsTest.prefs;
import static com.jalbezo.flip.activities.DiceTabsTest.start;
import static com.jalbezo.flip.activities.ListTabTest.defaultList;
import static com.jalbezo.flip.activities.ListTabTest.latestDialog;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.jalbezo.flip.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** Load and save list files, the remembered file, and the settings. */
@RunWith(RobolectricTestRunner.class)
public class ListFileTest {

    /**
     * Gives each test a fresh directory that JUnit deletes afterwards, so files written by one
     * test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Answers the activity's last document request with the given file. */
    static void answer(TabbedActivity activity, String action, Uri uri) {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // `getNextStartedActivityForResult` takes the pending request off the shadow's queue, so
        // each call must follow a menu click that started a request, and it consumes that request.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        assertEquals("text/plain", request.getType());
        // Replying with RESULT_OK and the URI as data is the result the activity would get if the
        // user chose that file in the picker.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Waits until the progress dialog that a list load shows is gone. */
    static void waitForLoad() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        // Gives up after 500 passes of about 10 ms sleep each, roughly five seconds; if the dialog
        // is still showing then, the loop just ends and the test's own assertions report the
        // failure.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // Needed after the loop because the loop can exit on its first check, before any idle call
        // has run.
        idle(100);
    }

    /**
     * Runs a whole load: menu click, picker answer checked as ACTION_OPEN_DOCUMENT, then waiting
     * for the progress dialog.
     */
    static void load(TabbedActivity activity, Uri uri) throws InterruptedException {
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_load);
        answer(activity, Intent.ACTION_OPEN_DOCUMENT, uri);
        waitForLoad();
    }

    @Test
    public void loadReadsTheCommaSeparatedFileAndAMissingFileFallsBack() throws Exception {
        File file = folder.newFile("list.txt");
        // Uneven spaces around the commas check that the loader trims each item: "a, b ,c" must
        // come back as a, b and c.
        Files.write(file.toPath(), "a, b ,c".getBytes());
        TabbedActivity activity = start();
        load(activity, Uri.fromFile(file));
        assertEquals(Arrays.asList("a", "b", "c"), activity.tabRecyclerFragment.getDataSet());
        // A successful load remembers the file's URI string under data_lastlisturi.
        assertEquals(Uri.fromFile(file).toString(), prefs(activity).getString(activity.getString(R.string.data_lastlisturi), null));

        // A file that does not exist in the temporary folder makes the load fail.
        load(activity, Uri.fromFile(new File(folder.getRoot(), "missing.txt")));
        assertEquals(defaultList(activity), activity.tabRecyclerFragment.getDataSet());
        assertEquals(activity.getString(R.string.dialog_filenotfound_message), ListTabTest.message(latestDialog()));
        // The remembered URI is set to an empty string rather than removed; a removed key would
        // read as the null default here.
        assertEquals("", prefs(activity).getString(activity.getString(R.string.data_lastlisturi), null));
    }

    @Test
    public void aFreshStartLoadsTheRememberedFile() throws Exception {
        File file = folder.newFile("remembered.txt");
        Files.write(file.toPath(), "x, y".getBytes());
        Context context = RuntimeEnvironment.getApplication();
        // Writing the preference before start means the activity finds a remembered file while it
        // is created, with no menu click.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.data_lastlisturi), Uri.fromFile(file).toString()).apply();
        TabbedActivity activity = start();
        // The load at startup is waited for in the same way as a load from the menu.
        waitForLoad();
        assertEquals(Arrays.asList("x", "y"), activity.tabRecyclerFragment.getDataSet());
    }

    @Test
    public void aSavedListLoadsBackTheSame() throws Exception {
        TabbedActivity activity = start();
        ListTabTest.addItem(activity, "Pluto");
        ArrayList<String> saved = new ArrayList<>(activity.tabRecyclerFragment.getDataSet());
        File file = folder.newFile("saved.txt");
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save);
        answer(activity, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(file));
        // The file must hold the items joined by a comma and a space, with nothing before or
        // after, which is the format the loader splits again.
        assertEquals(String.join(", ", saved), new String(Files.readAllBytes(file.toPath())));

        // Emptying the list first makes the final check prove the items came from the file and not
        // from what was already shown.
        activity.tabRecyclerFragment.loadListToRecycler(new ArrayList<String>());
        load(activity, Uri.fromFile(file));
        assertEquals(saved, activity.tabRecyclerFragment.getDataSet());
    }

    @Test
    public void settingsTurnVibrationOffAndReadErrorsOn() throws Exception {
        // `setup` takes the settings activity through create, start and resume, so its preference
        // fragment exists at android.R.id.content.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ((CheckBoxPreference) fragment.findPreference(settings.getString(R.string.preference_key_vibrate))).setChecked(false);
        ((CheckBoxPreference) fragment.findPreference(settings.getString(R.string.preference_key_showerrors))).setChecked(true);

        // Started after the checkboxes change, so it reads vibration off and error details on from
        // the shared preferences.
        TabbedActivity activity = start();
        activity.viewPager.setCurrentItem(3);
        activity.findViewById(R.id.fab).performClick();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // Zero means no vibration was requested for the pick; ListTabTest sees 100 ms with the
        // default setting.
        assertEquals(0, Shadows.shadowOf(vibrator).getMilliseconds());

        Uri uri = Uri.parse("content://lists/broken");
        // The registered stream fails on its first read, so the content resolver opens the URI but
        // reading it throws.
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(uri, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("unreadable");
            }
        });
        load(activity, uri);
        // The failure shows as a snackbar, and its action opens a dialog with the exception's
        // message, here "unreadable".
        TextView snackbar = (TextView) activity.getCoordinatorLayout().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.snackbar_error), snackbar.getText().toString());
        activity.getCoordinatorLayout().findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals("unreadable", ListTabTest.message(latestDialog()));
    }
}
