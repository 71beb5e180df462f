/*
 * An Android Wear screen that shows a die and rolls a random face from 1 to 6 when it is tapped or
 * when the navigate-in wrist gesture arrives. The watch layout is inflated asynchronously by the
 * stub, so the image and the clickable area are looked up in the inflation callback, and doDieRoll
 * uses the image view set there. Each roll cancels any running spin and rotates the image to 180
 * degrees over 500 ms. The face image is swapped at 250 ms, and at the end of the spin the watch
 * vibrates and the rotation returns to 0.
 */
package com.jalbezo.flip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.concurrent.ThreadLocalRandom;

import miridor.MiriDor;

public class WearActivity extends Activity {

    final String TAG = "WearActivity";

    ImageView imageView_icon;
    View clickableView;
    Context context;

    /**
     * Face chosen by the latest roll; the delayed swap reads it when it runs, not when it was
     * posted.
     */
    int diceNumber;

    /**
     * Current spin animator, kept so the next roll can cancel it; null until the first roll.
     */
    ObjectAnimator rotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);

        context = this;
        //Inits MiriDor
        MiriDor.init(this);

        // The round or square layout is inflated after setContentView returns, so its views can
        // only be found inside this callback.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                imageView_icon = (ImageView) findViewById(R.id.imageView_icon);
                clickableView = findViewById(R.id.clickableView);

                clickableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i(TAG, "View clicked");
                        doDieRoll();
                    }
                });
            }
        });
    }

    public void doDieRoll() {
        Log.i(TAG, "Doing DieRoll");

        //Generates random number between 1 and 6
        diceNumber = ThreadLocalRandom.current().nextInt(1, 6 + 1);

        //Detaches the listeners of a previous animation and stops it
        if (rotation != null) {
            // cancel() calls onAnimationEnd, so listeners are removed first to avoid an extra
            // vibration and a reset to 0 in the middle of the new roll.
            rotation.removeAllListeners();
            rotation.cancel();
        }

        imageView_icon.clearAnimation();

        // Starts from the current angle, so a roll interrupted at 90 degrees continues from 90 to
        // 180 instead of jumping.
        rotation = ObjectAnimator.ofFloat(imageView_icon, "rotation", imageView_icon.getRotation(), 180).setDuration(500);
        rotation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in));
        //Adds a listener to reset the rotation location once the animation is done
        rotation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Vibrator vibrator_Wear = (Vibrator) WearActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator_Wear.vibrate(100);
                // Resetting to 0 means the next roll spins a full half turn again, from 0 to 180.
                imageView_icon.setRotation(0);
            }
        });
        //Swaps the icons in the middle of the rotation so that there is no gap between
        //the image being changed
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // There is no default case because diceNumber is always between 1 and 6.
                switch (diceNumber) {
                    case 1:
                        imageView_icon.setImageResource(R.drawable.ic_dice_1);
                        break;
                    case 2:
                        imageView_icon.setImageResource(R.drawable.ic_dice_2);
                        break;
                    case 3:
                        imageView_icon.setImageResource(R.drawable.ic_dice_3);
                        break;
                    case 4:
                        imageView_icon.setImageResource(R.drawable.ic_dice_4);
                        break;
                    case 5:
                        imageView_icon.setImageResource(R.drawable.ic_dice_5);
                        break;
                    case 6:
                        imageView_icon.setImageResource(R.drawable.ic_dice_6);
                        break;
                }
            }
        }, 250);

        //Starts the actual animation
        rotation.start();
    }

    //Check if the button press is associated with the navigate-in gesture
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown Keycode: " + keyCode);

        // Returning true marks the gesture as handled so the system does not act on it further.
        switch (keyCode){
            //Checks if the keyCode is associated with the navigate-in gesture
            case KeyEvent.KEYCODE_NAVIGATE_IN:
                Log.i(TAG,"keyCode matches select gesture");
                doDieRoll();
                return true;
            //The other navigation gestures are consumed and do nothing
            case KeyEvent.KEYCODE_NAVIGATE_PREVIOUS:
            case KeyEvent.KEYCODE_NAVIGATE_NEXT:
            case KeyEvent.KEYCODE_NAVIGATE_OUT:
                return true;
            default:
                // Keys other than navigation gestures keep the activity's default handling.
                return super.onKeyDown(keyCode, event);
        }
    }
}
