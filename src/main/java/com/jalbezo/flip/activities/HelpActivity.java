package com.jalbezo.flip.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalbezo.flip.fragments.HelpFragment;

/**
 * Hosts the top-level help screen.
 */
public class HelpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new HelpFragment()).commit();
    }
}
