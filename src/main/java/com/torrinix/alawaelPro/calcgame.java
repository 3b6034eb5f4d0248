/*
 * Runs a timed arithmetic drill. Pressing start builds an equation using +, -, x or ÷ and hides
 * one of its three numbers, and the player types that number on the digit buttons. Each entry is
 * scored right or wrong once it reaches the hidden value's length, and then the next question is
 * built. A round is ten questions: calculate counts them and, past the tenth, hands over to
 * finalizing, which raises Global.MathLevel and stores it in the database only when all ten were
 * right. A CountDownTimer that restarts itself during a round fills a progress bar and scores a
 * question wrong when its tick count reaches 100.
 */
package com.torrinix.alawaelPro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class calcgame extends AppCompatActivity {
    /**
     * Only the three zoom animations are loaded, in onCreate; they make the answer sign pulse
     * after each scored question.
     */
    Animation animZoomIn,animZoomOut,animSlideUp,animSlideDown,animCrossFadeIn,animCrossFadeOut;
    Animation animFadeIn,animFadeOut,animBlink,animBounce,animZoomEnd,animSequential,animTogether;
    Animation animMove,animRotate;
    /**
     * ringR is released and recreated with the right or wrong clip on every scored answer, so it
     * holds the latest clip.
     */
    MediaPlayer ringW;
    MediaPlayer ringR;
    /**
     * Three cells for the first operand, the second operand and the result; calculate fills them
     * and hides one behind a question mark.
     */
    TextView [] txtaperand;
    TextView txtSign,oldans,ansimg;
    Button btnstart,BtnMinus;
    TextView lbllevel,lblcounter,lblwrongs,lblrights,txtlevel,txtcounter,txtwrongs,txtrights;
    Typeface typeface;
    ProgressBar Progressbar;
    /**
     * txt is the entry typed so far into the hidden cell, and hiddenTxt is the value it must
     * equal; getLeveWord sets levelToword.
     */
    String txt="",hiddenTxt="",levelToword="";
    /**
     * True between rounds; while it is true the digit and minus buttons return at once, so keys
     * count only after start sets it false.
     */
    boolean enable=true;
    /**
     * Index, from 0 to 2, of the hidden cell in txtaperand, chosen at random by calculate.
     */
    int hid=0;
    String rightSign="\u2705",wrongSign="\u274C",poutSign="\uD83D\uDE21";
    String msgstr="";
    Button[]Btn;
    /**
     * intCounter is the question number within the ten-question round and is raised by calculate;
     * all three counters are cleared by finalizing.
     */
    int intCounter=0,intWrongs=0,intRights=0;
    DatabaseAccess databaseAccess;
    CountDownTimer cTimer ;
    int tempInd=0;
    /**
     * Timer ticks since the current question appeared; at 100 counterX scores a timeout, and each
     * scored answer resets it to 0.
     */
    int countX=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // To Made Full Screen,call this method before the "setContentView(R.layout.act).."
        ringW = MediaPlayer.create(this, R.raw.wrong);
        ringR = MediaPlayer.create(this, R.raw.right);
        // requestWindowFeature must run before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // To Made Action Bar Hidden:
        getSupportActionBar().hide();
        setContentView(R.layout.activity_calcgame);
        ConstraintLayout qatab=findViewById(R.id.clGame);
        // Forcing left-to-right fixes the on-screen order of the game's views regardless of the
        // locale.
        qatab.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            txtaperand=new TextView[3];
            txtaperand[0]=findViewById(R.id.txtaperand0);
            txtaperand[1]=findViewById(R.id.txtaperand1);
            txtaperand[2]=findViewById(R.id.txtaperand2);
            txtSign=findViewById(R.id.txtsign);
            Progressbar=findViewById(R.id.progressBar);
            BtnMinus=findViewById(R.id.btnMinus);

            btnstart=findViewById(R.id.btnStart);
            oldans=findViewById(R.id.ansGry);
            lbllevel=findViewById(R.id.lblLevel);
            txtlevel=findViewById(R.id.txtLevel);
            lblcounter=findViewById(R.id.lblCounter);
            txtcounter=findViewById(R.id.txtCounter);
            lblwrongs=findViewById(R.id.lblWrongs);
            txtwrongs=findViewById(R.id.txtWrongs);
            lblrights=findViewById(R.id.lblRights);
            txtrights=findViewById(R.id.txtRights);
            ansimg=findViewById(R.id.ansImg);

        AdView mAdView =findViewById(R.id.MAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        typeface=Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf");
            lbllevel.setTypeface(typeface);
            lblcounter.setTypeface(typeface);
            lblwrongs.setTypeface(typeface);
            lblrights.setTypeface(typeface);
            txtlevel.setTypeface(typeface);
            txtcounter.setTypeface(typeface);
            txtwrongs.setTypeface(typeface);
            txtrights.setTypeface(typeface);
            btnstart.setTypeface(typeface);
            // The level shown comes from Global.MathLevel, which finalizing raises after a perfect
            // round.
            txtlevel.setText(Global.MathLevel+"");

        animZoomIn= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        animZoomOut= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        animZoomEnd= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomend);
        // The minus button sends its own label as a key, which lets negative results such as 3 - 7
        // = -4 be typed.
        BtnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(enable)
                    return;
                processKeyPress(BtnMinus.getText().toString());
            }
        });

        // Starting a round builds the first question, which makes intCounter 1, then starts the
        // timer and opens input by clearing enable; the counter reads 10 / 1.
        btnstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
                counterX();
                enable=false;
                ansimg.setText("");
                btnstart.setVisibility(View.GONE);
                ansimg.setVisibility(View.VISIBLE);
                txtrights.setText(intRights+"");
                txtwrongs.setText(intWrongs+"");
                txtcounter.setText((10)+" / "+ intCounter);
            }
        });
        // Each Btn[i] ends up bound to the layout button with the matching digit id, and its label
        // is the key passed to processKeyPress.
        Btn=new Button[10];
        for (int i = 0; i< 10; i++) {
            Btn[i] = new Button(this);
            if (i==0)
              Btn[0]=findViewById(R.id.btn0);
            if (i==1)
                Btn[1]=findViewById(R.id.btn1);
            if (i==2)
                Btn[2]=findViewById(R.id.btn2);
            if (i==3)
                Btn[3]=findViewById(R.id.btn3);
            if (i==4)
                Btn[4]=findViewById(R.id.btn4);
            if (i==5)
                Btn[5]=findViewById(R.id.btn5);
            if (i==6)
                Btn[6]=findViewById(R.id.btn6);
            if (i==7)
                Btn[7]=findViewById(R.id.btn7);
            if (i==8)
                Btn[8]=findViewById(R.id.btn8);
            if (i==9)
                Btn[9]=findViewById(R.id.btn9);
            // index is a final copy of i, so each listener, which runs later, reads its own
            // button.
            final int index=i;

            Btn[i].setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if(enable)
                                                  return;
                                              processKeyPress(Btn[index].getText().toString());
                                          }
                                      }
            );
        }
    }
    /**
     * Appends a key to the hidden cell and scores the entry once it is as long as hiddenTxt. For
     * example, with hiddenTxt "42", pressing 4 shows "4" and waits, and pressing 2 makes "42",
     * which matches and goes to ansRight. Pressing 4 then 3 gives "43" and goes to ansWrong. The
     * comparison is string equality, so a leading minus sign must be typed too.
     */
    private void processKeyPress(String key) {

        // The question mark placed by calculate is removed first so it never becomes part of the
        // entry.
        if(txtaperand[hid].getText().equals("?"))
            txtaperand[hid].setText("");
       txt= txtaperand[hid].getText().toString();
       txt=txt+key;
       txtaperand[hid].setText(txt);
       // oldans echoes each typed key; after scoring, ansRight or ansWrong replace it with the
       // whole entry.
       oldans.setText(oldans.getText()+key);

       // An entry longer than the expected value empties the cell so typing starts over.
       if(txt.length()>hiddenTxt.length())
       {
           txtaperand[hid].setText("");
       } else
       { if(txt.length()==hiddenTxt.length())
            {
              if(txt.equals(hiddenTxt))
                {
                    ansimg.setText(rightSign);
                    // The previous answer's player is released before a new one is made.
                    ringR.release();
                    ringR=MediaPlayer.create(this, R.raw.right);
                    // The clip plays only when Global.SoundMute is 1, but the player is recreated
                    // either way.
                    if(Global.SoundMute==1) {
                        ringR.start();
                    }
                    ansRight();
                    return;
                }
              else
                {
                    ansimg.setText(wrongSign);
                    // The wrong-answer clip is loaded into the same ringR player, replacing the
                    // previous clip.
                    ringR.release();
                    ringR = MediaPlayer.create(this, R.raw.wrong);
                    if (Global.SoundMute == 1) {
                        ringR.start();
                    }
                    ansWrong();
                    return;
                }
           }
        }
    }
    /**
     * Records a correct answer, then calls calculate to show the next question or, after the
     * tenth, end the round. countX is reset so the next question gets its full time.
     */
    private void ansRight() {
        oldans.setText(txtaperand[hid].getText());
        intRights+=1;
        txtrights.setText(intRights+"");
        calculate();
        countX=0;
        // Zooming out, then back in 200 ms later, makes the result sign pulse.
        ansimg.startAnimation(animZoomOut);
        new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               ansimg.startAnimation(animZoomIn);
           }
       },200);
    }
    /**
     * Takes the same steps as ansRight but counts a wrong answer; counterX also calls it when a
     * question times out.
     */
    private void ansWrong() {
        oldans.setText(txtaperand[hid].getText());
        intWrongs+=1;
        txtwrongs.setText(intWrongs+"");
        calculate();
        countX=0;
        ansimg.startAnimation(animZoomOut);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ansimg.startAnimation(animZoomIn);
            }
        },200);


    }
    /**
     * Ends a round: stops the timer, blanks the equation and shows the result message. It then
     * returns the screen to idle, with the start button visible and enable set true so keys are
     * ignored.
     */
    private void finalizing() {
        cancelTimer();
        msgstr="";
        txtaperand[0].setText("");
        txtaperand[1].setText("");
        txtaperand[2].setText("");
        txtSign.setText("");
        // Only a perfect round of ten right answers raises the level; the new level is written to
        // the mathLevel column of defaultval and shown at once.
        if(intRights==10)
        {
            msgstr="مبروك انتقلت الى المرحلة التالية";
            CustomToast(this,msgstr,Color.RED,Color.WHITE);
            databaseAccess=DatabaseAccess.getInstance(getApplicationContext());
            databaseAccess.open();
            Global.MathLevel++;
            String query="update defaultval set mathLevel="+Global.MathLevel ;
            databaseAccess.open();
            databaseAccess.executeQuery(query);
            databaseAccess.close();
            txtlevel.setText(Global.MathLevel+"");
        }
        else
        {
            // Any score below ten shows the other message and leaves the level as it was.
            msgstr="\uD83D\uDE1E"+" حاول مرة اخرى";
            CustomToast(this,msgstr,Color.RED,Color.WHITE);

        }
        // The counters are cleared after the message is shown, so the next start begins again at
        // question 1.
        intRights=0;
        intWrongs=0;
        intCounter=0;
        enable=true;
        btnstart.setVisibility(View.VISIBLE);
        ansimg.setText("");
        ansimg.setVisibility(View.GONE);

    }

    /**
     * Builds the next question, or ends the round on the eleventh call. The first operand runs
     * from 0 to 10^level − 1, for example 0 to 99 at level 2; the second runs from 0 to 9, and one
     * of four operators is picked at random.
     */
    private void calculate() {
        intCounter+=1;
        // A counter above 10 means the tenth question has just been scored, so the round ends
        // instead of drawing a new question.
        if (intCounter>10)
        {
            cancelTimer();
            finalizing();
            return;
        }
        txtcounter.setText((10)+" / "+ intCounter);
        int i1=(int)(Math.pow(10, Global.MathLevel)*Math.random());
        int i2=(int)(10*Math.random());
        int iop=(int)(4*Math.random());
        int io=0;
        switch(iop){
            case 0:
                io=i1+i2;
                txtSign.setText("+");
                break;
            case 1:
                io=i1-i2;
                txtSign.setText("-");
                break;
            case 2:
                io=i1*i2;
                txtSign.setText("x");
                break;
            // Division is built backwards so it always comes out exact: with i1 = 6 and i2 = 4 the
            // screen shows 24 ÷ 4 = 6. A zero divisor is changed to 1 first.
            case 3:
                if(i2==0)
                    i2=1;
                io=i1;
                i1=i1*i2;
                txtSign.setText("÷");
                break;
        }
        txtaperand[0].setText(i1+"");
        txtaperand[1].setText(i2+"");
        txtaperand[2].setText(io+"");
        // hiddenTxt is read before the cell is replaced by the question mark, so it holds the real
        // value.
        hid=(int)(3*Math.random());
        hiddenTxt=txtaperand[hid].getText().toString();
        // retry when more than one operand is zero
        int ch=0;
        // Every cell still holds a number here, negative ones included, so parseInt succeeds; the
        // question mark is only set below.
        for(int i=0;i<3;i++)
        {
            if(Integer.parseInt((String)txtaperand[i].getText())==0)
                ch++;
        }
        // Two or more zeros, as in 5 x 0 = 0, make a trivial question, so the counter is stepped
        // back and calculate draws again. hid and hiddenTxt then come from the new draw, and when
        // that call returns the line below marks the same cell again.
        if(ch>1)
        {
            intCounter-=1;
            calculate();
        }

        txtaperand[hid].setText("?");
    }

    /**
     * Starts a 10-second CountDownTimer whose tick interval grows with the level: (level × 2 + 1)
     * × 50 ms, which is 150 ms at level 1 and 350 ms at level 3. Each tick shows countX on the
     * progress bar and adds one to it, and at 100 the question times out as wrong. At level 1, 100
     * ticks take 15 seconds, longer than one run of the timer, so onFinish starts a fresh timer
     * and countX carries over.
     */
    public void counterX()
    {
        cTimer = new CountDownTimer(10000, (Global.MathLevel*2+1)*50) {

            public void onTick(long millisUntilFinished)
            {
                Progressbar.setProgress(countX);
                countX++;
                if(countX==100)
                {
                    ansimg.setText(poutSign);
                    ansWrong();
                }
            }
            public void onFinish() {
                // enable is false only during a round, so the timer stops restarting itself once
                // finalizing has run.
                if(!enable)
                    counterX();
            }
        };
        cTimer.start();
    }
    // Method to cancel the timer
    void cancelTimer()
    {
        // cTimer must already exist; calculate reaches this only after the tenth question, by
        // which point start has run counterX.
        Progressbar.setProgress(0);
        cTimer.cancel();
    }

    /**
     * Maps levels 1 to 7 to a word in levelToword; any other value leaves the field unchanged.
     */
    private void getLeveWord(int lvl) {
        switch (lvl){
            case 1:
                levelToword="الأولى";
                break;
            case 2:
                levelToword="الثانية";
                break;
            case 3:
                levelToword="الثالثة";
                break;
            case 4:
                levelToword="الرابعة";
                break;
            case 5:
                levelToword="الخامسة";
                break;
            case 6:
                levelToword="السادسة";
                break;
            case 7:
                levelToword="السابعة";
                break;
        }

    }
    /**
     * Shows a short, centered toast restyled for the game. The message text gets a rounded
     * background in bkcolor with a blue border, the game font, fcolor as its text colour, and a
     * size taken from the _30sdp dimension.
     */
    void CustomToast(Context context,String msg,Integer bkcolor,Integer fcolor) {
        Toast mytoast=Toast.makeText(this,msg,Toast.LENGTH_SHORT);
        View mview=mytoast.getView();
        // Color.alpha(0) evaluates to 0, so the colour handed to the filter is transparent black.
        mview.getBackground().setColorFilter(Color.alpha(0), PorterDuff.Mode.LIGHTEN);

        TextView mtv=mview.findViewById(android.R.id.message);
        setBackGroundTV(mtv,bkcolor,Color.BLUE,10);
        mtv.setTypeface(typeface);
        mtv.setTextColor(fcolor);
        mtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._30sdp));
        mytoast.setGravity(Gravity.CENTER, 0, 0);
        mytoast.show();
    }
    /**
     * Builds a rounded two-layer background: a border filled with colouroutside and an inner shape
     * filled with color, with every corner radius set to round pixels. The inset argument is null,
     * so neither shape has a hole and the inner radii have no effect.
     */
    public void setBackGroundTV(TextView txt, int color, int colouroutside, float round) {

        ShapeDrawable border = new ShapeDrawable(new RoundRectShape(new float[]{round, round, round, round, round, round, round, round}, null, new float[]{round, round, round, round, round, round, round, round}));
        border.getPaint().setColor(colouroutside );
        border.getPaint().setStyle(Paint.Style.FILL);
        // LayerDrawable insets each later layer by the padding of the layers before it, so these 3
        // px leave a 3 px ring of border colour around the inner fill.
        border.setPadding(3,3,3,3);

        ShapeDrawable inner = new ShapeDrawable(new RoundRectShape(new float[]{round, round, round, round, round, round, round, round}, null, new float[]{round, round, round, round, round, round, round, round}));
        inner.getPaint().setColor(color);
        inner.getPaint().setStyle(Paint.Style.FILL);
        inner.getPaint().setAntiAlias(true);

        Drawable[] layers = {border, inner};
        // LayerDrawable adds the layers' paddings together, so setBackground pads the text by 3 +
        // 10 = 13 px on each side.
        inner.setPadding(10,10,10,10);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        txt.setBackground(layerDrawable);
    }

    @Override
    public void onBackPressed() {
       // Cancelling first stops onFinish from starting another timer after the screen closes.
       if(cTimer!=null)
           cTimer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer restarts itself while a round runs, so it is stopped however the screen goes.
        if(cTimer!=null)
            cTimer.cancel();
        super.onDestroy();
    }
}
