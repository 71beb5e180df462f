/*
 * Shows a coin flip result as heads or tails in a panel that is revealed by an animation and can
 * be faded away. The views are looked up once in onCreateView and kept in fields, so the public
 * show, set and hide methods work only after it has run. On view creation, the last saved flip
 * number is restored without animation and the welcome text is hidden. New results arrive through
 * showNumberDisplayFlip, which also fades the welcome text out.
 */
package com.jalbezo.flip.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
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

public class TabFlipFragment extends Fragment {
    TextView textview_numberlabel;
    TextView textview_numdisplay;
    TextView textview_welcome;
    RelativeLayout numdisplaylayout;
    boolean animationCancelled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_tabflip, container, false);
        textview_numberlabel = (TextView) rootView.findViewById(R.id.textView_numberlabelFlip);
        textview_numdisplay= (TextView) rootView.findViewById(R.id.textView_numberdisplayFlip);
        numdisplaylayout = (RelativeLayout) rootView.findViewById(R.id.numdisplaylayoutFlip);
        textview_welcome = (TextView) rootView.findViewById(R.id.textView_welcome);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // A saved value of 0 means no flip yet. Any nonzero value up to 2 restores the panel, and
        // getSideFor maps it to a side.
        if (prefs.getInt(getString(R.string.data_savedflipnumber), 0) != 0 && prefs.getInt(getString(R.string.data_savedflipnumber), 0) <= 2) {
            numdisplaylayout.setVisibility(View.VISIBLE);
            textview_numdisplay.setText(getSideFor(prefs.getInt(getString(R.string.data_savedflipnumber), 0)));
            textview_welcome.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A value of 1 shows heads, and every other value, 2 included, shows tails.
     */
    public void setNumberDisplayFlip(int value){
        if (value == 1){
            textview_numdisplay.setText(getResources().getString(R.string.textview_numberdisplay_heads));
        } else {
            textview_numdisplay.setText(getResources().getString(R.string.textview_numberdisplay_tails));
        }
    }

    public void showNumberDisplayFlip(int number) {
        animationCancelled = true;
        numdisplaylayout.clearAnimation();

        // The reveal grows from the bottom centre, with a radius equal to the panel height. For a
        // 400 by 200 panel, that is origin (200, 200) and radius 200. The panel must already be
        // laid out, otherwise width and height are 0 and so is the radius.
        int cx = (numdisplaylayout.getWidth()/2);
        int cy = numdisplaylayout.getHeight();
        float finalRadius = numdisplaylayout.getHeight();

        numdisplaylayout.setVisibility(View.VISIBLE);
        setNumberDisplayFlip(number);
        // Alpha is restored because hideNumberDisplayFlip fades it to 0 without changing
        // visibility.
        numdisplaylayout.setAlpha(1);

        // The test is strictly greater than LOLLIPOP, so API 21 itself takes the scale branch, and
        // circular reveal runs from API 22 up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(numdisplaylayout, cx, cy, 0, finalRadius);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();
        } else {
            ObjectAnimator anim = ObjectAnimator.ofFloat(numdisplaylayout, "scaleY", 0f, 1f);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            // Placing the pivot at the bottom centre makes the vertical scale from 0 to 1 grow the
            // panel upward, matching the reveal origin.
            numdisplaylayout.setPivotX(cx);
            numdisplaylayout.setPivotY(cy);
            anim.start();
        }

        // The welcome text becomes INVISIBLE when its fade ends, so later calls skip this block.
        if (textview_welcome.getVisibility() == View.VISIBLE) {
            Animation fadeout = AnimationUtils.loadAnimation(getContext(), R.anim.fadeout);
            fadeout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    textview_welcome.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            textview_welcome.startAnimation(fadeout);
        }
    }

    /**
     * This fades from the current alpha to 0 in 125 ms, and the panel stays VISIBLE throughout.
     */
    public void hideNumberDisplayFlip(){
        ObjectAnimator anim = ObjectAnimator.ofFloat(numdisplaylayout, View.ALPHA, numdisplaylayout.getAlpha(), 0f);
        anim.setDuration(125);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    /**
     * Only 2 maps to tails, while 1 and any other value map to heads.
     */
    private String getSideFor(int number) {
        switch (number) {
            case 2:
                return getString(R.string.textview_numberdisplay_tails);
            case 1:
            default:
                return getString(R.string.textview_numberdisplay_heads);
        }
    }
}
