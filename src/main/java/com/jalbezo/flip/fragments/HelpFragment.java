/*
 * Builds the top help menu from a preference XML and turns two entries into navigation. The list
 * entry opens the list help picker, and the ndie entry opens the help text page directly with the
 * "page" token "ndie".
 */
package com.jalbezo.flip.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.jalbezo.flip.R;
import com.jalbezo.flip.activities.HelpTextActivity;
import com.jalbezo.flip.activities.ListHelpActivity;

public class HelpFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.helpscreen);

        // Preferences are found by keys taken from string resources, so the XML keys must equal
        // those strings, or the listener calls below get null.
        Preference list = findPreference(getString(R.string.help_category_list));
        Preference ndie = findPreference(getString(R.string.help_category_ndie));

        list.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), ListHelpActivity.class);
                startActivity(intent);
                // Returning false leaves the click unhandled, so the preference's default click
                // handling still runs.
                return false;
            }
        });

        ndie.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), HelpTextActivity.class);
                intent.putExtra("page", "ndie");
                startActivity(intent);
                return false;
            }
        });
    }
}
