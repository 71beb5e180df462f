/*
 * Shows a rolled number in a panel: it animates the panel into view and fades out a welcome text
 * the first time a number appears. The number arrives through the "displayNumber" argument, or is
 * restored from a value saved in the default shared preferences. setArguments can run before or
 * after the views are bound. When it runs before, only the number is stored, and onViewCreated
 * replays it once the views exist. onViewCreated first restores the saved roll without animation,
 * then animates any pending argument number over it. hideNumberDisplayRoll only fades the panel's
 * alpha, which showNumberDisplayRoll resets to 1.
 */
package com.jalbezo.flip.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbezo.flip.R;

public class TabNormalFragment extends Fragment {

    private final String TAG = "TabNormalFragment";
    protected View mView;
    TextView textview_numdisplay;
    TextView textview_numberlabel;
    RelativeLayout numdisplaylayout;
    TextView textview_welcome;
    private SharedPreferences sharedPreferences;
    /**
     * Stays null until setArguments runs; a value of 0 means there is no number to show.
     */
    Integer mDisplayNumber;
    boolean animationCancelled = false;
    /**
     * Set to false in onCreate and to true once onViewCreated has bound the views.
     */
    boolean hasViewBeenCreated = false;

    public TabNormalFragment() {
        // Required empty public constructor
    }

    @Override
    public void setArguments(Bundle args) {

        // Stored so onViewCreated can show it later. A missing key reads as 0, which counts as no
        // number.
        mDisplayNumber = args.getInt("displayNumber",0);

        if (args.getInt("displayNumber",0) != 0) {
            Log.d(TAG, "DisplayNumber isn't 0");
            // Until the view is bound, onViewCreated shows the number
            if (numdisplaylayout != null) {
                showNumberDisplayRoll(args.getInt("displayNumber",0));
            }

        }
        super.setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate called");
        super.onCreate(savedInstanceState);
        hasViewBeenCreated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView called");
        // Inflate the layout for this fragment
        super.onCreateView(inflater,container,savedInstanceState);
        // Fetched here because onViewCreated, which runs after this method, reads the saved roll
        // from these preferences.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        View rootView = inflater.inflate(
                R.layout.fragment_tabnormal, container, false);
        this.mView = rootView;
        Log.d(TAG, "mView set to rootView");

        if (rootView == null) {
            Log.d(TAG, "rootView is null in onCreateView");
        }
        if (mView == null) {
            Log.d(TAG, "mView is null in onCreateView");
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated called");

        super.onActivityCreated(savedInstanceState);

        // Each lookup here searches the whole activity hierarchy, and only for fields
        // onViewCreated has not already filled.
        if (textview_numberlabel == null) {
            Log.d(TAG, "textview_numberlabel is null in onActivityCreated");
            textview_numberlabel = (TextView) getActivity().findViewById(R.id.textView_numberlabelRoll);
        }
        if (textview_numdisplay == null) {
            Log.d(TAG, "textview_numdisplay is null in onActivityCreated");
            textview_numdisplay = (TextView) getActivity().findViewById(R.id.textView_numberdisplayRoll);
        }
        if (numdisplaylayout == null) {
            Log.d(TAG, "numdisplaylayout is null in onActivityCreated");
            numdisplaylayout = (RelativeLayout) getActivity().findViewById(R.id.numdisplaylayoutRoll);
        }
        if (textview_welcome == null) {
            Log.d(TAG, "textview_welcome is null in onActivityCreated");
            textview_welcome = (TextView) getActivity().findViewById(R.id.textView_welcome);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Log.d(TAG, "onViewCreated called");
        super.onViewCreated(view, savedInstanceState);

        if (view == null) {
            Log.d(TAG, "view is null in onCreateView");
        }

        // The views are bound from this fragment's own inflated layout, so the show and hide
        // methods work only after this point.
        textview_numberlabel = (TextView) view.findViewById(R.id.textView_numberlabelRoll);
        textview_numdisplay = (TextView) view.findViewById(R.id.textView_numberdisplayRoll);
        numdisplaylayout = (RelativeLayout) view.findViewById(R.id.numdisplaylayoutRoll);
        textview_welcome = (TextView) view.findViewById(R.id.textView_welcome);

        hasViewBeenCreated = true;

        if (mView == null) {
            Log.d(TAG, "mView is null in onCreateView");
        }

        if (getView() == null) {
            Log.d(TAG, "getView() is null in onCreateView");
        }
        if (getActivity() == null) {
            Log.d(TAG, "getActivity() is null in onCreateView");
        }
        if (getActivity().findViewById(R.id.tabnormal_root) == null) {
            Log.d(TAG, "getActivity().findViewById(R.id.tabnormal_root) is null in onCreateView");
        }

        if (textview_numberlabel == null) {
            Log.d(TAG, "textview_numberlabel is null in onViewCreated");
            textview_numberlabel = (TextView) view.findViewById(R.id.textView_numberlabelRoll);
        }
        if (textview_numdisplay == null) {
            Log.d(TAG, "textview_numdisplay is null in onViewCreated");
            textview_numdisplay = (TextView) view.findViewById(R.id.textView_numberdisplayRoll);
        }
        if (numdisplaylayout == null) {
            Log.d(TAG, "numdisplaylayout is null in onViewCreated");
            numdisplaylayout = (RelativeLayout) view.findViewById(R.id.numdisplaylayoutRoll);
        }
        if (textview_welcome == null) {
            Log.d(TAG, "textview_welcome is null in onViewCreated");
            textview_welcome = (TextView) view.findViewById(R.id.textView_welcome);
        }

        // Restore a previously saved roll
        if (sharedPreferences.getInt(getString(R.string.data_savedrollnumber),0) != 0 && sharedPreferences.getInt(getString(R.string.data_savedrollnumber),0) <= 6) {
            numdisplaylayout.setVisibility(View.VISIBLE);
            textview_numdisplay.setText(String.valueOf(sharedPreferences.getInt(getString(R.string.data_savedrollnumber),0)));
            textview_welcome.setVisibility(View.INVISIBLE);
        }

        // Runs after the restore, so a number passed in through the arguments replaces the saved
        // one and is shown with the reveal animation.
        if (mDisplayNumber != null && mDisplayNumber != 0) {
            showNumberDisplayRoll(mDisplayNumber);
        }
    }

    /**
     * Only sets the text, with no animation or visibility change; the text view must already be
     * bound.
     */
    public void setNumberDisplayRoll(int value) {
        textview_numdisplay.setText(String.valueOf(value));
    }

    public void showNumberDisplayRoll(final int number) {

        if (mView == null) {
            Log.d(TAG, "mView is null in showNumberDisplayRoll");
        }

        if (getView() == null) {
            Log.d(TAG, "getView() is null in showNumberDisplayRoll");
        }
        if (getActivity() == null) {
            Log.d(TAG, "getActivity() is null in showNumberDisplayRoll");
        }
        if (getActivity().findViewById(R.id.tabnormal_root) == null) {
            Log.d(TAG, "getActivity().findViewById(R.id.tabnormal_root) is null in showNumberDisplayRoll");
        }

        if (numdisplaylayout == null) {
            Log.d(TAG, "numdisplaylayout is null on showNumberDisplayRoll");
        }

        animationCancelled = true;
        // Stops any view Animation still running on the panel before the new reveal starts.
        numdisplaylayout.clearAnimation();

        // The reveal starts at the bottom centre of the panel. For example, a panel 300 by 120
        // gives a centre of (150, 120) and a final radius of 120.
        int cx = (numdisplaylayout.getWidth()) / 2;
        int cy = numdisplaylayout.getHeight();
        float finalRadius = numdisplaylayout.getHeight();
        // Visibility and alpha are reset before animating, so a panel faded to alpha 0 by
        // hideNumberDisplayRoll becomes visible again.
        numdisplaylayout.setVisibility(View.VISIBLE);
        setNumberDisplayRoll(number);
        numdisplaylayout.setAlpha(1);

        // The check is strictly greater than, so API 21 itself takes the scale branch below. Only
        // later versions use the circular reveal.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(numdisplaylayout, cx, cy, 0, finalRadius);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(numdisplaylayout,"scaleY",0f,1f);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            // The pivot is set at the bottom centre, so the panel grows upward from its bottom
            // edge as scaleY goes from 0 to 1.
            numdisplaylayout.setPivotX(cx);
            numdisplaylayout.setPivotY(cy);
            anim.start();
        }

        // The welcome text fades only while it is still visible, so later rolls skip this step.
        if (textview_welcome.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Setting INVISIBLE at the end keeps the text hidden once the fade animation
                    // finishes.
                    textview_welcome.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            textview_welcome.startAnimation(animation);
        }

    }

    /**
     * Fades the panel from its current alpha to 0 over 125 ms. Visibility stays VISIBLE and the
     * text is kept, so the next showNumberDisplayRoll only needs to restore the alpha.
     */
    public void hideNumberDisplayRoll() {
        // setup animation
        ObjectAnimator anim = ObjectAnimator.ofFloat(numdisplaylayout, View.ALPHA,
                numdisplaylayout.getAlpha(), 0);
        // The duration of the animation
        anim.setDuration(125);
        // The interpolator used
        anim.setInterpolator(new LinearInterpolator());
        // actually start the animation
        anim.start();

    }
}
