/*
 * Shows a rolled number in a panel that is revealed by an animation and faded out on request. It
 * also gives its host the views used for setting the number of sides. The views are stored in
 * fields during onCreateView, so the other methods must not run before it. On view creation, the
 * last saved roll is restored without animation. New rolls arrive through showNumberDisplayNdie,
 * which sets the number and the label and then plays the reveal.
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
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbezo.flip.R;

public class TabNdieFragment extends Fragment {
    TextView textview_numberlabel;
    TextView textview_numdisplay;
    public TextView TextView_NdieSides;
    public EditText EditText_NdieSides;
    public ImageButton setNdieSides;
    RelativeLayout numdisplaylayout;
    boolean animationCancelled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_tabndie, container, false);
        textview_numberlabel = (TextView) rootView.findViewById(R.id.textView_numberlabelNdie);
        textview_numdisplay= (TextView) rootView.findViewById(R.id.textView_numberdisplayNdie);
        numdisplaylayout = (RelativeLayout) rootView.findViewById(R.id.numdisplaylayoutNdie);
        TextView_NdieSides = (TextView) rootView.findViewById(R.id.textView_ndiesides);
        EditText_NdieSides = (EditText) rootView.findViewById(R.id.editText_ndiesides);
        setNdieSides = (ImageButton) rootView.findViewById(R.id.imageButton_changeSides);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

        // Zero is the stored default and means nothing was saved. Any other value is restored, and
        // the label is left as the layout sets it.
        if (prefs.getInt(getString(R.string.data_savedndienumber), 0) != 0) {
            numdisplaylayout.setVisibility(View.VISIBLE);
            textview_numdisplay.setText(String.valueOf(prefs.getInt(getString(R.string.data_savedndienumber), 0)));
        }
    }

    public void setNumberDisplayNdie(int value) {
        textview_numdisplay.setText(String.valueOf(value));

        // The label switches to the roll_an string for 8, 18 and any value whose leading digit is
        // 8, such as 83 or 800. All other values use the roll string.
        if (value == 8 || value == 18 || firstDigitOf(value) == 8) {
            // The text is set only when it differs from the current label.
            if (!textview_numberlabel.getText().equals(getString(R.string.textview_numberlabel_roll_an))){
                textview_numberlabel.setText(getString(R.string.textview_numberlabel_roll_an));
            }
        } else {
            if (!textview_numberlabel.getText().equals(getString(R.string.textview_numberlabel_roll))){
                textview_numberlabel.setText(getString(R.string.textview_numberlabel_roll));
            }
        }
    }

    private int firstDigitOf(int input) {
        // This works on the decimal text, so 812 becomes "812", then "8", then 8. The input must
        // be non-negative, because for -5 the first character is "-" and parseInt throws
        // NumberFormatException.
        String inputString = "" + input;
        String firstDigit = inputString.substring(0, 1);
        return Integer.parseInt(firstDigit);
    }

    public void showNumberDisplayNdie(int number) {
        animationCancelled = true;
        numdisplaylayout.clearAnimation();
        animationCancelled = false;
        setNumberDisplayNdie(number);

        int cx;
        int cy;

        // The reveal origin follows the isShortWindow resource: short windows start at the middle
        // of the left edge, and others at the middle of the top edge. A 600 by 200 short-window
        // panel gives origin (1, 100) and radius 200.
        if(getResources().getBoolean(R.bool.isShortWindow)) {
            cx = 1;
            cy = (numdisplaylayout.getHeight()/2);
        } else {
            cx = (numdisplaylayout.getWidth()/2);
            cy = 1;
        }

        float finalRadius = numdisplaylayout.getHeight();

        numdisplaylayout.setVisibility(View.VISIBLE);
        // Alpha goes back to 1 because hideNumberDisplayNdie leaves the panel visible but fully
        // transparent.
        numdisplaylayout.setAlpha(1);

        // Only API levels above 21 get the circular reveal, and API 21 and below scale instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Animator anim = ViewAnimationUtils.createCircularReveal(numdisplaylayout, cx, cy, 0, finalRadius);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(250);
            anim.start();
        } else {
            // The scale axis and pivot follow the reveal origin: short windows grow horizontally
            // from the left edge, and others grow vertically from the top.
            if (getResources().getBoolean(R.bool.isShortWindow)) {
                ObjectAnimator anim = ObjectAnimator.ofFloat(numdisplaylayout, "scaleX", 0f, 1f);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setDuration(250);
                numdisplaylayout.setPivotX(cx);
                numdisplaylayout.setPivotY(cy);
                anim.start();
            } else {
                ObjectAnimator anim = ObjectAnimator.ofFloat(numdisplaylayout, "scaleY", 0f, 1f);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setDuration(250);
                numdisplaylayout.setPivotX(cx);
                numdisplaylayout.setPivotY(cy);
                anim.start();
            }
        }
    }

    public void hideNumberDisplayNdie(){
        ObjectAnimator anim = ObjectAnimator.ofFloat(numdisplaylayout, View.ALPHA, numdisplaylayout.getAlpha(), 0f);
        anim.setDuration(125);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    /**
     * These getters return the same views as the public fields, and each is null until
     * onCreateView has run.
     */
    public TextView getSidesTextview() {
        return TextView_NdieSides;
    }

    public EditText getSidesEdittext() {
        return EditText_NdieSides;
    }

    public ImageButton getChangeSidesButton() {return setNdieSides;}
}
