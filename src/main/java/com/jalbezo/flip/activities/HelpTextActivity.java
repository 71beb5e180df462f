/*
 * Shows one help page chosen by the "page" string extra of the launching intent, under a toolbar
 * whose navigation button closes the screen. Each known token swaps in its help text string, and
 * the "ndie" token also retitles the action bar. Tokens come from the help fragments' click
 * listeners, so a token added there needs a matching branch here.
 */
package com.jalbezo.flip.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbezo.flip.R;

public class HelpTextActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_text);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Set before the listener below, which it would otherwise replace
        setSupportActionBar(toolbar);
        // Tapping navigation finishes the activity, which returns to whichever help list launched
        // it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(getResources().getDimension(R.dimen.appbar_elevation));

        TextView textView_helpText = (TextView) findViewById(R.id.textView_helpText);
        ImageView helpDiagram = (ImageView) findViewById(R.id.imageView_helpDiagram);

        // The status bar colour is set by hand only when the hardware string equals this exact
        // value and the API level is 21 or above, because setStatusBarColor needs API 21.
        if (Build.HARDWARE.equals("remix_x86_64") && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // The "page" extra must be present, since equals is called on it directly. A token that
        // matches no branch leaves the text as the layout defines it and the title unchanged.
        if (getIntent().getStringExtra("page").equals("listadd")) {
            textView_helpText.setText(R.string.help_text_list_adding);
        }

        if (getIntent().getStringExtra("page").equals("listremove")) {
            textView_helpText.setText(R.string.help_text_list_removing);
        }

        if (getIntent().getStringExtra("page").equals("listload")) {
            textView_helpText.setText(R.string.help_text_list_loading);
        }

        if (getIntent().getStringExtra("page").equals("listsave")) {
            textView_helpText.setText(R.string.help_text_list_saving);
        }

        if (getIntent().getStringExtra("page").equals("listcreate")) {
            textView_helpText.setText(R.string.help_text_list_creating);
        }

        if (getIntent().getStringExtra("page").equals("ndie")) {
            getSupportActionBar().setTitle(R.string.help_category_ndie);
            textView_helpText.setText(R.string.help_text_ndie);
        }
    }
}
