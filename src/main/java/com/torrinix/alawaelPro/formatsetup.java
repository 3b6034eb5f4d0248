/*
 * Shows a settings and progress screen: it counts questions, read questions and materials in the
 * database, shows those counts with derived figures, and lets the user toggle sound or reset the
 * math level. onCreate opens DatabaseAccess once for all the read queries and closes it before the
 * click listeners are attached. Each listener opens and closes its own connection to write one
 * column of defaultVal. Global.SoundMute and Global.MathLevel hold the live values in memory, and
 * every change is written to both the field and the database.
 */
package com.torrinix.alawaelPro;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class formatsetup  extends AppCompatActivity {

    TextView formatlbl;
    TextView excernolbl;
    TextView materialsnolbl;
    TextView questionsnolbl;
    TextView readquestionslbl;
    TextView restquestionslbl;
    ImageView soundimg;
    ImageView resetimg;
    ConstraintLayout formatsetupx;

    TextView generallbl;
    TextView soundlbl;
    TextView calclbl;
    TextView calclevellbl;
    TextView quistionslbl;
    TextView curexcerlbl;

    TextView calcleveltxt;
    TextView excernotxt;
    TextView curexcertxt;
    TextView materialsnotxt;
    TextView questionsnotxt;
    TextView readquestionstxt;
    TextView restquestionstxt;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, otherwise Android rejects it
        // once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide() ;
        setContentView(R.layout.activity_formatsetup);
        // Only the caption labels get this font; the value text views keep the layout's font.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");

        formatlbl = findViewById(R.id.formatLbl);
        generallbl=findViewById(R.id.genralLbl);
        soundlbl=findViewById(R.id.soundLbl);
        calclbl=findViewById(R.id.calcLbl);
        calclevellbl=findViewById(R.id.calcLevelLbl);
        quistionslbl=findViewById(R.id.questionsLbl);

        excernolbl = findViewById(R.id.excerNoLbl);
        curexcerlbl = findViewById(R.id.curExcerLbl);

        materialsnolbl = findViewById(R.id.materialsNoLbl);
        questionsnolbl = findViewById(R.id.questionsNoLbl);
        readquestionslbl = findViewById(R.id.readQuestionsLbl);
        restquestionslbl = findViewById(R.id.restQuestionLbl);
        soundimg=findViewById(R.id.soundImg);
        resetimg=findViewById(R.id.resetImg);

        calcleveltxt=findViewById(R.id.calcLevelTxt);
        excernotxt=findViewById(R.id.excerNoTxt);
        curexcertxt=findViewById(R.id.curExcerTxt);
        materialsnotxt=findViewById(R.id.materialsNoTxt);
        questionsnotxt=findViewById(R.id.questionsNoTxt);
        readquestionstxt=findViewById(R.id.readQuestionsTxt);
        restquestionstxt=findViewById(R.id.restQuestionTxt);
        formatsetupx=findViewById(R.id.formatSetup);
        // Forces left-to-right layout on the root, so the row order does not flip under a
        // right-to-left locale.
        formatsetupx.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        AdView mAdView=findViewById(R.id.MAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        formatlbl.setTypeface(myTypeface);
        generallbl.setTypeface(myTypeface);
        soundlbl.setTypeface(myTypeface);
        calclbl.setTypeface(myTypeface);
        calclevellbl.setTypeface(myTypeface);
        quistionslbl.setTypeface(myTypeface);
        excernolbl.setTypeface(myTypeface);
        curexcerlbl.setTypeface(myTypeface);

        materialsnolbl.setTypeface(myTypeface);
        questionsnolbl.setTypeface(myTypeface);
        readquestionslbl.setTypeface(myTypeface);
        restquestionslbl.setTypeface(myTypeface);
        // A SoundMute value of 1 shows the sound icon, and any other value shows the muted icon.
        if(Global.SoundMute==1)
            soundimg.setImageDrawable(this.getResources().getDrawable(R.drawable.sound));

        else
            soundimg.setImageDrawable(this.getResources().getDrawable(R.drawable.nosound));

        calcleveltxt.setText(Global.MathLevel+"");
        int questions = 0;
        int materials = 0;
        int excer = 0;
        int questionsRead = 0;
        int questionsRest = 0;
        int curExcer=0;
        // One open/close pair covers all four queries below, so the connection must stay open
        // until the excerNo read finishes.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        String queryString = "SELECT count(*) as countQ FROM questions";
        Cursor result = databaseAccess.getImages(queryString);
        questions = result.getInt(0);
        result.close();
        questionsnotxt.setText(questions+""); 

        queryString = "SELECT count(*) as countQ FROM questions where status='1'";
        result = databaseAccess.getImages(queryString);
        questionsRead = result.getInt(0);
        result.close();
        readquestionstxt.setText(questionsRead+"");

        // Unread questions are the total minus those with status '1'; for example, 200 total and
        // 50 read gives 150.
        questionsRest=questions-questionsRead;
        restquestionstxt.setText(questionsRest+"");

        queryString = "SELECT count(*) as countQ FROM materials";
        result = databaseAccess.getImages(queryString);
        materials = result.getInt(0);
        result.close();
        materialsnotxt.setText(materials+""); 

        // Integer division is applied twice, so fractions are dropped at each step; for example,
        // 200 questions and 4 materials give 50, then 50/5 = 10.
        excer=(questions/materials)/5;
        excernotxt.setText(excer+"");

        queryString = "SELECT excerNo FROM defaultval";
        result = databaseAccess.getImages(queryString);
        curExcer= result.getInt(0);
        result.close();
        databaseAccess.close();

        // The stored excerNo is shown one higher, so a stored 0 displays as 1.
        curExcer=curExcer+1;
        curexcertxt.setText(curExcer+"");
        // When no questions remain, the exercise number is replaced by a fixed message.
        if(questionsRest==0) curexcertxt.setText("لايوجد");
        soundimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The toggle flips between 1 and 0 and swaps the icon to match the new state before
              // saving it.
              if(Global.SoundMute==1) {

                  soundimg.setImageDrawable(formatsetup.this.getResources().getDrawable(R.drawable.nosound));
                  Global.SoundMute=0;
              }
              else
              {
                  soundimg.setImageDrawable(formatsetup.this.getResources().getDrawable(R.drawable.sound));
                  Global.SoundMute=1;
              }
                DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
                databaseAccess.open();
                // The new value is persisted immediately, so the setting survives restarts without
                // a separate save step.
                databaseAccess.executeQuery("UPDATE defaultVal SET SoundMute=" +Global.SoundMute);
                databaseAccess.close();
            }
        });
        resetimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
                databaseAccess.open();
                // Reset only sets the math level back to 1 and leaves question status and excerNo
                // untouched; the global, the label and the database are updated together so that
                // they stay in step.
                Global.MathLevel=1;
                calcleveltxt.setText("1");
                databaseAccess.executeQuery("UPDATE defaultVal SET mathLevel=" +Global.MathLevel);
                databaseAccess.close();
            }
        });
    }
}
