package com.jalbezo.flip.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalbezo.flip.fragments.ListHelpFragment;

/**
 * Hosts the help topics for lists.
 */
public class ListHelpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new ListHelpFragment()).commit();
    }
}
