/*
 * Keeps an editable list of strings in a RecyclerView, where the user can add entries through a
 * dialog, remove one by tapping it and confirming, or pick one at random. On creation the list
 * comes from a serialized copy in shared preferences, else from the last remembered content URI,
 * read by LoadFileTask off the main thread, else from the default string array. The adapter is
 * built around dataSet, and every change mutates that same list in place and is then followed by
 * an adapter notify call. onCreateView must run before addToRecycler, because it stores the
 * inflater that the add dialog uses.
 */
package com.jalbezo.flip.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalbezo.flip.R;
import com.jalbezo.flip.activities.TabbedActivity;
import com.jalbezo.flip.adapters.MyRecyclerAdapter;
import com.jalbezo.flip.utils.SimpleDividerItemDecoration;
import com.jalbezo.flip.utils.StringSerializer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Entries arrive from the adapter's click callback, loadListToRecycler and LoadFileTask, and the
 * hosting activity must be a TabbedActivity, because snackbars are attached to its coordinator
 * layout through a cast.
 */
public class TabRecyclerFragment extends Fragment {

    private static final String TAG = "TabRecyclerFragment";

    String[] planets = new String[]{
            "Mercury",
            "Venus",
            "Earth",
            "Mars",
            "Jupiter",
            "Saturn",
            "Uranus",
            "Neptune"};

    TextView textView_recyclerItem;
    ImageButton imageButton_recyclerItemDelete;
    RecyclerView recyclerView;
    /**
     * Single backing list for the adapter; it is mutated in place (add, remove, clear plus addAll)
     * and never reassigned after onCreate.
     */
    ArrayList<String> dataSet;
    MyRecyclerAdapter recyclerAdapter;

    /**
     * Captured in onCreateView and reused by addToRecycler to inflate the dialog body, so it is
     * null until the view has been created.
     */
    LayoutInflater layoutInflater;
    /**
     * Index of the last random pick, always in 0 to dataSet.size() minus 1; it is also written to
     * shared preferences.
     */
    int diceNumber;
    /**
     * Holds the preference key for vibration, not the preference value; it is resolved again on
     * each pick.
     */
    String prefVibrate;
    SharedPreferences sharedPreferences;
    ProgressDialog progressDialog;

    /**
     * Kept public so that getRootView and outside callers can reach the inflated layout; it is
     * null before onCreateView.
     */
    public View rootView;

    /**
     * Chooses the list source before any view exists, then builds the adapter, so that
     * onCreateView can attach it straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        dataSet = new ArrayList<String>();

        // The literal "null" is used as the missing-value sentinel, so a saved list whose
        // serialized text is exactly "null" also counts as absent.
        if(!sharedPreferences.getString(getString(R.string.data_savedlist), "null").equals("null")) {
            Log.d(TAG, "Loading saved list state");
            dataSet = StringSerializer.fromString(sharedPreferences.getString(getString(R.string.data_savedlist), "null, null, null"));
        } else {
            Log.d(TAG, "Loading default list");

            // Both conditions must hold: the remember-list preference, defaulting to the boolean
            // resource, and a non-empty stored URI. An empty string is what the file-not-found
            // paths write to clear the URI.
            if (sharedPreferences.getBoolean(
                    getString(R.string.preference_key_rememberlist),
                    getResources().getBoolean(R.bool.preference_rememberlist_default))
                    && !sharedPreferences.getString(getString(R.string.data_lastlisturi), "").equals("")) {
                Log.d(TAG, "Remember list enabled & not null, trying to load remembered list");
                // The task is asynchronous, so dataSet is still empty when the adapter is created
                // just below; onPostExecute later fills it through loadListToRecycler.
                LoadFileTask loadFileTask = new LoadFileTask(getContext());
                // URI.create throws IllegalArgumentException if the stored string is not a valid
                // URI.
                loadFileTask.execute(URI.create(sharedPreferences.getString(getString(R.string.data_lastlisturi), "")));
            } else {
                Log.d(TAG, "Remember list disabled, loading default list");
                dataSet.addAll(Arrays.asList(getResources().getStringArray(R.array.defaultList)));
            }
        }

        // Tapping any row opens the delete confirmation for that position, not an edit dialog.
        recyclerAdapter = new MyRecyclerAdapter(
                dataSet,
                new MyRecyclerAdapter.ParentActivityRecyclerClickListener() {
                    @Override
                    public void recyclerViewListClicked(View v, int position) {
                        String TAG = "ActivityRecycler";
                        Log.d(TAG, "Element " + position + " clicked.");
                        deleteFromRecycler(position);
                    }
                });
    }

    /**
     * Caches the row views, wires a vertical LinearLayoutManager, the adapter built in onCreate
     * and a divider decoration, and keeps the inflater for later dialogs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false lets the fragment manager add the view to the
        // container itself.
        rootView =
                inflater.inflate(
                        R.layout.fragment_tab_recycler,
                        container,
                        false);
        textView_recyclerItem = (TextView) rootView.findViewById(R.id.textView_recyclerItem);
        imageButton_recyclerItemDelete = (ImageButton) rootView.findViewById(R.id.imageButton_recyclerItemDelete);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_tab);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        layoutInflater = inflater;
        return rootView;

    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Opens an input dialog with two submit paths, the Add button and the keyboard's Done action,
     * which both append the text to the end of the list and scroll to it.
     */
    public void addToRecycler() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle(R.string.listadd_title);
        // A null parent is fine here because the dialog builder takes ownership of the view
        // through setView.
        View dialogView = layoutInflater.inflate(R.layout.addtolist_dialog, null);
        alert.setView(dialogView);
        final EditText userInput = (EditText) dialogView.findViewById(R.id.input_listobject);

        alert.setPositiveButton(R.string.dialog_listpicker_add, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                final String textInput = userInput.getText().toString();
                // Text containing a comma first shows a warning and is added only when the user
                // presses the acknowledge button; dismissing the warning any other way adds
                // nothing. Empty text has no comma and is added as an empty entry.
                if (textInput.contains(",")) {
                    AlertDialog.Builder commaWarning = new AlertDialog.Builder(getContext());
                    commaWarning.setMessage(R.string.dialog_commawarning_add_message);
                    commaWarning.setPositiveButton(R.string.dialog_action_gotit, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dataSet.add(textInput);
                            // The new item's index is size minus 1, for example 3 after adding to
                            // a list of 3, so only that row is inserted and animated.
                            recyclerAdapter.notifyItemInserted(dataSet.size() - 1);
                            recyclerView.smoothScrollToPosition(dataSet.size() - 1);
                        }
                    });

                    commaWarning.show();
                } else {
                    dataSet.add(textInput);
                    recyclerAdapter.notifyItemInserted(dataSet.size() - 1);
                    recyclerView.smoothScrollToPosition(dataSet.size() - 1);
                }
            }
        });

        alert.setNegativeButton(R.string.dialog_action_cancel, null);

        // The dialog is created here rather than shown from the builder, because the editor
        // listener below needs a reference to it in order to dismiss it.
        final AlertDialog alertDialog = alert.create();

        userInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only IME_ACTION_DONE is handled, and for it the method returns true so the
                // keyboard does not run its default action. Other actions return false and fall
                // through.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    final String textInput = userInput.getText().toString();
                    if (textInput.contains(",")) {
                        AlertDialog.Builder commaWarning = new AlertDialog.Builder(getContext());
                        commaWarning.setMessage(R.string.dialog_commawarning_add_message);
                        commaWarning.setPositiveButton(R.string.dialog_action_gotit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dataSet.add(textInput);
                                recyclerAdapter.notifyItemInserted(dataSet.size() - 1);
                                recyclerView.smoothScrollToPosition(dataSet.size() - 1);
                            }
                        });

                        commaWarning.show();
                    } else {
                        dataSet.add(textInput);
                        recyclerAdapter.notifyItemInserted(dataSet.size() - 1);
                        recyclerView.smoothScrollToPosition(dataSet.size() - 1);
                    }
                    // Done is not a dialog button, so the dialog has to be closed by hand. It
                    // closes even while the comma warning is still open.
                    alertDialog.dismiss();
                    handled = true;
                }
                return handled;
            }
        });

        // Forces the soft keyboard open as soon as the dialog appears, so the user can type
        // without tapping the field.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        alertDialog.show();

    }

    /**
     * Shows a confirmation naming the item and removes it only on the positive button; cancel
     * leaves the list unchanged.
     */
    public void deleteFromRecycler(int position) {
        // The position is captured when the dialog opens and used later in onClick, so the removal
        // targets whatever sits at that index when the user confirms.
        final int listposition = position;
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        // The item text is put into an HTML-formatted resource string, so markup in the item text
        // is interpreted by Html.fromHtml as well.
        alert.setMessage(Html.fromHtml
                (String.format(getString(R.string.dialog_listpicker_deletewarning_title), dataSet.get(position))));
        alert.setPositiveButton(R.string.dialog_listpicker_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Log.d(TAG, "Deleted item at position " + listposition);
                dataSet.remove(listposition);
                // A full notifyDataSetChanged rather than notifyItemRemoved, so every row is
                // rebound and the removal is not animated.
                recyclerAdapter.notifyDataSetChanged();
                Snackbar.make(((TabbedActivity) getActivity()).getCoordinatorLayout(), R.string.snackbar_itemdeleted, Snackbar.LENGTH_SHORT).show();
            }
        });
        alert.setNegativeButton(R.string.dialog_action_cancel, null);
        alert.show();

    }

    /**
     * Replaces the list contents in place, keeping the same dataSet object that the adapter was
     * built with. LoadFileTask calls this on the main thread after a load.
     */
    public void loadListToRecycler(ArrayList<String> listToLoad) {
        dataSet.clear();
        dataSet.addAll(listToLoad);

        recyclerAdapter.notifyDataSetChanged();

        Log.d(TAG, "List loaded to recycler");
    }

    /**
     * Returns the live list, not a copy; a caller that changes it must also notify
     * recyclerAdapter.
     */
    public ArrayList<String> getDataSet() {
        return dataSet;
    }

    /**
     * Picks a uniform random index, saves it, shows the chosen entry in a dialog, and vibrates
     * briefly unless vibration is turned off.
     */
    public void pickItemFromRecycler() {
        int listLength = dataSet.size();

        // Both branches draw from 0 inclusive to the size exclusive, so for 8 entries the result
        // is 0 to 7. ThreadLocalRandom is used only on API 21 and above. With an empty list both
        // calls throw IllegalArgumentException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            diceNumber = ThreadLocalRandom.current().nextInt(0, listLength);

            Log.i(TAG, "Generated diceNumber is " + diceNumber);
        } else {
            diceNumber = new Random().nextInt(listLength);
            Log.i(TAG, "Generated diceNumber is " + diceNumber);
        }

        // apply writes the index asynchronously, and nothing in this method reads it back.
        sharedPreferences.edit().putInt(getString(R.string.data_saveddicenumber), diceNumber).apply();

        Log.d(TAG, "Saved dice number");

        prefVibrate = getResources().getString(R.string.preference_key_vibrate);

        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setTitle(R.string.listpicked_title);
        alert.setMessage(dataSet.get(diceNumber));
        alert.setPositiveButton(R.string.dialog_action_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();

        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Vibration defaults to on when the preference has never been set.
        if (sharedpreferences.getBoolean(prefVibrate, true)) {
            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 100 milliseconds
            v.vibrate(100);
        }

    }

    /**
     * Opens the content URI and replaces the list with its parsed contents on the calling thread.
     * If the file is gone, it appends the default entries to dataSet, tells the user, and clears
     * the stored URI.
     */
    private void loadFileFromUri(URI javaUri) {
        Log.d(TAG, "Loading file from URI");
        Log.d(TAG ,"Trying to load file");
        // The java.net.URI is converted through its string form because ContentResolver needs an
        // android.net.Uri.
        Uri androidUri = Uri.parse(javaUri.toString());
        InputStream uriInputStream = null;
        try {
            uriInputStream = getActivity().getContentResolver().openInputStream(androidUri);
            Log.d(TAG ,"Stored file exists, loading");
            ArrayList<String> listToLoad = loadListFromStream(uriInputStream);
            loadListToRecycler(listToLoad);


        } catch (FileNotFoundException e) {
            Log.d(TAG ,"Stored file does not exist, showing message, resetting stored list and loading default list");
            // This appends to the current contents rather than replacing them, and no adapter
            // notify follows.
            dataSet.addAll(Arrays.asList(getResources().getStringArray(R.array.defaultList)));

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.dialog_filenotfound_title);
            builder.setMessage(R.string.dialog_filenotfound_message);
            builder.setNegativeButton(R.string.dialog_action_ok, null);
            builder.show();

            // Clearing the stored URI makes the check in onCreate fail next time, so the missing
            // file is not tried again.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(getString(R.string.data_lastlisturi), "");
            editor.apply();

        }
    }

    //loads a list from inputStream possibly from a file
    public ArrayList<String> loadListFromStream(InputStream inputStream) {
        // Reads the whole stream, joins its lines with newlines, and splits the result on commas
        // with any surrounding whitespace. For example "a , b\nc" becomes the three entries a, b
        // and c, and an empty stream gives one empty entry. Runs on the calling thread.
        Log.d(TAG, "Loading ArrayList from InputStream");
        StringBuilder text = new StringBuilder();
        final Context context = getContext();
        ArrayList<String> listToLoad = null;

        try {
            InputStreamReader inputStreamReader =
                    new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(inputStreamReader);
            String line;
            Log.d(TAG, "Starting to read file");
            // readLine strips the line terminator, so one newline is added back after each line;
            // the last one is removed below.
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
                Log.d(TAG, "Read line");
            }

            br.close();
            Log.d(TAG, "Finished reading file");
            //remove extra line break in the end
            if (text.length() > 0) {
                // For the lines "a" and "b", the text "a\nb\n" becomes "a\nb". This newline is
                // whitespace, so without this step the split regex would still drop it from the
                // last entry.
                text.deleteCharAt(text.length() - 1);
            }
            Log.d(TAG, "Removed line break at end");
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // On a read failure the raw stream is closed directly, since the reader wrapping
                // it is not closed on this path. The text read before the error is still parsed
                // below.
                inputStream.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }

            // The error snackbar appears only when the show-errors preference is on, which
            // defaults to off. Its Details action shows the exception message.
            if (sharedPreferences.getBoolean(getString(R.string.preference_key_showerrors), false)) {
                Snackbar.make(((TabbedActivity) getActivity()).getCoordinatorLayout(), R.string.snackbar_error, Snackbar.LENGTH_SHORT)
                        .setAction(R.string.snackbar_action_details, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the context captured at the start of the method, so the
                                // dialog can be shown even when the tap comes later.
                                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                                alert.setTitle(R.string.dialog_error_title);
                                alert.setMessage(e.getMessage());
                                alert.setNegativeButton(R.string.dialog_action_dismiss, null);
                                alert.show();
                            }
                        })
                        .show();
            }
        }
        String stringLoaded = text.toString();
        // The regex consumes whitespace, including newlines, around every comma, so "a ,\n b"
        // gives a and b. Leading spaces of the first entry and trailing spaces of the last entry
        // are kept.
        listToLoad = new ArrayList<>(Arrays.asList(stringLoaded.split("\\s*,\\s*")));

        Log.d("listToLoad", String.valueOf(listToLoad));

        Log.d(TAG, "Finished loading remembered list");

        return listToLoad;
    }

    /**
     * Same lookup as loadFileFromUri, but it returns the list instead of loading it. On a missing
     * file it returns a fresh copy of the defaults, shows the not-found dialog and clears the
     * stored URI.
     */
    private ArrayList<String> loadListFromUri(URI javaUri) {
        Log.d(TAG, "Loading list from URI");
        ArrayList<String> listToLoad = null;
        Log.d(TAG ,"Trying to load file");
        Uri androidUri = Uri.parse(javaUri.toString());
        InputStream uriInputStream = null;
        try {
            uriInputStream = getActivity().getContentResolver().openInputStream(androidUri);
            Log.d(TAG ,"Stored file exists, loading");
            listToLoad = loadListFromStream(uriInputStream);

        } catch (FileNotFoundException e) {
            Log.d(TAG ,"Stored file does not exist, showing message, resetting stored list and loading default list");
            listToLoad = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.defaultList)));

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.dialog_filenotfound_title);
            builder.setMessage(R.string.dialog_filenotfound_message);
            builder.setNegativeButton(R.string.dialog_action_ok, null);
            builder.show();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(getString(R.string.data_lastlisturi), "");
            editor.apply();

        }
        return listToLoad;
    }

    /**
     * Reads a list from a content URI on a background thread while a progress dialog blocks the
     * screen, then loads the result into the fragment's list on the main thread. Being an inner
     * class, it reaches the fragment's loadListToRecycler and getActivity.
     */
    public class LoadFileTask extends AsyncTask<URI, Integer, ArrayList<String>> {
        private static final String TAG = "LoadFileTask";
        private Context mContext;
        /**
         * Resolved from the context given to the constructor, separate from the fragment's own
         * preferences field.
         */
        SharedPreferences sharedPreferences;
        ProgressDialog progressDialog;

        /**
         * The context is used for the dialogs, resources, preferences and content resolver,
         * because the worker thread does not go through getActivity for these.
         */
        public LoadFileTask(Context context){
            mContext = context;
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
            Log.d(TAG, "New LoadFileTask created from context");
        }
        @Override
        protected void onPreExecute() {
            Log.d(TAG,"ProgressDialog shown in onPreExecute()");
            // The dialog is indeterminate and is made non-cancelable by the next line, so it stays
            // up until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(mContext, null, mContext.getResources().getString(R.string.dialog_progress_loadingfile_message), true, true);
            progressDialog.setCancelable(false);
        }

        /**
         * Only the first URI is read; any further arguments are ignored.
         */
        protected ArrayList<String> doInBackground(URI... uris) {
            Log.d(TAG, "doInBackground called");
            return loadListFromUri(uris[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            Log.d(TAG,"ProgressDialog dismissed in onPostExecute");
            // The dialog is dismissed before the list is replaced, and both happen on the main
            // thread.
            progressDialog.dismiss();
            loadListToRecycler(result);
        }

        /**
         * Runs on the worker thread, so the not-found dialog is posted to the main looper instead
         * of shown directly. The defaults are returned as the result, and the stored URI is
         * cleared so the next start does not retry it.
         */
        private ArrayList<String> loadListFromUri(URI javaUri) {
            Log.d(TAG, "Loading list from URI");
            ArrayList<String> listToLoad = null;
            Log.d(TAG ,"Trying to load file");
            Uri androidUri = Uri.parse(javaUri.toString());
            InputStream uriInputStream = null;
            try {
                // The content resolver comes from mContext rather than getActivity, so the file
                // can be opened without calling into the fragment from the worker thread.
                uriInputStream = mContext.getContentResolver().openInputStream(androidUri);
                Log.d(TAG ,"Stored file exists, loading");
                listToLoad = loadListFromStream(uriInputStream);

            } catch (FileNotFoundException e) {
                Log.d(TAG ,"Stored file does not exist, showing message, resetting stored list and loading default list");
                listToLoad = new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.defaultList)));
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.dialog_filenotfound_title);
                builder.setMessage(R.string.dialog_filenotfound_message);
                builder.setPositiveButton(R.string.dialog_action_ok, null);
                // This runs on the worker thread, so the dialog is shown on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        builder.show();
                    }
                });

                // Clearing the stored URI here makes the remember-list check in onCreate fail on
                // the next start.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(mContext.getString(R.string.data_lastlisturi), "");
                editor.apply();

            }
            return listToLoad;
        }

        //loads a list from inputStream possibly from a file
        public ArrayList<String> loadListFromStream(InputStream inputStream) {
            // Same reading and newline trimming as the fragment's loadListFromStream, but the text
            // is parsed with StringSerializer.fromString instead of the comma regex, and error UI
            // is sent to the main thread.
            Log.d(TAG, "Loading ArrayList from InputStream");
            StringBuilder text = new StringBuilder();
            ArrayList<String> listToLoad = null;

            try {
                InputStreamReader inputStreamReader =
                        new InputStreamReader(inputStream);
                BufferedReader br = new BufferedReader(inputStreamReader);
                String line;
                Log.d(TAG, "Starting to read file");
                // Each line is followed by a newline, so for the lines "x" and "y" the text is
                // "x\ny\n" before the trailing newline is removed below.
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                    Log.d(TAG, "Read line");
                }

                br.close();
                Log.d(TAG, "Finished reading file");
                //remove extra line break in the end
                if (text.length() > 0) {
                    text.deleteCharAt(text.length() - 1);
                }
                Log.d(TAG, "Removed line break at end");
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    // The raw stream is closed on this path, and the partial text is still handed
                    // to the parser after the catch.
                    inputStream.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }

                // Reads the show-errors flag from the task's own preferences; it defaults to off.
                if (sharedPreferences.getBoolean(mContext.getString(R.string.preference_key_showerrors), false)) {
                    // This runs on the worker thread, so the snackbar is made on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs later on the main thread and reaches the activity through the
                            // outer fragment's getActivity, cast to TabbedActivity for its
                            // coordinator layout.
                            Snackbar.make(((TabbedActivity) getActivity()).getCoordinatorLayout(), R.string.snackbar_error, Snackbar.LENGTH_SHORT)
                                    .setAction(R.string.snackbar_action_details, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                                            alert.setTitle(R.string.dialog_error_title);
                                            alert.setMessage(e.getMessage());
                                            alert.setNegativeButton(R.string.dialog_action_dismiss, null);
                                            alert.show();
                                        }
                                    })
                                    .show();
                        }
                    });
                }
            }
            String stringLoaded = text.toString();
            // Parsing is delegated to StringSerializer, which is also what onCreate uses for the
            // saved list, so the two formats are read the same way.
            listToLoad = StringSerializer.fromString(stringLoaded);

            Log.d("listToLoad", String.valueOf(listToLoad));

            Log.d("TabRecyclerFragment", "Finished loading remembered list");

            return listToLoad;
        }
    }
}
