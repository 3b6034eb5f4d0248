/*
 * Runs a verse-ordering memory drill. Verses are read one per line from an asset file, and the
 * verse at Global.AyaNo is cut into pieces at spaces and shown as shuffled buttons, with the first
 * piece kept in front. Tapping a shuffled piece moves it into the answer rows above, and tapping
 * the most recently placed piece sends it back. When every piece is placed, the order is checked
 * against the verse, the right and wrong counters update, and Next appears. After ten verses a
 * result symbol is shown and the counters restart, and Back stores Global.AyaNo in the database.
 */
package com.torrinix.alawaelPro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class memoriescross extends AppCompatActivity {

    /**
     * gf and f2 index the current row of the answer area (linearLayoutsub1) and of the shuffled
     * area (linearLayoutsub2); totWidth is the pixel width used so far in the current answer row;
     * retIndex is both the number of pieces placed and the answer slot the next piece goes into.
     */
    int w=0,h=0,gwidth=0,gf=0,totWidth=0,retIndex=0,f2=0;
    String randAya="";
    /**
     * ca is the verse number within a round of ten, and ra and wa count the verses ordered right
     * and wrong in that round.
     */
    int myIndex=0,ca=1,ra=0,wa=0;
    float screenHeight,screenWidth;
    ConstraintLayout countener;
    LinearLayout linearmain1,linearmain2;
    Button btnmemnext1;
    TextView lblrightaya, lblca,lblra,lblwa;
    ArrayList<String> arralnoor =new ArrayList<>();
    BufferedReader reader;
    /**
     * Shuffled copy of arrAya; while shuffling, a slot that still holds the marker "99" is
     * unfilled.
     */
    ArrayList<String> arraayarand =new ArrayList<>();
    /**
     * keyBindex[k] is the shuffled button whose piece sits in answer slot k, so undoing slot k can
     * give that text back to the right button.
     */
    int keyBindex[]=new int [100];
    ArrayList<String> arrAya =new ArrayList<>();
    /**
     * A verse must split into at most 40 pieces and each area must wrap into at most 20 rows, or
     * the stores into these arrays throw.
     */
    TextView  keybtn[] = new TextView[40];
    TextView  ansbtn[] = new TextView[40];
    LinearLayout[] linearLayoutsub2 = new LinearLayout[20];
    LinearLayout[] linearLayoutsub1 = new LinearLayout[20];
    int randWord = 0;
    String searchedWord="";
    TextView txtcup;
    Typeface typeface;
    private TextView mTextMessage;
    String cup="";
    Animation animZoomIn,animZoomOut,animZoomEnd;

    Animation animFadeIn,animFadeOut,animCrossFadeIn,animCrossFadeOut
            ,animSlideUp,animSlideDown,animBlink
            ,animBounce,animRotate,animMove,animTogether,animSequential;
    /**
     * Set to 1 once a round's result is shown, so that the next getnext hides it again.
     */
    int lastone = 0;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // compSpace closes this screen and opens memoriestab; sortAya consumes the selection
            // without acting on it.
            switch (item.getItemId()) {
                case R.id.compSpace:
                    finish();
                    Intent myintent=new Intent(memoriescross.this ,memoriestab.class);
                    startActivity(myintent);
                    return true;
                case R.id.sortAya:

                    return true;


            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        // The window feature is requested before super.onCreate and setContentView because
        // requestWindowFeature must come before any content is added.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_memoriescross);
        // This one typeface is reused for the labels, the Next button and every piece button built
        // later.
        typeface = Typeface.createFromAsset(getAssets(),  "fonts/tradbdo.ttf");

        mTextMessage = findViewById(R.id.message);
        txtcup = findViewById(R.id.txtCup);
        mTextMessage.setTypeface(typeface);
        txtcup.setGravity(Gravity.CENTER);

        lblrightaya = findViewById(R.id.lblRightAya);
        btnmemnext1 = findViewById(R.id.btnMemNext1);
        lblrightaya.setTypeface(typeface);
        lblca = findViewById(R.id.lblCA);
        lblra = findViewById(R.id.lblRW);
        lblwa = findViewById(R.id.lblWA);
        btnmemnext1.setTypeface(typeface);
        linearmain1  = findViewById(R.id.linearMain1);
        linearmain2  = findViewById(R.id.linearMain2);


    BottomNavigationView navView = findViewById(R.id.navigation);
    navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);




    countener = findViewById(R.id.NavCont);
    countener.setLayoutDirection(ConstraintLayout.LAYOUT_DIRECTION_RTL);
    DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    // screenWidth is the limit against which both areas decide when a row of pieces must wrap.
    screenHeight = displaymetrics.heightPixels;
    screenWidth = displaymetrics.widthPixels;




        for(int i=0;i<17;i++) {
        keyBindex[i] = 0;
    }




        // If reading fails, arralnoor stays empty, and the getnext call below then throws on
        // arralnoor.get, so the asset and a valid Global.AyaNo are required.
        try {
        readfile() ;
    } catch (IOException e) {
        e.printStackTrace();

    }




    // The answer area is cleared here, while the shuffled area was already cleared when the last
    // piece was placed. The verse index wraps, so with 5 lines index 4 moves to 0.
    btnmemnext1.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
            linearmain1.removeAllViews();

            ca++;
            lblra.setText(ra+ "");
            lblwa.setText(wa + "");
            Global.AyaNo = (Global.AyaNo + 1) % arralnoor.size();
            lblca.setText(ca+" / "+10);
            getnext();
        }
    });

        // animZoomIn plays on a tapped answer piece, and animZoomEnd plays on the end-of-round
        // result.
        animZoomIn = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.zoom_in
        );
        animZoomOut = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.zoom_out
        );

        animZoomEnd = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.zoomend
        );



        // The first verse is shown at startup without going through the Next handler, so ca starts
        // at 1.
        lblca.setText(ca+" / "+10);
    getnext();






} //oncreate





//get next verse


    public void getnext(){

        // Hides the result of the round that just ended before a new round's first verse is built.
        if(lastone==1){
            txtcup.setVisibility(View.GONE);
            txtcup.setText("");
            lastone=0;
        }

        // Placement restarts at answer slot 0, and a fresh first answer row is created; that row
        // gets no layout params, unlike the rows added in buldMain.
        retIndex=0;
        linearLayoutsub1[0]= new LinearLayout(memoriescross.this);

        linearmain1.addView(linearLayoutsub1[0]);

        btnmemnext1.setVisibility(View.GONE);
        lblrightaya.setText("");

        // Pieces are split only at spaces.
        char key = ' ';
        arrAya.clear();
        // Splits only at a space more than 13 characters past the current piece start. For spaces
        // at 5, 12 and 20 in a 30-character verse, the split happens only at 20, giving [0,20) and
        // [20,30); the later piece keeps its leading space.
        randAya=  arralnoor.get(Global.AyaNo);

        int beginindex=0;
        for(int i=0;i<randAya.length();i++)
        {
            if(key == randAya.charAt(i) &&(i-beginindex)>13) {
                arrAya.add(randAya.substring(beginindex, i));
                beginindex = i;
            }
        }

        // The remainder after the last split is always added, so a verse with no qualifying space
        // becomes one piece.
        arrAya.add(randAya.substring(beginindex));


        // Piece 0 stays in slot 0, and each later piece draws random slots until it hits one still
        // marked "99". For three pieces, a draw of 0 or of a filled slot is simply retried.
        arraayarand.clear();
        for(int i=0;i<arrAya.size();i++)
            arraayarand.add("99");
        arraayarand.set(0, arrAya.get(0));
        int szind=1;
        int myindrand = 0;
        while(szind<arrAya.size()){
            myindrand =  (int)(arrAya.size() * Math.random());
            if(arraayarand.get(myindrand).equals("99")){
                 arraayarand.set(myindrand, arrAya.get(szind));
                szind++;
            }

        }



        // gwi tracks the width used in the current shuffled row.
        int gwi=0;
        linearLayoutsub2[0]= new LinearLayout(memoriescross.this);
        linearLayoutsub2[0].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
        linearmain2.addView(linearLayoutsub2[0]);


        for(int i=0;i<arraayarand.size();i++) {
            ansbtn[i] = new Button(memoriescross.this);

            Paint  paint = new Paint();
            // Width is measured at a text size of 22sdp, while setBackGroundB draws the text at
            // 20ssp.
            paint.setTextSize((int) getResources().getDimension(R.dimen._22sdp));
            float w = paint.measureText(arraayarand.get(i), 0,arraayarand.get(i).length());

            setBackGroundB(ansbtn[i], (int)w,arraayarand.get(i),i);
            gwi = (int) (gwi + (w + getResources().getDimension(R.dimen._10sdp)));
            // When adding a piece (its width plus 10sdp) reaches the screen width, a new row is
            // started and holds only that piece. With a 1080 px screen and 27 px gaps, pieces of
            // 400 and 450 fill 904 px, and a 300 px piece moves to a new row with gwi 327.
            if (gwi >= screenWidth){
                f2++;
                gwi = (int)(w + getResources().getDimension(R.dimen._10sdp));
                linearLayoutsub2[f2] = new LinearLayout(memoriescross.this);
                linearLayoutsub2[f2].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                linearmain2.addView(linearLayoutsub2[f2]);
                linearLayoutsub2[f2].addView(ansbtn[i]);
            }
            else{
                linearLayoutsub2[f2].addView(ansbtn[i]);
            }
            final  int  finalI=i ;
            ansbtn[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A blank button has already been placed, so a second tap does nothing.
                    if( ansbtn[finalI].getText().equals("")) return;
                    // The rendered width is read so that the answer piece gets the same width as
                    // the button it came from.
                    gwidth = ansbtn[finalI].getWidth();
                    buldMain(finalI);

                    ansbtn[finalI].setText("");
                    // Records which shuffled button filled this answer slot; this must run before
                    // retIndex is advanced below.
                    keyBindex[retIndex]=finalI;

                    // True on the tap that places the last piece. The mismatch count compares each
                    // answer slot with the piece at the same position in the unshuffled verse.
                    if(retIndex == arraayarand.size()-1) {
                        int WA=0;
                        for(int i=0;i<arraayarand.size();i++)
                            if(!arrAya.get(i).equals(keybtn[i].getText()))
                                WA++;

                        if (WA==0){

                            CustomToast(memoriescross.this,"     أحسنت     ",Color.WHITE,Color.BLACK);
                            ra++;
                        }


                        else{
                            CustomToast(memoriescross.this,"   تذكر الجواب   ",Color.BLACK,Color.WHITE);
                            lblrightaya.setText(randAya);
                            wa++;

                        }
                        // The shuffled area and both row indexes are reset here so that the next
                        // getnext builds from row 0.
                        linearmain2.removeAllViews();

                        f2=0;
                        gf=0;
                        totWidth=0;

                        lblra.setText(ra + "");
                        lblwa.setText(wa + "");


                        // After the tenth verse both areas are emptied, and the result appears
                        // after 500 ms.
                        if(ca==10){

                            linearmain2.removeAllViews();
                            linearmain1.removeAllViews();
                           //animation and done



                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                // Shows one symbol per correct verse below ten, a single different
                                // symbol for ten correct, and a third symbol that replaces the
                                // others when none are correct.
                                if(ra<10) {
                                    for (int i = 0; i < ra; i++) {
                                        cup = cup + "\uD83D\uDC4D\uFE0F";
                                    }
                                }
                                else
                                    cup = "\uD83C\uDFC6";
                                if (ra==0)
                                cup = "\uD83D\uDE21";

                                txtcup.setVisibility(View.VISIBLE);
                                txtcup.setText(cup);
                                txtcup.startAnimation(animZoomEnd);


                                lastone=1;
                                cup="";
                                // ca is set to 0 because the Next handler increments it, so the
                                // new round shows 1 / 10.
                                ca=0;
                                ra=0;
                                wa=0;
                                f2=0;
                                gf=0 ;
                                // Next only shows once the result is up, so it cannot be pressed
                                // into a new verse that the result then covers.
                                btnmemnext1.setVisibility(View.VISIBLE);


                            }

                        }, 500);



                        }
                        else btnmemnext1.setVisibility(View.VISIBLE);
                    }
                    // retIndex is incremented even after the last piece; getnext resets it to 0
                    // for the next verse.
                    retIndex++;
                }
            });

        }


        // An answer button is created for every piece, but it is attached only when buldMain
        // places a piece into its slot.
        for(int i=0;i<arraayarand.size();i++){
            keybtn[i]= new Button(memoriescross.this);
            final int finalJ = i;
            keybtn[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(keybtn[finalJ].getText().equals("")) return;
                    // Only the most recently placed piece (slot retIndex-1) can be sent back, so
                    // slots are undone strictly in reverse order.
                    if(retIndex==0) return;

                    if ((retIndex-1) == finalJ){

                        // keyBindex maps the slot back to the shuffled button that was blanked,
                        // and that button gets its text again.
                        ansbtn[ keyBindex[finalJ]].setText(keybtn[finalJ].getText());

                        // An answer row with no visible children is dropped, and placement
                        // continues in the previous row.
                        if(countVisible(linearLayoutsub1[gf]) == 0){
                            linearmain1.removeView(linearLayoutsub1[gf]);
                            gf--;

                        }
                        linearLayoutsub1[gf].removeView(keybtn[finalJ] );
                        retIndex--;

                    }
                    // The zoom animation runs 200 ms after any tap on a non-blank answer piece,
                    // whether or not it was sent back.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keybtn[finalJ].startAnimation(animZoomIn);


                        }
                    }, 200);

                }
            });
        }

    }


    /**
     * Returns 0 for a null row, which is the case for a row index that was never created.
     */
    private int countVisible(ViewGroup linearLayoutsub1) {

        int vcount = 0;
        if (linearLayoutsub1==null )
            return 0;
        else {

            // count the children that are visible
            for (int i=0; i<linearLayoutsub1.getChildCount(); i++) {
                if (linearLayoutsub1.getChildAt(i).getVisibility() == View.VISIBLE)
                    vcount++;
            }
            return vcount;
        }


    }

    /**
     * Fills answer slot retIndex with the text of shuffled button i. It wraps rows the same way as
     * the shuffled area, counting each piece as its rendered width plus 10sdp against screenWidth.
     */
    private void buldMain(int i) {
        String myvar=(String) ansbtn[i].getText() ;

        // poss is the shuffled index, so the piece coming from button 0, which is always the
        // verse's first piece, is drawn red here too.
        setBackGroundB(keybtn[retIndex],gwidth,myvar,i);
        gwidth =(int)( gwidth +getResources().getDimension(R.dimen._10sdp));
        totWidth=totWidth+gwidth;
        if  (totWidth >= screenWidth){
            gf++;
            totWidth = gwidth;
            linearLayoutsub1[gf] = new LinearLayout(memoriescross.this);
            linearLayoutsub1[gf].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            linearmain1.addView(linearLayoutsub1[gf]);
            linearLayoutsub1[gf].addView(keybtn[retIndex]);
        }
        else{
            linearLayoutsub1[gf].addView(keybtn[retIndex]);

        }


    }

    /**
     * Styles a piece with a fixed pixel width, 1sdp margins, black text at 20ssp and a rounded
     * 1sdp black outline.
     */
    public void setBackGroundB(TextView txt, int w ,String arraayarand,int poss) {

        int m1 = (int) getResources().getDimension(R.dimen._1sdp);
        int m2 = (int) getResources().getDimension(R.dimen._1sdp);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(w, RadioGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(m1, m2, m1, m2);
        txt.setTypeface(typeface);
        txt.setLayoutParams(lp);
        txt.setTextColor(Color.BLACK);

        // Index 0 always holds the verse's first piece, so it is shown in red.
        if(poss==0)
        txt.setTextColor(Color.RED);
        txt.setText(arraayarand);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._20ssp));
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke((int) getResources().getDimension(R.dimen._1sdp), Color.argb(255, 0, 0, 0));
        gd.setCornerRadius(getResources().getDimension(R.dimen._3sdp));
        txt.setBackgroundDrawable(gd);
    }

    public  void  setBackGroundTV(Button txt, int w ) {

        int m1 = (int) getResources().getDimension(R.dimen._1sdp);
        int m2 = (int) getResources().getDimension(R.dimen._1sdp);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(w, RadioGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(m1, m2, m1, m2);
        txt.setTypeface(typeface);
        txt.setLayoutParams(lp);

        txt.setBackground(ContextCompat.getDrawable(this, R.drawable.redbut));
        txt.setGravity(Gravity.CENTER);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14ssp));
        txt.setTextColor(Color.WHITE);


    }

    /**
     * Builds a two-layer rounded background for the toast text.
     */
    public  void  setBackGroundTVx(TextView txt, int BackColor ,int frontColor,float corners ) {

        float[] outerR = new float[] { corners, corners, corners, corners, corners, corners, corners, corners };
        float[] innerR = new float[] { corners, corners, corners, corners, corners, corners, corners, corners };
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerR,null,innerR));
        shape.getPaint().setColor(frontColor);
        shape.getPaint().setStyle(Paint.Style.FILL);
        shape.setPadding(2, 2, 2, 2);

        ShapeDrawable shape2 = new ShapeDrawable(new RoundRectShape(outerR,null,innerR));
        shape2.getPaint().setColor(BackColor);
        shape2.getPaint().setStyle(Paint.Style.FILL);
        shape2.getPaint().setAntiAlias(true);
        shape2.setPadding(5, 5, 5, 5);

        // LayerDrawable nests padding by default, so the BackColor layer is inset by the first
        // layer's 2 px padding and leaves a 2 px rim of frontColor around it.
        Drawable[] drawables = new Drawable[]{shape,shape2};
        LayerDrawable layerdrawable = new LayerDrawable(drawables);

         txt.setBackground(layerdrawable);


    }

    /**
     * Each line of alnoor.txt is one verse, indexed by Global.AyaNo.
     */
    private void readfile() throws  IOException{ // read from assets
        // Lines are appended in file order, so Global.AyaNo selects the verse by its line
        // position.
        InputStream inputStream = getAssets().open("alnoor.txt");
        reader = new BufferedReader(new InputStreamReader(inputStream));
        String mLine = reader.readLine();
        while (mLine != null)
        {
            arralnoor.add(mLine);
            mLine = reader.readLine();
        }
        reader.close();




    }

    /**
     * Shows a centered short toast using the verse font at 20sdp, text colored textcolor, on a
     * rounded backcolor fill with a blue rim.
     */
    void CustomToast (Context context, String message , Integer backcolor, Integer textcolor ) {
        Toast mytoast= Toast.makeText(memoriescross.this, message,Toast.LENGTH_SHORT);
        View view = mytoast.getView();
        // Clears the toast's own background so that only the layered shape set below shows.
        view.getBackground().setColorFilter(Color.alpha(0), PorterDuff.Mode.CLEAR);
        TextView text = view.findViewById(android.R.id.message);
        setBackGroundTVx(text,backcolor,Color.BLUE,10);

        Typeface typeface = Typeface.createFromAsset(memoriescross.this.getAssets(),
                "fonts/tradbdo.ttf");
        text.setTypeface(typeface);
        text.setTextColor(textcolor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, memoriescross.this.getResources().getDimension(R.dimen._20sdp));
        mytoast.setGravity(Gravity.CENTER, 0, 0);
        mytoast.show();
    }
    /**
     * Stores the current verse index in the defaultVal table; the value is concatenated into the
     * SQL text.
     */
    private void saveDef() {


        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        databaseAccess.executeQuery("UPDATE defaultVal SET ayaNo="+Global.AyaNo);
        databaseAccess.close();
    }

    /**
     * The verse index is saved before finishing, so leaving with Back records the verse reached.
     */
    @Override
    public void onBackPressed() {
        saveDef();
        this.finish();

    }



}
