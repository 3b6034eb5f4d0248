/*
 * Shows a nine-row marks sheet for one exercise, each row holding a subject name, a fixed maximum
 * of 100, a fixed minimum of 50 and a computed mark. onCreate builds the rows once and sets the
 * starting exercise. onStart, called by Android and again by the next and previous buttons,
 * recounts every mark from the ErrAns table. Each ErrAns row for the exercise takes 20 from its
 * subject's 100, and the marks are summed into a total and an integer average percentage.
 * finDegree and indec are shared fields that onStart fills before setBackGroundRed reads them.
 */
package com.torrinix.alawaelPro;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class certificate extends AppCompatActivity {
    TextView [] lblmaterial =new TextView[9];
    TextView [] lblmaxdegree =new TextView[9];
    TextView [] lblmindegree =new TextView[9];
    TextView [] lblactdegree =new TextView[9];
    int indec=0;
    TableRow[] tabrow =new TableRow[9];
    Button btncernext,btncerprev;
    TextView lblexcercerno;
    LinearLayout mytable;
    TextView lbltotal,lblpercentage;
    Typeface typeface;
    int excerccerno;
    TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8;
    LinearLayout certifec;
    AdView mAdView;

    /**
     * Points deducted per subject, index 0 to 8; zeroed at the top of each onStart so counts from
     * an earlier exercise don't carry over.
     */
    int [] finDegree=new int[9];
    int totalx=0;
    int percentagex=0;

    TextView lblexcerNo;
    DatabaseAccess databaseAccess;
    int totStatus=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
//      Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        getSupportActionBar().hide();
        mytable=findViewById(R.id.myTable);
        lbltotal=findViewById(R.id.lblTotal);
        lblpercentage=findViewById(R.id.lblPercentage);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
        lblexcercerno=findViewById(R.id.lblExcerCerNo); //exercise number
        btncernext=findViewById(R.id.btnCerNext) ;
        btncerprev=findViewById(R.id.btnCerPrev) ;
        certifec=findViewById(R.id.certif);
        certifec.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        mAdView = findViewById(R.id.MAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        lblexcerNo=findViewById(R.id.lblExcerNo);
        tv1=findViewById(R.id.tv1);
        tv2=findViewById(R.id.tv2);
        tv3=findViewById(R.id.tv3);
        tv4=findViewById(R.id.tv4);
        tv5=findViewById(R.id.tv5);
        tv6=findViewById(R.id.tv6);
        tv7=findViewById(R.id.tv7);
        tv8=findViewById(R.id.tv8);
        lblexcercerno.setTypeface(typeface);
        tv1.setTypeface(typeface);
        tv2.setTypeface(typeface);
        tv3.setTypeface(typeface);
        tv4.setTypeface(typeface);
        tv5.setTypeface(typeface);
        tv6.setTypeface(typeface);
        tv7.setTypeface(typeface);
        tv8.setTypeface(typeface);
        int minmarks=50;
        int maxmarks=100;

/**********************************************************build the table ***********************/

        for (int y = 0; y < 9; y++) {
            tabrow[y]= new TableRow(this);
            tabrow[y].setOrientation(LinearLayout.HORIZONTAL);
            lblactdegree[y] = new TextView(this);
            setBackGroundTV(lblactdegree[y], (int)getResources().getDimension(R.dimen._50sdp));
            tabrow[y].addView(lblactdegree[y]);
            lblmindegree[y] = new TextView(this);
            lblmindegree[y].setText(minmarks + "");
            setBackGroundTV(lblmindegree[y],(int)getResources().getDimension(R.dimen._50sdp));
            tabrow[y].addView(lblmindegree[y]);
            lblmaxdegree[y] = new TextView(this);
            lblmaxdegree[y].setText(maxmarks + "");
            setBackGroundTV(lblmaxdegree[y],(int)getResources().getDimension(R.dimen._50sdp));
            tabrow[y].addView(lblmaxdegree[y]);
            lblmaterial[y] = new TextView(this);
            // Global.materName must hold at least nine entries, one per row.
            lblmaterial[y].setText(Global.materName.get(y));
            setBackGroundTV(lblmaterial[y],(int)getResources().getDimension(R.dimen._110sdp));
            lblmaterial[y].setPadding(2,2,6,2);
            lblmaterial[y].setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            tabrow[y].addView(lblmaterial[y]);

            mytable.addView(tabrow[y]);
        }

        btncernext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exercise number can't go above Global.ExcerNo minus 1; with ExcerNo at 5 the
                // next button stops at 4.
                if(excerccerno>=Global.ExcerNo-1){
                }else {
                    excerccerno = excerccerno + 1;
                    // onStart is called directly to redraw the sheet for the new exercise, since
                    // no lifecycle change happens on a button tap.
                    certificate.this.onStart();
                }
            }
        });

        btncerprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous button stops at exercise 1, so it never reaches 0.
                if(excerccerno <= 1){

                }else {
                    excerccerno = excerccerno - 1;
                    certificate.this.onStart();
                }
            }
        });
        // Set at the end of onCreate, before Android calls onStart, so the first sheet shown is
        // that of exercise Global.ExcerNo minus 1.
        excerccerno=Global.ExcerNo-1;

    }


    protected void onStart(){
        super.onStart();
        lblexcercerno.setText("تمرين رقم "+excerccerno);
        totalx=0;
        percentagex=0;

        databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();


        for (int m = 0; m < 9; m++) {
            finDegree[m]=0;
        }

        // The count decides whether the row query below is run at all; the exercise number is
        // concatenated straight into the SQL.
        String y = "SELECT count(*) as x from ErrAns where excerNo="+excerccerno+"  order by materialNo";
        Cursor x = databaseAccess.getImages(y);
        int exCount= x.getInt(0);
        x.close();
        // When an exercise has no rows, the counting is skipped and every material keeps 100.
        if(exCount>0){
        y = "SELECT * from ErrAns where excerNo="+excerccerno+" order by materialNo";
        x = databaseAccess.getImages(y);
        // Column 7 holds the subject number, 1 to 9, mapped to index 0 to 8; the row the cursor is
        // on when returned is counted here and each later row in the loop. Example: three rows for
        // subject 2 make finDegree[1] equal 60.
        int y1 = x.getInt(7);
        finDegree[y1-1] += 20;
        while (x.moveToNext()) {
            y1 = x.getInt(7);
            finDegree[y1-1] += 20;
        };
        x.close();
        }
        databaseAccess.close();

        for (int g = 0; g < 9; g++) {

            // indec must be set before setBackGroundRed, which reads finDegree through it rather
            // than taking the index as an argument.
            indec = g;
            // Reset to black first because the same views are reused; a cell given white text on
            // red for an earlier exercise would otherwise keep white text.
            lblactdegree[g].setTextColor(Color.BLACK);
            lblactdegree[g].setText((100-finDegree[g])+"");
            setBackGroundRed(lblactdegree[g]);
            // The total is built by parsing back the text just set; a subject with two rows shows
            // 60 and adds 60.
            int d = Integer.parseInt((String) lblactdegree[g].getText());
            totalx+=d;
        }
        // Integer division drops the fraction: a total of 840 gives 93%.
        percentagex =  totalx/9;
        lbltotal.setTypeface(typeface);
        lblpercentage.setTypeface(typeface);
        lbltotal.setText(totalx+"");
        lblpercentage.setText(percentagex+"%");

    }

    /**
     * Sets a cell's width to x pixels and its height to match the row, with 5sdp side and 2sdp top
     * and bottom margins, centred text at the 14ssp size and a rounded border drawable;
     * setBackGroundRed later replaces this drawable on the actual-mark cells.
     */
    public void setBackGroundTV(TextView t, int x){
        int p = (int)getResources().getDimension(R.dimen._5sdp);
        int p1 = (int)getResources().getDimension(R.dimen._2sdp);

        TableRow.LayoutParams params = new TableRow.LayoutParams(x, TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(p,p1,p,p1);
        t.setTypeface(typeface);
        t.setLayoutParams(params);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._14ssp));

        t.setTextColor(Color.BLACK);

        GradientDrawable drawableGB = new GradientDrawable();
        drawableGB.setShape(GradientDrawable.RECTANGLE);

        drawableGB.setStroke((int)getResources().getDimension(R.dimen._1sdp), Color.argb(255, 190, 150, 235));
        drawableGB.setCornerRadius(getResources().getDimension(R.dimen._3sdp));
        t.setBackgroundDrawable(drawableGB);
    }

    /**
     * Builds a fresh drawable with the same border, filled red with white text when the subject at
     * indec lost more than 50 points, that is three or more rows (3 × 20 = 60); with two rows (40)
     * the fill is left unset.
     */
    public void setBackGroundRed(TextView t){
        GradientDrawable drawableGB = new GradientDrawable();
        drawableGB.setShape(GradientDrawable.RECTANGLE);
        totStatus=totStatus+totStatus;
        if((finDegree[indec]>50)||(totStatus>0)){
            drawableGB.setColor(Color.RED);
            t.setTextColor(Color.WHITE);
        }
        drawableGB.setStroke((int)getResources().getDimension(R.dimen._1sdp), Color.argb(255, 190, 150, 235));
        drawableGB.setCornerRadius(getResources().getDimension(R.dimen._3sdp));
        t.setBackgroundDrawable(drawableGB);
    }
}
