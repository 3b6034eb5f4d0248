/*
 * Shows a full-screen notice with a fixed message in tv2, set in a font loaded from assets, while
 * tv1 is animated in an endless cycle. onCreate loads six animations and starts counterX. counterX
 * runs a one-second CountDownTimer that ticks every 100 ms and creates a new timer when it
 * finishes. Every 21st tick advances the shared animNo counter and hands it to makeAnim. onDestroy
 * stops the loop.
 */
package com.torrinix.alawaelPro;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class upgrade extends AppCompatActivity {

    TextView tv1, tv2;

    Typeface typeface;
    Animation animZoomIn, animZoomOut, animMoveU, animMoveD, animMoveL, animMoveR;
    Animation animFadeIn, animFadeOut, animBounce, animBlink, animRotate, animSequential;
    Animation animCrossFadeIn, animCrossFadeOut, animSlideUp, animSlideDown, animTogether, animZoomEnd;


    /**
     * The tick count is kept outside the timer, so the spacing between animations does not depend
     * on the one-second timer length.
     */
    int countX = 0;
    /**
     * The first trigger raises this from 0 to 1, so the cycle runs 1, 2, 3, 4, 0 and starts with
     * the move-down animation.
     */
    int animNo = 0;
    /**
     * Holds only the latest timer, because each onFinish replaces it.
     */
    CountDownTimer cTimer = null;

    int tempInd = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Hide notification bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window calls come before super.onCreate and setContentView, because window features
        // must be requested before content is added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        getSupportActionBar().hide(); //hide the title bar

        setContentView(R.layout.activity_upgrade);

        tv1 = findViewById(R.id.txtViw1);
        tv2 = findViewById(R.id.txtViw2);
        tv2.setText(
                "النسخة الجديدة قيد الإعداد والتجهيز وهي نسخة محدثة وفيها الكثير من الآسئلة والإجابات وتصل الى اكثر من ٢٢٠٠ سؤال وجواب وقريبا إن شاء الله سيتم تنزيلها.\n\n" +
                        "مع تمنياتنا لكم بالتوفيق والنجاح. ");


        // Load the selected fonts into objects of type typeface
        typeface = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");

        // Set the typeface of the text view to the tradbdo font
        tv2.setTypeface(typeface);

        // Load the animations
        animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        // Only these six animations are loaded, one for each branch in makeAnim.
        animZoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        animMoveR = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mover);
        animMoveL = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movel);
        animMoveU = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.moveu);
        animMoveD = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.moved);


        counterX();

    }

    // The timer to start the animations
    public void counterX() {

        cTimer = new CountDownTimer(1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Starting at 0, countX reaches 21 after 21 ticks, so the 22nd tick triggers. The
                // ++ below then leaves it at 1, so later triggers come every 21 ticks, about 2.1 s
                // apart.
                if (countX > 20) {
                    countX = 0;
                    animNo++;
                    if (animNo > 4) {
                        animNo = 0;
                    }
                    makeAnim(animNo);
                }
                countX++;

            }

            @Override
            public void onFinish() {

                // Starting a new timer here keeps the ticks going with no end.
                counterX();
            }
        };
        cTimer.start();

    }

    void cancelTimer() {
        // Cancelling the current timer ends the loop, because its onFinish no longer runs to start
        // the next one.
        cTimer.cancel();
    }

    @Override
    protected void onDestroy() {
        // The loop would otherwise go on animating the views of a screen that is gone.
        cancelTimer();
        super.onDestroy();
    }

    // Choose the animation and apply it to tv1
    public void makeAnim(final int animIndex) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Run animation

                if (animIndex == 0) {
                    // Zoom-in follows once the 200 ms zoom-out has played.
                    tv1.startAnimation(animZoomOut);
                    tv1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv1.startAnimation(animZoomIn);
                        }
                    }, 200);
                }

                // An index outside 0 to 4 matches no branch and plays nothing.
                if (animIndex == 1) {
                    tv1.startAnimation(animMoveD);
                }

                if (animIndex == 2) {
                    tv1.startAnimation(animMoveU);
                }

                if (animIndex == 3) {
                    tv1.startAnimation(animMoveR);
                }

                if (animIndex == 4) {
                    tv1.startAnimation(animMoveL);
                }

            }
        }, 200);


    }
}
