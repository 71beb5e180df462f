/*
 * Builds the list help submenu from its own preference XML and gives each of its five entries a
 * listener that starts the help text screen. The listeners differ only in the "page" token they
 * send: listadd, listremove, listload, listsave or listcreate. Each token is matched by a branch
 * in the help text screen that picks the text to show.
 */
package com.jalbezo.flip.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.jalbezo.flip.R;
import com.jalbezo.flip.activities.HelpTextActivity;

public class ListHelpFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.helpscreen_listpicker);

        // Each lookup uses a key string resource. The XML must declare a preference with that
        // exact key, or the matching setOnPreferenceClickListener call below receives null.
        Preference list_addLists = findPreference(getString(R.string.help_category_list_adding));
        Preference list_removeLists = findPreference(getString(R.string.help_category_list_removing));
        Preference list_loadFile = findPreference(getString(R.string.help_category_list_loading));
        Preference list_saveFile = findPreference(getString(R.string.help_category_list_saving));
        Preference list_createFile = findPreference(getString(R.string.help_category_list_creating));

        list_addLists.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), HelpTextActivity.class);
                // The token must match the string compared in the help text screen exactly, case
                // included, or that screen shows its default text.
                intent.putExtra("page", "listadd");
                startActivity(intent);
                // Returning false reports the click as not consumed, so the framework's own
                // handling of the preference still runs after the activity starts.
                return false;
            }
        });

        list_removeLists.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), HelpTextActivity.class);
                intent.putExtra("page", "listremove");
                startActivity(intent);
                return false;
            }
        });

        list_loadFile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), HelpTextActivity.class);
                intent.putExtra("page", "listload");
                startActivity(intent);
                return false;
            }
        });

        list_saveFile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), HelpTextActivity.class);
                intent.putExtra("page", "listsave");
                startActivity(intent);
                return false;
            }
        });

        list_createFile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getActivity(), HelpTextActivity.class);
                // This is the last of the five entries. Adding an entry needs a new key lookup, a
                // listener like these, and a branch for the new token in the help text screen.
                intent.putExtra("page", "listcreate");
                startActivity(intent);
                return false;
            }
        });
    }
}
