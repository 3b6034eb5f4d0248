/*
 * Runs a word-unscrambling puzzle on a ten-by-ten grid of letter cells. onCreate reads question
 * and answer pairs from the database in random order, decrypts them and shuffles the letters of
 * every answer. It then lays out ten rows. Each row holds the shuffled letters of one answer on
 * the left and a black separator at the column equal to that answer's length; when at least two
 * columns remain, the shuffled letters of a later answer of exactly that length sit on the right.
 * Tapping a span shows its question and turns it yellow, and later taps pick letters until the
 * span's length is reached and the picked word is compared with the answer. The fields oldRow,
 * oldCol, charWord, charCount, arrM and arrN carry the current attempt between taps, while
 * fillYellow, clearBack, colorSetBack and setListenerNull find a span's extent from arrPos.
 */
package com.torrinix.alawaelPro;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class crossgame extends AppCompatActivity {
    /**
     * One horizontal layout per grid row; only indexes 0 to 9 are filled.
     */
    LinearLayout [] lintxtchar=new LinearLayout[11];
    /**
     * Cells indexed [row][column], both 0 to 9; a cell's background is its state: bordered white
     * when untouched, yellow while its span is active, blue once picked, red after a miss and
     * green when solved.
     */
    TextView [][] keychar=new TextView[11][11];
    /**
     * Number labels 1 to 10 in the two header strips; index 0 is never set.
     */
    TextView [] herno=new TextView[11];
    TextView [] verno=new TextView[11];
    /**
     * Holds the letter just drawn while an answer is being shuffled.
     */
    String tempchar="";
    /**
     * Letters picked so far in the current attempt, in tap order; charCount counts them and is the
     * index the latest pick is stored under in arrM and arrN.
     */
    String charWord="";
    DatabaseAccess databaseAccess;
    String sqlString;
    /**
     * Entries from the query plus the closing entry; entry i for i below 10 is the left word of
     * row i, and higher indexes feed the right-hand spans.
     */
    ArrayList<arrayQuestAnswer> arrquetionanswer = new ArrayList<arrayQuestAnswer>();
    /**
     * Shuffled answer of each entry at the same index, replaced by "###" once its letters are
     * placed so no answer is placed twice.
     */
    ArrayList arrrand = new ArrayList();
    /**
     * Answer length of each entry; for rows 0 to 9 it is also the separator column. Example:
     * length 5 gives a left span in columns 0 to 4, the separator in 5 and a right span in columns
     * 6 to 9.
     */
    ArrayList arrPos = new ArrayList();
    /**
     * For each row, the index of the entry whose letters fill its right-hand span.
     */
    ArrayList arr2colQustNo = new ArrayList();
    int keyStatus=0;
    Typeface typeface;
    LinearLayout linmain;
    LinearLayout linher;LinearLayout linver;
    TextView txtquestg;
    TextView lblmatg;
    TextView typeword;
    /**
     * Row and column of each picked cell, stored from index 1 upward; fillRed reads indexes 1 to
     * ln.
     */
    int[] arrM=new int[12];int[] arrN=new int[12];
    /**
     * The last tapped cell; decides when an attempt is abandoned and which span the restore timer
     * resets.
     */
    int oldCol=0; int oldRow=0;
    int charCount=0;
    int goodAns=0;
    MediaPlayer ringR,ringW;
    /**
     * Pending restore after a wrong answer; clearBack and colorSetBack cancel it.
     */
    CountDownTimer cTimer = null;
    int tempInd=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so the title and
        // full-screen setup comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//For title bar
        this.getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crossgame);
        linmain=findViewById(R.id.linMain);
        linher=findViewById(R.id.linHerNo);
        linver=findViewById(R.id.linVerNo);
        txtquestg=findViewById(R.id.txtQuestg);
        lblmatg=findViewById(R.id.lblMatg);
        typeword=findViewById(R.id.typeWord);

        ringW= MediaPlayer.create(this,R.raw.wrong);
        ringR= MediaPlayer.create(this,R.raw.right);
        AdView mAdView = findViewById(R.id.MAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //font
        typeface = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
        txtquestg.setTypeface(typeface);
        lblmatg.setTypeface(typeface);
        typeword.setTypeface(typeface);

        // Side length in pixels of every square cell and header label.
        int TVDP=(int)getResources().getDimension(R.dimen._28sdp);
        for(int i=1;i<11;i++) {
            herno[i]=new TextView(this);
            herno[i].setLayoutParams(new TableRow.LayoutParams(TVDP, TVDP));
            herno[i].setGravity(Gravity.BOTTOM| Gravity.CENTER);
            herno[i].setTextColor(Color.BLACK);
            herno[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._10ssp));
            herno[i].setText(""+i);
            linher.addView(herno[i]);
        }
        for(int i=1;i<11;i++) {
            verno[i]=new TextView(this);
            verno[i].setLayoutParams(new TableRow.LayoutParams(TVDP, TVDP));
            verno[i].setGravity(Gravity.BOTTOM| Gravity.CENTER);
            verno[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._10ssp));
            verno[i].setTextColor(Color.BLACK);
            verno[i].setText(""+i);
            linver.addView(verno[i]);
        }
        databaseAccess=DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();

        sqlString="SELECT Answers.material,Questions.QuestionNo,Questions.question,Answers.answer " +
                " FROM Answers  JOIN Questions ON\n" +
                " (Questions.Material = Answers.Material) AND (Questions.QuestionNo = Answers.QuestionNo) " +
                "where Questions.Material not like '5' \n" +
                " and Questions.Material not like '6' and Answers.answerType='1'" +
                " and  Questions.questionType =1 and lenf in('2','3','4','5','6','7','8','9') " +
                "  order by RANDOM();";
        // moveToFirst already places the cursor on the first row, so that row is read before the
        // loop and moveToNext walks the rest. A row whose decryption throws is skipped with its
        // stack trace printed, so later entries move up one index.
        Cursor cursor= databaseAccess.getImages(sqlString);cursor.moveToFirst();
        //populate the array with data from database
        try {arrquetionanswer.add(new arrayQuestAnswer(cursor.getString(0),cursor.getString(1),
                encryptdecrypt.decryption(cursor.getString(2)),encryptdecrypt.decryption(cursor.getString(3))));}
        catch (Exception e) {e.printStackTrace();}
        while (cursor.moveToNext()) {
            try {arrquetionanswer.add(new arrayQuestAnswer(cursor.getString(0),cursor.getString(1)
                    ,encryptdecrypt.decryption(cursor.getString(2)),encryptdecrypt.decryption(cursor.getString(3))));}
            catch (Exception e) {e.printStackTrace();}
        }
        cursor.close();
        databaseAccess.close();
        for(int i=1;i<arrquetionanswer.size();i++){
        }
        //Append a closing entry with answer "99" to the end of the array
        arrquetionanswer.add(new arrayQuestAnswer("","","","99"));

        //Shuffle the characters of each answer
        for(int x =0; x<arrquetionanswer.size(); x++) {
            // Rejection sampling: a random index is drawn; a letter not yet taken is appended to
            // newO and overwritten with '#' in sF, while a taken one just draws again. Example
            // with "cat": index 2 gives "t" and "ca#", index 2 again is retried, index 0 gives
            // "tc" and "#a#", index 1 gives "tca".
            int lenA=arrquetionanswer.get(x).answer.length();
            String sF=arrquetionanswer.get(x).answer;
            String newO="";
            int y = 0;
            while(y<lenA) {
                int index=(int)(lenA* Math.random()); tempchar=sF.charAt(index)+"";
                if(!tempchar.equals("#")){
                    sF=changeCharInPosition(index,'#',sF);
                    newO=""+newO+tempchar;
                    y++;
                }
            }
            // Both lists get exactly one element per entry in entry order, so their indexes match
            // arrquetionanswer.
            arrrand.add(newO);
            arrPos.add(lenA);
        }// end
         //Fill Layouts

        for (int i = 0; i < 10; i++) {
            lintxtchar[i] = new LinearLayout(this);
            lintxtchar[i].setLayoutParams(new TableRow.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            lintxtchar[i].setGravity(Gravity.TOP);
            for (int j = 0; j < 10; j++) {
                keychar[i][j] = new TextView(this);
                keychar[i][j].setLayoutParams(new TableRow.LayoutParams(TVDP, TVDP));
                keychar[i][j].setTypeface(typeface);
                keychar[i][j].setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                keychar[i][j].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14ssp));
                //Set the Black Character
                keychar[i][j].setText(""+j);
                keychar[i][j].setTextColor(Color.BLACK);
                //SetBackground of all Txt
                setBackGroundTV(keychar[i][j]);
                lintxtchar[i].addView(keychar[i][j]);

                final int finalM = i;
                final int finalN = j;
                int mypos=Integer.parseInt(arrPos.get(i).toString() );
                // The separator cell gets no listener, nor does column 9 when the length is 8,
                // since that one-cell right span is painted black and never receives a word.
                if(!(j==mypos)){
                    if(!((mypos==8)&&(j==9))){
                    keychar[i][j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping another row abandons the attempt: the old span is restored
                            // and the word reset.
                            if (oldRow != finalM) { clearBack(oldRow, oldCol, 4); oldRow = finalM; charWord = ""; charCount = 0; }
                            // Moving to the other side of the separator in the same row also
                            // abandons the attempt. Example: with mypos 4, oldCol 2 and a tap at
                            // column 6, the left span is restored first.
                            if ((oldCol > mypos && finalN<mypos) || (oldCol < mypos && finalN>mypos) ) { clearBack(oldRow, oldCol, 4);charWord = ""; charCount = 0;}
                                oldCol = finalN;

                                //Get Question
                                int QustNo=0;
                                // Only rows with mypos below 8 receive a right-span entry (9 -
                                // mypos is at least 2), so the lookup is made only for them.
                                if(mypos<8){QustNo= (int) arr2colQustNo.get(finalM);}

                                // The question and material shown belong to the span's own entry;
                                // material is 1-based, hence the minus one into Global.materName.
                                if(finalN<mypos) {
                                    txtquestg.setText(arrquetionanswer.get(finalM).question.toString());
                                    lblmatg.setText(Global.materName
                                            .get(Integer.parseInt(arrquetionanswer.get(finalM).material) - 1));
                                }
                                else {
                                    txtquestg.setText(arrquetionanswer.get(QustNo).question.toString());
                                    lblmatg.setText(Global.materName
                                            .get(Integer.parseInt(arrquetionanswer.get(QustNo).material) - 1));
                                }

                                // A cell in a yellow span yields a nonzero ColorDrawable color,
                                // whereas the bordered background of an untouched cell leaves cc
                                // at 0.
                                int cc = 0;
                                if (keychar[finalM][finalN].getBackground() instanceof ColorDrawable) {
                                    ColorDrawable cd = (ColorDrawable) keychar[finalM][finalN].getBackground();
                                    cc = cd.getColor();
                                }
                                // The first tap on an untouched span only highlights it and clears
                                // the word; letters count from the next tap.
                                if (cc == 0) {fillYellow(finalM, finalN);charWord="";charCount=0;
                                             typeword.setText(charWord);}
                                else{
                                    // The picked cell is disabled so it cannot be picked twice
                                    // until clearBack re-enables it.
                                    keychar[finalM][finalN].setBackgroundColor(Color.BLUE);keychar[finalM][finalN].setEnabled(false);
                                    charCount++; arrM[charCount]=finalM;arrN[charCount]=finalN;
                                    charWord = charWord + keychar[finalM][finalN].getText();typeword.setText(charWord);
                                     //compare Letters
                                    // Horizontal
                                    if((finalN<mypos) && charCount==mypos) {
                                        if (charWord.equals(arrquetionanswer.get(finalM).answer.toString())) {
                                            // Message to custum Toast to inform that the answer is true
                                            CustomToast(crossgame.this, "     أحسنت     ", Color.WHITE, Color.BLACK);
                                            makeSound(1);//for Good answer
                                            goodAns = 1;
                                            // Green marks the win, and the letters blanked by
                                            // setListenerNull are what clearBack later recognises
                                            // as solved.
                                            colorSetBack(finalM, finalN, 2);
                                            setListenerNull(oldRow, oldCol);
                                        } else {
                                            // fillRed paints only the picked cells; they stay
                                            // disabled until counterX restores the span five
                                            // seconds later.
                                            fillRed(mypos); makeSound(0);
                                            CustomToast(crossgame.this, "   حاول مرة اخرى   ", Color.WHITE, Color.RED);
                                            counterX(); //to set background color to its old color
                                        }
                                    }
                                    //Vertical
                                    int numberLetter=9-mypos;
                                    // Requiring more than one letter keeps one-cell right spans
                                    // out, matching the rows that got no right-span entry.
                                    if(finalN>mypos && charCount==numberLetter && numberLetter>1) {
                                        if (charWord.equals(arrquetionanswer.get(QustNo).answer.toString())) {
                                            // Message to custum Toast to inform that the answer is true
                                            CustomToast(crossgame.this, "     أحسنت     ", Color.WHITE, Color.BLACK);
                                            makeSound(1);//for Good answer
                                            goodAns = 1;
                                            colorSetBack(finalM, finalN, 2);
                                            setListenerNull(oldRow, oldCol);
                                        } else {
                                            fillRed(numberLetter);makeSound(0);
                                            CustomToast(crossgame.this, "   حاول مرة اخرى   ", Color.WHITE, Color.RED);
                                             counterX(); //to set background color to its old color
                                        }
                                    }
                                }
                            }

                    });}
                }
            }
            linmain.addView(lintxtchar[i]);
        }

        // The first ten shuffled answers go left-aligned into rows 0 to 9, one per row, and are
        // marked used.
        for(int i =0; i<10; i++) {
                    int lenA = arrrand.get(i).toString().length();
                    String s = arrrand.get(i).toString();
                    arrrand.set(i,"###");
                    //Fill Character of Answers of Horizonatl from ArrayList
                    for (int y = 0; y < lenA; y++) {
                        char c = s.charAt(y);
                        keychar[i][y].setText(c + "");
                        // Length 8 leaves only column 9 after the separator, so columns 8 and 9
                        // are both painted black.
                        if(lenA==8){
                            keychar[i][8].setBackgroundColor(Color.BLACK);keychar[i][8].setOnTouchListener(null);
                            keychar[i][9].setBackgroundColor(Color.BLACK);keychar[i][9].setOnTouchListener(null);
                        }
                    }
                    // The separator goes at column lenA; a ten-letter answer fills the whole row
                    // and gets none.
                    if(lenA<10){
                        keychar[i][lenA].setBackgroundColor(Color.BLACK);keychar[i][lenA].setOnTouchListener(null);
                    }
        }//end or fill

        //Fill arr2ColQstNo
         for(int x=0;x<10;x++){arr2colQustNo.add(x,"");}
          //Fill with Index of Vertical Question
        for(int i =0; i<10; i++) {
            int mypos=Integer.parseInt(arrPos.get(i).toString());//Eatch row with it's position
            int numberLetter=9-mypos;
            // A row with a right span of two or more cells takes the first unused shuffled answer
            // from index 10 on whose length is exactly 9 - mypos, writes it from column mypos+1,
            // marks it used and records its index. Example: mypos 3 needs a six-letter word in
            // columns 4 to 9. The listeners attached above read arr2colQustNo only when tapped, so
            // filling it here is early enough.
            if(numberLetter>=2){
                for(int x=10;x< arrrand.size(); x++){
                    String s=arrrand.get(x).toString();
                    int lenA=arrrand.get(x).toString().length();
                    if(lenA==numberLetter && !s.equals("###") ){
                        for(int y=0;y<lenA;y++){
                            char c=s.charAt(y);
                            keychar[i][y+mypos+1].setText(c+"");
                        }
                        arrrand.set(x,"###");arr2colQustNo.set(i,x);break;
                    }
                }
            }

           }
        }

    private void makeSound(int SorF) {
        // A new player is created into ringR for either sound on every call, after the previous
        // one is released. It plays only when Global.SoundMute is 1.
        ringR.release();
        // SorF 1 selects the right-answer sound; any other value selects the wrong-answer sound.
        if(SorF==1){ringR= MediaPlayer.create(this,R.raw.right);}
        else {ringR= MediaPlayer.create(this,R.raw.wrong);}

        if(Global.SoundMute==1) {//For sound  Mute of Unmute
            ringR.start();//For sound right
        }
    }


    /**
     * Paints the span holding column j: columns 0 to mypos-1 when j is left of the separator,
     * otherwise mypos+1 to 9.
     */
    private void fillYellow(int i, int j){
        int mypos=Integer.parseInt(arrPos.get(i).toString());
        if(j<mypos){for(int y=0;y< mypos;y++ ){keychar[i][y].setBackgroundColor(Color.YELLOW);} }
        else{for(int y=mypos+1;y< 10;y++ ){keychar[i][y].setBackgroundColor(Color.YELLOW);} }

    }

    /**
     * ln is the span length, which equals charCount when a miss is found, so exactly the picked
     * cells turn red.
     */
    private void fillRed(int ln){
                //set background red
                for(int y=1;y<ln+1;y++ ) {keychar[arrM[y]][arrN[y]].setBackgroundColor(Color.RED);}
    }
    private void fillGreen(int ln){
        for(int y=1;y<ln+1;y++ ) {keychar[arrM[y]][arrN[y]].setBackgroundColor(Color.GREEN);}
    }
    //EramoveListener
    private void setListenerNull(int i, int j){
        int mypos=Integer.parseInt(arrPos.get(i).toString());
        if(j<mypos){for(int y=0;y< mypos;y++ ){keychar[i][y].setKeyListener(null);keychar[i][y].setText("");} }
        else{for(int y=mypos+1;y< 10;y++ ){keychar[i][y].setKeyListener(null);keychar[i][y].setText("");} }
    }
    //ClearBack
    private void clearBack(int i, int j,int cc){cancelTimer();
        int mypos=Integer.parseInt(arrPos.get(i).toString());
        // A solved span (its letters blanked by setListenerNull) keeps its green marking.
        if(keychar[i][j<mypos?0:mypos+1].getText().length()==0) return;
        if(j<mypos){for(int y=0;y< mypos;y++ ){ setBackGroundTV(keychar[i][y]);keychar[i][y].setEnabled(true);} }
        else{for(int y=mypos+1;y< 10;y++ ){setBackGroundTV(keychar[i][y]);keychar[i][y].setEnabled(true);} }
    }
    //ColorSetBack
    private void colorSetBack(int i, int j,int cc){cancelTimer();
        int color = Color.BLACK;//default : Black
        switch (cc){
            case 0:
                color=Color.WHITE;
                break;
                case 1:
                color=Color.RED;
                break;
            case 2:
                color=Color.GREEN;
                break;
            case 3:
                color=Color.BLUE;
                break;
            case 4:
                color=Color.YELLOW;
                break;
        }
        int mypos=Integer.parseInt(arrPos.get(i).toString());
        if(j<mypos){for(int y=0;y< mypos;y++ ){ keychar[i][y].setBackgroundColor(color);} }
        else{for(int y=mypos+1;y< 10;y++ ){ keychar[i][y].setBackgroundColor(color);} }
    }

    /**
     * position must lie inside text; the result is a new string with that one character replaced.
     */
    public String changeCharInPosition(int position, char ch, String text){
        char[] charArray =text.toCharArray();
        charArray[position]=ch;
        return new String(charArray);

    }
    /**
     * White fill with a 1sdp black border, drawn as a GradientDrawable rather than a
     * ColorDrawable.
     */
    public void setBackGroundTV(TextView tv){
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.WHITE); // Changes this drawbale to use a single color instead of a gradient
        gd.setStroke((int)getResources().getDimension(R.dimen._1sdp), Color.argb(255,0,0,0));
        tv.setBackgroundDrawable(gd);}

    //Custom Tost
    void CustomToast(Context context, String text, Integer bbcolor, Integer TextClr){
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        View view = toast.getView();
        view.getBackground().setColorFilter(Color.alpha(00), PorterDuff.Mode.LIGHTEN);
        TextView textview = view.findViewById(android.R.id.message);
        setBackGroundTVToast( textview,bbcolor,Color.BLUE,10);
        textview.setTypeface(typeface);
        textview.setTextColor(TextClr);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._30sdp));
        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * Two rounded rectangles of radius cornr are stacked: the border layer's 3-pixel padding
     * insets the inner layer, leaving a 3-pixel ring of outerClor around the innerClor fill, and
     * the inner 10-pixel padding spaces the text.
     */
    public void setBackGroundTVToast(TextView tv,int innerClor, int outerClor, float cornr){
        float outerR[] = {cornr, cornr, cornr, cornr, cornr, cornr, cornr, cornr};
        float innerRadi[] = {cornr, cornr, cornr, cornr, cornr, cornr, cornr, cornr};
        ShapeDrawable border = new ShapeDrawable(new RoundRectShape(outerR,null, innerRadi ));
        border.getPaint().setColor(outerClor);// Border color
        border.getPaint().setStyle(Paint.Style.FILL);
        border.setPadding(3, 3, 3, 3);// Inner padding for border
        ShapeDrawable inner = new ShapeDrawable(new RoundRectShape(outerR, null, innerRadi));
        inner.getPaint().setColor(innerClor);
        inner.getPaint().setStyle(Paint.Style.FILL);
        inner.getPaint().setAntiAlias(true);
        Drawable[] drawable = {border, inner};
        inner.setPadding(10, 10, 10, 10);
        LayerDrawable layerDrawable = new LayerDrawable(drawable);
        tv.setBackground(layerDrawable);
    }

    /**
     * When it fires 5000 ms later, it restores the span at oldRow and oldCol as they are at that
     * moment; the 50 ms ticks do nothing.
     */
    public void counterX() {
        //The first parameter is the total waiting time and the second parameter is the tick interval
        cTimer = new CountDownTimer(5000,50){
            public void onTick(long millisUntilFinished) {}
            public void onFinish() {clearBack(oldRow,oldCol,4);}
        }.start();
    }

    /**
     * Does nothing while no timer has been started.
     */
    void cancelTimer() { if(cTimer!=null) cTimer.cancel();}

}
