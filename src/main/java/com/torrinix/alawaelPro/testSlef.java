/*
 * Runs one self-test exercise: it picks up to five unused questions per material from the
 * database, shuffles them, and shows them one at a time with their answers in random order. The
 * Next button's handler drives the flow; onCreate calls it once with ind at -1 to show the first
 * question. Questions that start with '@' are split by splitter and laid out by BuildMathEq as
 * text pieces and asset images across three rows; other questions are shown as plain text.
 * getAnswer builds the tappable answer rows, scores the tap and stages each wrong answer with
 * saveAnswer. After the last question, ansertAllRec moves the staged answers into ErrAns, marks
 * every shown question as used and advances the exercise number, and then the report screen opens.
 */
package com.torrinix.alawaelPro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * The activity keeps all quiz state in fields, so its methods must run in the order set by the
 * Next handler: splitter before BuildMathEq, and getAnswer after ind points at the current
 * question.
 */
public class testSlef extends AppCompatActivity {


    float screenHeight,screenWidth;
    DatabaseAccess databaseAccess ;
    /**
     * Holds the questions picked in onCreate; after rerandomQuest every entry's question text has
     * been replaced by the sentinel, so arrQuetionRand is the only usable copy.
     */
    ArrayList<arrayQuestions> arrQuetion= new ArrayList<arrayQuestions>();
    /**
     * The shuffled question order; ind indexes into it.
     */
    ArrayList<arrayQuestRand> arrQuetionRand= new ArrayList<arrayQuestRand>();
    /**
     * Answers for the current question, cleared and refilled by each getAnswer call.
     */
    ArrayList<arrayAnswers> arrAnswer= new ArrayList<arrayAnswers>();
    /**
     * Segments cut out of a '@' question by splitter; BuildMathEq reads them back.
     */
    ArrayList<String> cutedT= new ArrayList<String>();
    /**
     * One entry per question shown in this run, added in getAnswer; ansertAllRec sets status '1'
     * on each one so later runs skip them.
     */
    ArrayList<arrayReadbleQuestions> arrayReadbleQuest= new ArrayList<arrayReadbleQuestions>();
    /**
     * Five reusable answer slots: webViw[i] carries the click listener and wraps XViw[i], which
     * holds the answer view and shows the green or red result colour.
     */
    LinearLayout XViw [] ,webViw[];
    TextView Txt [],txtAnswer [];
    /**
     * Ten slots each, so a composed question can hold at most ten image pieces and ten text
     * pieces.
     */
    ImageView ImgViw[],formula_Ans[];// Math Equ Answeres
    int searchSectionsCount=0;
    TextView excernolbl,materialLbl,question;
    public TextView wrongAnsLbl,rightAnsLbl,countLbl;
    ConstraintLayout st;
    Typeface typeface;
    int imgCount=0;
    /**
     * Set by the first onStart; any later onStart closes the screen.
     */
    int started =0;
    LinearLayout tls,tr1,tr2,tr3,linearAns;
    String RightAnswer="";
    String WrongAnswer="";
    String glbQuestion;
    String glbQuetNo;
    String glbMaterialNo;
    Button nexts;
    Button resbut;
    int txtCount=0;
    int pubCount=0;
    int trCount=0;
    int totalLength=0;
    MediaPlayer ringW;
    MediaPlayer ringR;
    /**
     * Position in arrQuetionRand; it is set to -1 just before the first Next click, so that
     * click's increment lands on 0.
     */
    int ind=0;
    int rightAns=0;
    int wrongAns=0;
    int countAns=0;
    int totalQus=0;
    Animation animZoomIn,animZoomOut,animZoomEnd,animSequential,animTogether,animSlideUp,animSlideDown,animFadeIn,animFadeOut,animBlink,animCrossFadeIn,animCrossFadeOut,animBounce,animMove,animRotate;
    /**
     * Spacer views; spac[0] sits above the first answer and spac[i+1] below answer i, so a
     * question can show at most four answers.
     */
    final TextView[] spac=new TextView[5];
    float ScaleHeight=0;
    float ScaleWidth=0;
    /**
     * Width and height ratios from the 600x1024 reference size to the real screen, applied to
     * every asset image.
     */
    float scalingFactorX=0;
    float scalingFactorY=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //no title

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //full screen

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.selftestxml);

        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        float scalingFactor = getResources().getDisplayMetrics().density;
        scalingFactorX=600/screenWidth/scalingFactor;
        scalingFactorY=1024/screenHeight/scalingFactor;
        scalingFactorX=1/scalingFactorX/scalingFactor;
        scalingFactorY=1/scalingFactorY/scalingFactor;

        // Both players are created once and reused for every answer; onDestroy releases them.
        ringW =MediaPlayer.create(testSlef.this,R.raw.wrong);
        ringR =MediaPlayer.create(testSlef.this,R.raw.right);
        databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        st=findViewById(R.id.ST);
        st.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        nexts=findViewById(R.id.btnNextSelf);
        nexts.setVisibility(View.GONE);
        question =findViewById(R.id.txtQuestSelf);
        // Lets a long plain-text question scroll inside its label.
        question.setMovementMethod(new ScrollingMovementMethod());
        wrongAnsLbl=findViewById(R.id.WrongAnsLbl);
        rightAnsLbl=findViewById(R.id.RightAnsLbl);
        countLbl=findViewById(R.id.CountLbl);
        resbut=findViewById(R.id.ResBtn);
        tls = findViewById(R.id.TLS);
        tr1 = findViewById(R.id.TR1);
        tr2 = findViewById(R.id.TR2);
        tr3 = findViewById(R.id.TR3);

        materialLbl=findViewById(R.id.MaterialLbl);
        excernolbl =findViewById(R.id.ExcerNoLbl);

        linearAns = findViewById(R.id.LinearAns);

        ImgViw=new ImageView[10];

        formula_Ans=new ImageView[10];

        txtAnswer=new TextView[5];

        Txt =new TextView[10];

        webViw =new LinearLayout[5];

        XViw=new LinearLayout[5];

        typeface = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");


        question.setTypeface(typeface);
        nexts.setTypeface(typeface);
        excernolbl.setTypeface(typeface);
        materialLbl.setTypeface(typeface);
        resbut.setTypeface(typeface);

        nexts.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._18sdp));
        excernolbl.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._18sdp));
        materialLbl.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._18sdp));
        resbut.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._16sdp));


        // Mirroring the three rows reverses the on-screen order of their children, so pieces added
        // in reading order run right to left; BuildMathEq flips each text piece back so its
        // letters read normally.
        tr1.setScaleX(-1f);
        tr2.setScaleX(-1f);
        tr3.setScaleX(-1f);

        // The five answer slots and spacers are built once here and emptied, not rebuilt, by each
        // getAnswer call.
        for(int i=0;i<5;i++)
        {
            webViw[i] =new LinearLayout(this);
            XViw[i]=new LinearLayout(this);
            XViw[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen._40sdp)));
            XViw[i].setGravity(Gravity.CENTER);


            spac[i] =new TextView(this);
            spac[i].setHeight((int)getResources().getDimension(R.dimen._3sdp));

        }
        // The ten text views are reused by every composed question; BuildMathEq only changes their
        // text.
        for(int i=0;i<10;i++)
        {
            Txt[i] =new TextView(this);
            Txt[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.FILL_PARENT));
            Txt[i].setGravity(Gravity.CENTER);
            Txt[i].setTextColor(Color.BLACK);
            Txt[i].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            Txt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._20ssp));
            Txt[i].setTypeface(typeface);

        }
        setBackGroundTV(resbut,Color.argb(150,190,190,220),Color.YELLOW,10);
        resbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(testSlef.this,reportz.class);
                startActivity(intent);
            }
        });

        // Moves to the next question: it clears the previous result colours and the question rows,
        // then either ends the exercise or shows question ind.
        nexts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for(int j=0;j<5;j++)
                {
                    XViw[j].setBackgroundColor(Color.WHITE);
                }

                nexts.setVisibility(View.GONE);
                // countAns counts questions shown so far and feeds the "total / shown" counter.
                ind++;
                countAns++;
                tr1.removeAllViews();
                tr2.removeAllViews();
                tr3.removeAllViews();
                // Holds once ind passes the last index: with three questions, the fourth click
                // makes ind 3 while size-1 is 2.
                if(arrQuetionRand.size()-1<ind)
                {

                    // The 300 ms delay lets the last feedback toast and sound start before the end
                    // screen replaces the question.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            question.setText("\n🎓 أنتهت الأسئلة 🎓");
                            tls.setVisibility(View.GONE);
                            tls.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            question.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            question.setVisibility(View.VISIBLE);
                            question.startAnimation(animZoomEnd);
                            // txtAnswer entries stay null when fewer than four text answers were
                            // ever built; the catch stops the hiding at the first such entry.
                            try {
                                for(int i =0;i<4;i++)
                                {
                                    txtAnswer[i].setVisibility(View.GONE);
                                }


                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // Results must be stored before the report opens, because ansertAllRec
                            // also moves Global.ExcerNo on.
                            ansertAllRec();
                            resbut.performClick();
                        }
                    },300);

                    return;
                }
                // Material numbers are 1-based and materName is 0-based, so material "2" shows
                // materName.get(1).
                materialLbl.setText(Global.materName.get(Integer.parseInt(arrQuetionRand.get(ind).materialNo)-1));

                arrayQuestRand r = arrQuetionRand.get(ind);

                // A leading '@' marks a composed question; an empty question text would throw at
                // charAt(0).
                if((""+r.question.charAt(0)).equals("@"))
                {
                    tls.setVisibility(View.VISIBLE);
                    question.setVisibility(View.GONE);
                    // splitter resets the layout counters and fills cutedT, and BuildMathEq
                    // depends on both.
                    splitter( r.question);
                    // For a ten-question exercise, the first question shows "10 / 1".
                    countLbl.setText(totalQus +" / "+ countAns);
                    try {
                        BuildMathEq();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        getAnswer();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else {
                    question.setText(arrQuetionRand.get(ind).question);
                    try {
                        getAnswer();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    countLbl.setText(totalQus +" / "+ countAns);
                    tls.setVisibility(View.GONE);
                    question.setVisibility(View.VISIBLE);
                }
            }
        });
        wrongAnsLbl.setText("0");
        rightAnsLbl.setText("0");
        countLbl.setText("0");

        databaseAccess.open();
        // Only checks whether any question is still unused; the rows themselves are not read.
        String readyToTS="select lenths,questionNo,question,material from questions where status isNull " ;

        Cursor c2 = databaseAccess.getImages(readyToTS);
        if(c2.getCount()==0)
        {
            c2.close();
            AlertDialog alertDialog = new AlertDialog.Builder(testSlef.this).create();
            alertDialog.setTitle("انتهت الآسئلة");
            alertDialog.setMessage("١- إعادة الآسئلة السابقة. \n٢- ترقية الى نسخة احدث.   \n٣- تجاهل الامر.");
            alertDialog.setIcon(R.drawable.activat);
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "١- إعادة الآسئلة", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Resetting clears the used marks and the stored wrong answers, and restarts
                    // exercise numbering at 1 (the table keeps the last finished one: 0).
                    databaseAccess.executeQuery("update questions set status =null");
                    databaseAccess.executeQuery("delete from ErrAns");
                    databaseAccess.executeQuery("update defaultval set excerNo =0");
                    databaseAccess.close();
                    Global.ExcerNo=1;
                    Toast.makeText(getApplicationContext(),"تم إعادة الآسئلة",Toast.LENGTH_SHORT).show();
                    finish();
                }

            });
            // Closes the database and opens the upgrade screen without finishing; when this screen
            // starts again, onStart closes it.
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "٢- ترقية", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    databaseAccess.close();
                    Toast.makeText(getApplicationContext(),"جاري الترقية",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(testSlef.this,upgrade.class);
                    startActivity(intent);

                }


            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "٣- تجاهل", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    databaseAccess.close();

                    finish();
                }

            });
            alertDialog.show();
        }else
        {
            c2.close();


            // Asks each material number from 1 to materNO.size() for up to five random unused
            // questions, so three materials with 7, 2 and 0 unused questions give 5 + 2 + 0 = 7
            // questions.
            for(int i=1;i<=Global.materNO.size();i++)
            {
                String readyToTS0="select lenths,questionNo,question,material from questions where status isNull and  material='"+i+"' ORDER BY random() LIMIT 5" ;

                Cursor c = databaseAccess.getImages(readyToTS0);
                if(c.moveToFirst())
                {

                    // The first row is read after moveToFirst and the rest in the loop below, so
                    // every returned row is added once.
                    arrQuetion.add(new arrayQuestions(c.getString(0),c.getString(1),encryptdecrypt.decryption(c.getString(2)),c.getString(3)));

                    while(c.moveToNext())
                    {

                        arrQuetion.add(new arrayQuestions(c.getString(0),c.getString(1),encryptdecrypt.decryption(c.getString(2)),c.getString(3)));

                    }
                }
                c.close();

            }
            // Empties the staging table so that only this run's wrong answers are copied to ErrAns
            // at the end.
            databaseAccess.executeQuery("delete from ErrAnsTmp");
            databaseAccess.close();
            totalQus=arrQuetion.size();
            rerandomQuest();
            glbQuetNo=arrQuetionRand.get(ind).questNo;
            glbQuestion=arrQuetionRand.get(ind).question;
            glbMaterialNo=arrQuetionRand.get(ind).materialNo;
            excernolbl.setText("تمرين رقم : "+Global.ExcerNo);
            materialLbl.setText(Global.materName.get(Integer.parseInt(arrQuetionRand.get(ind).materialNo)-1));
            setBackGroundBtn(nexts,Color.BLACK,Color.BLUE,10);
            animZoomIn= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_in);
            animZoomOut= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_out);
            // Loaded only on this path, which is the only one that reaches the end screen that
            // plays it.
            animZoomEnd= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomend);
            // The simulated click raises ind to 0 and countAns to 1 and then shows the first
            // question.
            ind=-1;
            nexts.performClick();


        }

    }

    @Override
    protected void onStart() {
        super.onStart();


        // The first start sets the flag; coming back later, for example from the report or upgrade
        // screen, closes this screen instead of showing a stale exercise.
        if(started == 1) finish();
        started = 1;
    }

    /**
     * Rebuilds the answer list for arrQuetionRand[ind]: it loads the answers in random order,
     * fills one slot per answer with text or an image, and wires each slot to score the tap.
     */
    public void getAnswer() throws IOException {


            // The slots are reused, so their old children must be removed before new ones are
            // added, or addView would fail because a view already has a parent.
            for(int i=0;i<5;i++)
            {
                XViw[i].removeAllViews();
                webViw[i].removeAllViews();
            }

            linearAns.removeAllViews();

            glbQuetNo=arrQuetionRand.get(ind).questNo;
            glbMaterialNo=arrQuetionRand.get(ind).materialNo;
            arrAnswer.clear();

            // Adds the question to the list of shown questions once for every time its answers are
            // built.
            arrayReadbleQuest.add(new arrayReadbleQuestions(glbQuetNo,glbMaterialNo));

            databaseAccess.open();
        String readyToTS="select answer,answerType,sequence from answers where  material='"+glbMaterialNo+"' and questionNo='"+glbQuetNo+"' ORDER BY random()" ;
        Cursor c = databaseAccess.getImages(readyToTS);
        // The question needs at least one answer row; with none, the getString below throws.
        c.moveToFirst();

        arrAnswer.add(new arrayAnswers(encryptdecrypt.decryption(c.getString(0)),c.getString(1),c.getString(2)));
        while(c.moveToNext())
        {
            arrAnswer.add(new arrayAnswers(encryptdecrypt.decryption(c.getString(0)),c.getString(1),c.getString(2)));
        }
        c.close();
        databaseAccess.close();
        linearAns.addView(spac[0]);

            // a and b count text answers and image answers separately, so txtAnswer and
            // formula_Ans fill from 0 whatever the mix.
            int a=0,b=0;
        for(int i=0;i<arrAnswer.size();i++)
            {

                // answerType 1 marks a correct answer; anything else counts as wrong.
                final int anstyp=Integer.parseInt(arrAnswer.get(i).answerType);
                final int index =i;

                webViw[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removing every listener on the first tap means only one answer per question
                    // is scored.
                    for(int j=0;j<5;j++)
                    {
                        webViw[j].setOnClickListener(null);
                    }
                    if(anstyp==1)
                    {

                        XViw[index].setBackgroundColor(Color.GREEN);
                        CustomToast(testSlef.this,"     أحسنت     ",Color.GREEN,Color.BLUE);
                        // The sound plays only when Global.SoundMute equals 1.
                        if (Global.SoundMute==1) ringR.start();
                        nexts.setVisibility(View.VISIBLE);
                        rightAns++;
                        rightAnsLbl.setText(""+rightAns);

                    }
                    else
                    {
                        XViw[index].setBackgroundColor(Color.RED);
                        CustomToast(testSlef.this,"   تذكر الجواب   ",Color.RED,Color.WHITE);
                        WrongAnswer=arrAnswer.get(index).answer;

                        if (Global.SoundMute==1) ringW.start();
                        // Every answer of type 1 is turned green and pulsed, zoom out and then
                        // zoom in 200 ms later; if several exist, RightAnswer keeps the last one.
                        for(int j=0;j<arrAnswer.size();j++)
                        {
                            if(Integer.parseInt(arrAnswer.get(j).answerType)==1)
                            {
                                RightAnswer=arrAnswer.get(j).answer;
                                XViw[j].setBackgroundColor(Color.GREEN);
                                XViw[j].startAnimation(animZoomOut);
                                final int index0=j;
                                int delay_time = 200;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        XViw[index0].startAnimation(animZoomIn);
                                        // Next appears only after the pulse starts, so the correct
                                        // answer has been shown first.
                                        nexts.setVisibility(View.VISIBLE);

                                    }
                                }, delay_time);
                            }
                        }
                        // Must run after RightAnswer and WrongAnswer are set above, since
                        // saveAnswer writes both.
                        saveAnswer();
                        wrongAns++;
                        wrongAnsLbl.setText(""+wrongAns);
                    }

                }
            });


                // A leading '@' marks an image answer loaded from assets instead of text.
                if((""+arrAnswer.get(i).answer.charAt(0)).equals("@"))
                {
                    formula_Ans[b]=new ImageView(this,null);
                    formula_Ans[b].setScaleX(-1);
                    formula_Ans[b].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, (int)getResources().getDimension(R.dimen._40sdp)));

                    // The key joins material, question number and answer sequence: material "2",
                    // question "15" and sequence "3" give "2153", read from asset "a2153".
                    getAnsImage(arrQuetionRand.get(ind).materialNo+arrQuetionRand.get(ind).questNo+arrAnswer.get(i).sequence,b);
                    XViw[i].addView(formula_Ans[b]);
                    b++;
                }else{

                    txtAnswer[a] =new TextView(this);
                    txtAnswer[a].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen._40sdp)));
                    txtAnswer[a].setPadding(5, 5, 5, 5);
                    txtAnswer[a].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    txtAnswer[a].setTypeface(typeface);
                    txtAnswer[a].setTextColor(Color.BLACK);
                    txtAnswer[a].setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._18sdp));
                    // Full screen width so each text answer fills its row.
                    txtAnswer[a].setWidth((int)screenWidth);
                    txtAnswer[a].setText(arrAnswer.get(i).answer);
                    XViw[i].addView(txtAnswer[a]);
                    a++;
                }

                webViw[i].addView(XViw[i]);
                linearAns.addView(webViw[i]);
                linearAns.addView(spac[i+1]);
            }


    }


    /**
     * Loads asset "a" + assetKey and scales it by the screen factors into formula_Ans[i]: at
     * factors 1.8 and 1.875, a 100x40 image becomes 180x75.
     */
    private void getAnsImage(String assetKey,int i) throws IOException {

        Bitmap Img =readAssetImage("a" + assetKey);
        float ScaleHeight = Img.getHeight() * scalingFactorY;
        float ScaleWidth = Img.getWidth() * scalingFactorX;
        Bitmap ImgScale = Bitmap.createScaledBitmap(Img, (int) ScaleWidth, (int) ScaleHeight, true);
        formula_Ans[i].setImageBitmap(ImgScale);


    }

    /**
     * Stages one wrong answer in ErrAnsTmp under the current exercise number; the QuestionNo
     * column gets the question text passed through encryptdecrypt.encryption, AnswerValue gets the
     * question number, and Sequnce is always 1.
     */
    private void saveAnswer() {
        databaseAccess.open();
        String readyToTS="INSERT INTO ErrAnsTmp  (ExcerNo,QuestionNo,RightAnswer,materialName,WrongAnswer,AnswerValue,Sequnce,materialNo)  VALUES ("+Global.ExcerNo+",'"+encryptdecrypt.encryption(arrQuetionRand.get(ind).question)+"','"+encryptdecrypt.encryption(RightAnswer)+"','"+materialLbl.getText()+"','"+encryptdecrypt.encryption(WrongAnswer)+"','"+glbQuetNo+"',1,'"+arrQuetionRand.get(ind).materialNo+"')" ;
        databaseAccess.executeQuery(readyToTS);
        databaseAccess.close();
    }
    /**
     * Runs once at the end of the exercise: it copies every staged row into ErrAns, empties the
     * staging table, marks the shown questions as used and stores the exercise number.
     */
    private void ansertAllRec() {

        databaseAccess.open();
        String readyToTS="SELECT * from ErrAnsTmp" ;
        Cursor c = databaseAccess.getImages(readyToTS);
        if(c.moveToFirst())
        {

            // Columns are read by position 0-7 and written back under saveAnswer's column names,
            // so ErrAnsTmp's column order must match that list.
            Integer fExcerNo = c.getInt(0);
            String fQuestionNo = c.getString(1);
            String fRightAnswer = c.getString(2);
            String fmaterialName = c.getString(3);
            String fWrongAnswer = c.getString(4);
            String fAnswerValue = c.getString(5);
            Integer IfSequnce = c.getInt(6);
            String fmaterialNo = c.getString(7);

            readyToTS="INSERT INTO ErrAns  (ExcerNo,QuestionNo,RightAnswer,materialName,WrongAnswer,AnswerValue,Sequnce,materialNo)  VALUES ("+fExcerNo+",'"+fQuestionNo+"','"+fRightAnswer+"','"+fmaterialName+"','"+fWrongAnswer+"','"+fAnswerValue+"',"+IfSequnce+",'"+fmaterialNo+"')" ;
            databaseAccess.executeQuery(readyToTS);

            arrAnswer.add(new arrayAnswers(c.getString(0),c.getString(1),c.getString(2)));

            while(c.moveToNext())
            {
                fExcerNo = c.getInt(0);
                fQuestionNo = c.getString(1);
                fRightAnswer = c.getString(2);
                fmaterialName = c.getString(3);
                fWrongAnswer = c.getString(4);
                fAnswerValue = c.getString(5);
                IfSequnce = c.getInt(6);
                fmaterialNo = c.getString(7);


                readyToTS="INSERT INTO ErrAns  (ExcerNo,QuestionNo,RightAnswer,materialName,WrongAnswer,AnswerValue,Sequnce,materialNo)  VALUES ("+fExcerNo+",'"+fQuestionNo+"','"+fRightAnswer+"','"+fmaterialName+"','"+fWrongAnswer+"','"+fAnswerValue+"',"+IfSequnce+",'"+fmaterialNo+"')" ;
                databaseAccess.executeQuery(readyToTS);
            }
        }
        c.close();
        databaseAccess.executeQuery("delete from ErrAnsTmp");

        // With status '1' set, these questions no longer match the "status isNull" queries in
        // onCreate.
        for(int i=0;i<arrayReadbleQuest.size();i++)
        {
            readyToTS = "UPDATE questions SET status='1' where QuestionNo ='"+arrayReadbleQuest.get(i).questNo +"' and Material ='"+arrayReadbleQuest.get(i).materialno+"'";
            databaseAccess.executeQuery(readyToTS);
        }
        // Finishing exercise 4 stores 4 and moves Global.ExcerNo to 5, the same pattern as the
        // reset path, which stores 0 and uses 1.
        databaseAccess.executeQuery("UPDATE defaultVal SET excerNo="+Global.ExcerNo);
        databaseAccess.close();
        Global.ExcerNo++;

    }

    /**
     * Builds a random ordering by drawing indices until every entry has been taken once; a drawn
     * entry is copied and then overwritten with the sentinel so it is never picked twice.
     * arrQuetion must not be empty, because nextInt(0) throws before the loop test runs.
     */
    public void rerandomQuest() {

        Random r = new Random();
        int randomNumber = 0;
        int test =0;
        arrQuetionRand.clear();
        do {
            randomNumber = r.nextInt(arrQuetion.size());
            // "sentinelXXX" marks a question that was already taken
            if(!arrQuetion.get(randomNumber).question.equals("sentinelXXX")) {
                arrQuetionRand.add(new arrayQuestRand(arrQuetion.get(randomNumber).lenths, arrQuetion.get(randomNumber).questNo, arrQuetion.get(randomNumber).question, arrQuetion.get(randomNumber).materialNo));
                arrQuetion.set(randomNumber, new arrayQuestions(arrQuetion.get(randomNumber).lenths, arrQuetion.get(randomNumber).questNo, "sentinelXXX", arrQuetion.get(randomNumber).materialNo));
                test++;
            }
        } while (test < arrQuetion.size());

    }
    public void splitter(String Tmp) {

        // Resets the counters and rows that BuildMathEq accumulates into for the new question.
        imgCount=0;
        txtCount=0;
        totalLength=0;
        pubCount=0;
        tr1.removeAllViews();tr2.removeAllViews();tr3.removeAllViews();trCount=0;
        cutedT.clear();
        searchSectionsCount=0;
        int len=0;
        int st=0;
        int ed=0;
        while (true) {
         len=Tmp.length();
         st=Tmp.indexOf("@");
         ed=Tmp.indexOf("~");
         if (st==-1 || ed==-1) break;
            cutedT.add(Tmp.substring(st+1,ed));
            Tmp=Tmp.substring(ed+1);
            // len is the length before the cut, so a short remainder such as "@~" ends the method
            // here and skips the '#' rewrite below.
            if(len<=2) return;
        }

        for (int i=0;i<cutedT.size();i++)
        {
            // Pieces starting with '#' are wrapped in "$$", which BuildMathEq treats as image
            // pieces.
            if(((""+cutedT.get(i).charAt(0)).equals("#")))
            {
                String TmpX=cutedT.get(i);
                cutedT.set(i,"$$"+TmpX.substring(1)+"$$");
            }
        }

    }

    /**
     * Lays the pieces from cutedT into three rows, wrapping to the next row when the running width
     * passes screenWidth - 20. On a 1080-pixel screen, pieces 500, 400 and 300 wide give row
     * totals 500 and 900, and then 1200 > 1060, so the 300-wide piece starts row two. Pieces past
     * the third row are added to no row.
     */
    public void BuildMathEq() throws IOException {
        for(int i=0;i<cutedT.size();i++)
        {
            if(((""+cutedT.get(i).charAt(0)).equals("$")))
            {
                ImgViw[imgCount] =new ImageView(this,null);
                // The image id is the single character after "$$", so "$$3$$" for material "2" and
                // question "15" loads asset "q2153".
                String sec=""+cutedT.get(i).charAt(2);
                String dbName=arrQuetionRand.get(ind).materialNo+arrQuetionRand.get(ind).questNo+sec;
                Bitmap Img =readAssetImage("q" + dbName);
                float ScaleHeight = Img.getHeight() * scalingFactorY;
                float ScaleWidth = Img.getWidth() * scalingFactorX;
                Bitmap ImgScale = Bitmap.createScaledBitmap(Img, (int) ScaleWidth, (int) ScaleHeight, true);
                ImgViw[imgCount].setImageBitmap(ImgScale);
                // totalLength is an int, so the compound assignment drops the fraction of the
                // scaled width.
                totalLength+=ScaleWidth;
                if(totalLength>screenWidth-20)
                {
                    trCount++;
                    totalLength=(int)ScaleWidth;
                }

                switch (trCount)
                {
                    case 0:
                        tr1.addView(ImgViw[imgCount]);
                        break;
                    case 1:
                        tr2.addView(ImgViw[imgCount]);
                        break;
                    case 2:
                        tr3.addView(ImgViw[imgCount]);
                        break;
                }
                imgCount++;
            }
            else
            {

                Txt[txtCount].setText(cutedT.get(i));
                CharSequence Temp=Txt[txtCount].getText();
                int textWidth= (int)Txt[txtCount].getPaint().measureText(Temp,0,Temp.length());
                totalLength=totalLength+textWidth;
                if(totalLength>screenWidth-20)
                {
                    trCount++;
                    totalLength=textWidth;
                }
                switch (trCount)
                {
                    case 0:
                        tr1.addView(Txt[txtCount]);
                        break;
                    case 1:
                        tr2.addView(Txt[txtCount]);
                        break;
                    case 2:
                        tr3.addView(Txt[txtCount]);
                        break;
                }
                // Undoes the row's mirroring for this text piece so its letters are not reversed.
                Txt[txtCount].setScaleX(-1f);

                txtCount++;
            }
        }


    }
    // Rebuilds a PNG from an asset whose header was stripped and whose last 84 bytes hold the start of the image
    private Bitmap  readAssetImage(String file) throws IOException {

        AssetManager assetManager = getAssets();
        InputStream is = assetManager.open(file);

        // The array is sized from available(), and one read fills it; the rebuild below takes the
        // whole array as the file.
        byte[] fileBytes = new byte[is.available()];

        is.read(fileBytes);
        is.close();

        String pngHeader = "89504e470d0a1a0a0000000d49484452";

        // toByteArray puts a zero sign byte in front when the top bit of the leading byte is set;
        // dropping index 0 removes it.
        byte[] headerBytes = new BigInteger(pngHeader, 16).toByteArray();
        headerBytes = Arrays.copyOfRange(headerBytes, 1, headerBytes.length);

        int size = fileBytes.length;
        // A 1000-byte asset is rebuilt as the header, then bytes 916-999, then bytes 0-915; assets
        // shorter than 84 bytes make size-84 negative, and copyOfRange throws.
        byte[] movedPart = Arrays.copyOfRange(fileBytes, size-84, size);
        byte[] restPart = Arrays.copyOfRange(fileBytes, 0, size-84);
        ByteBuffer pngBuffer = ByteBuffer.allocate(headerBytes.length+movedPart.length+restPart.length)
                .put(headerBytes)
                .put(movedPart)
                .put(restPart);

        byte[] pngBytes = pngBuffer.array();

        // Returns null when the rebuilt bytes do not decode.
        return BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length);

    }



    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Shows a short toast in the middle of the screen with rounded colour styling and the quiz
     * font; the context argument is not used.
     */
    void CustomToast(Context context , String message, Integer color,Integer TxtColor) {
        Toast toast = Toast.makeText(testSlef.this, message, Toast.LENGTH_SHORT);
        View view = toast.getView();
        // Filtering the default background with an alpha of 0 in LIGHTEN mode leaves only the
        // styled message view visible.
        view.getBackground().setColorFilter(Color.alpha(0), PorterDuff.Mode.LIGHTEN);
        TextView text = view.findViewById(android.R.id.message);
        setBackGroundTV(text, color,Color.BLUE,10);
        text.setTypeface(typeface);
        text.setTextColor(TxtColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._30sdp));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Paints a rounded two-layer background: in LayerDrawable's default nesting, the top layer is
     * inset by the bottom layer's 3 px padding, so bottomColor shows as a 3 px rim around
     * topColor. Each radius array holds eight values, an x and y radius for each corner. Any
     * exception is printed and the view keeps its old background.
     */
    public void setBackGroundTV(TextView view, int topColor,int bottomColor, float radius) {

        float[] outerRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        float[] innerRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        try {
            ShapeDrawable p = new ShapeDrawable(new RoundRectShape(outerRadius, null, innerRadius));
            p.getPaint().setColor(bottomColor);
            p.getPaint().setStyle(Paint.Style.FILL);
            p.setPadding(3, 3, 3, 3);

            ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(outerRadius, null, innerRadius));
            bg.getPaint().setColor(topColor);
            bg.getPaint().setStyle(Paint.Style.FILL);
            bg.getPaint().setAntiAlias(true);
            Drawable[] layers = {p, bg};

            bg.setPadding(10, 10, 10, 10);
            view.setBackground(new LayerDrawable(layers));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
   /**
    * Same layering as setBackGroundTV, with a 5 px rim of bottomColor and no exception handling.
    */
   public void setBackGroundBtn(TextView view, int topColor,int bottomColor, float radius) {

        float[] outerRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        float[] innerRadius = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable p = new ShapeDrawable(new RoundRectShape(outerRadius, null, innerRadius));
        p.getPaint().setColor(bottomColor);
        p.getPaint().setStyle(Paint.Style.FILL);
        p.setPadding(5, 5, 5, 5);

        ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(outerRadius, null, innerRadius));
        bg.getPaint().setColor(topColor);
        bg.getPaint().setStyle(Paint.Style.FILL);
        bg.getPaint().setAntiAlias(true);
        Drawable[] layers = {p, bg};

        bg.setPadding(10, 10, 10, 10);
        view.setBackground(new LayerDrawable(layers));
    }

    /**
     * Starts an endless fade loop that begins by fading out: each one-second fade starts three
     * seconds after the previous one ends, and the two listeners keep handing off until the view's
     * animation is replaced.
     */
    private void setUpFadeAnimation(final TextView view) {

        final Animation fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(1000L);
        fadeInAnimation.setStartOffset(3000L);

        final Animation fadeOutAnimation = new AlphaAnimation(1f, 0f);
        fadeOutAnimation.setDuration(1000L);
        fadeOutAnimation.setStartOffset(3000L);

        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation){ view.startAnimation(fadeOutAnimation);}
            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation) { view.startAnimation(fadeInAnimation);}
            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        view.startAnimation(fadeOutAnimation);
    }

    @Override
    protected void onDestroy() {
        // The two sound players are made once per screen and go with it.
        ringW.release();
        ringR.release();
        super.onDestroy();
    }
}
