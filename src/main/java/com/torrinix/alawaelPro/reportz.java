/*
 * Shows an HTML report of the answers recorded as wrong for one exercise, with buttons to step to
 * the previous or next exercise and to open the certificate screen. onCreate wires the views,
 * derives a font divisor from the screen width and starts at exercise Global.ExcerNo - 1. onStart
 * rebuilds the page from scratch, and the navigation buttons call it directly. It queries the
 * ErrAns rows for the current exercise, decrypts the question, right-answer and wrong-answer
 * columns, and hands each row to repeating. repeating appends HTML to the shared htmlResult string
 * and reads the material name from the shared cursor c, and the finished string is loaded into the
 * WebView.
 */
package com.torrinix.alawaelPro;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class reportz extends AppCompatActivity {

    float scalingFactorX = 0;
    float scalingFactorY = 0;
    float ScaleHeight = 0;
    float ScaleWidth = 0;


    DatabaseAccess databaseAccess;
    Typeface typeface;
    TextView lblexcerno;
    TextView rpttitle;

    Button btnrepnext;
    Button btnrepprev;
    Button btncertif;
    /**
     * Exercise shown now; it starts at Global.ExcerNo - 1, and the navigation buttons keep it
     * between 1 and that value.
     */
    int excercno;
    /**
     * Divisor for every CSS font size in the report, equal to 0.6 times the width scale; a wider
     * screen gives a larger divisor and so smaller written sizes.
     */
    float scalFont;

    /**
     * HTML page under construction; onStart resets it to an opening body tag before each rebuild.
     */
    String htmlResult = "";
    /**
     * Material name of the last heading written, so a new heading is emitted only when the
     * material changes between consecutive shown rows.
     */
    String matTempOld ="";
    String questTemp = null;
    String wrongTemp = null;
    String rightTemp = null;
    String matTempCur = "";

    /**
     * Set to 1 when repeating writes a material heading, so the separator line follows only the
     * first question of that material.
     */
    int insline = 0;
    /**
     * Cursor over the current exercise's rows; repeating reads column 3 from it, so it must still
     * sit on the row whose strings are being appended.
     */
    Cursor c;
    WebView webview;

    ConstraintLayout rpt;

    float screenHeight;
    float screenWidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportz);
        typeface = Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf");
        getSupportActionBar().hide();

        webview = findViewById(R.id.webView);
        lblexcerno = findViewById(R.id.lblExcerNo);
        rpttitle = findViewById(R.id.rptTitle);
        rpttitle.setTypeface(typeface);
        lblexcerno.setTypeface(typeface);
        btnrepnext = findViewById(R.id.btnRepNext);
        btnrepprev = findViewById(R.id.btnRepPrev);

        btncertif = findViewById(R.id.btnCertif);
        // The certificate button gets a half-transparent grey fill inside a red rim with 10 px
        // corner radii.
        setBackGroundTV(btncertif,Color.argb(128,128,128,128) ,Color.RED,10);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // Scale relative to an 800x1280 reference screen
        ScaleHeight = screenHeight / 1280.0F;
        ScaleWidth = screenWidth / 800.0F;

        scalingFactorX = 800.0F / screenWidth;
        scalingFactorY = 1280.0F / screenHeight;

        // Example: a 1080-pixel-wide screen gives ScaleWidth 1080 / 800 = 1.35 and scalFont 1.35 *
        // 0.6 = 0.81.
        scalFont = (float) (ScaleWidth * 0.6);

        webview.getSettings().setFixedFontFamily(typeface.toString());

        rpt = findViewById(R.id.rpT);
        // Forces left-to-right layout of this container, so the button placement does not mirror
        // under a right-to-left locale.
        rpt.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        btncertif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent certif = new Intent(reportz.this,certificate.class);
                startActivity(certif);
            }
        });

        btnrepnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upper bound is Global.ExcerNo - 1, the same value the screen opens on, so at
                // first only the previous button changes anything.
                if (excercno >= Global.ExcerNo-1)
                {
                    return;
                }
                excercno += 1;
               // Calls the lifecycle method directly to rerun the query and reload the WebView for
               // the new exercise number.
               onStart();
            }
        });
        btnrepprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with Global.ExcerNo of 5, the user can page down through exercises 4,
                // 3, 2 and 1 and back up to 4; exercise 0 is never reached this way.
                if (excercno <= 1)
                {
                    return;
                }
                excercno -= 1;
                onStart();
            }
        });
        // Set before the first onStart, which reads it to build the first query.
        excercno = Global.ExcerNo -1;
        ///////////////////////// Adviews //////////////////////////

        AdView mAdview = findViewById(R.id.MAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);
    }
    @Override
    protected void onStart() {
        super.onStart();
        lblexcerno.setText("تمرين رقم " + excercno);
        htmlResult = "<body>";
        matTempOld = "";
        Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf");
        databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        // The exercise number is concatenated into the SQL text; ordering by materialNo keeps each
        // material's rows together, so each group gets a single heading.
        String sqlString = "SELECT * from ErrAns where ExcerNo=" + excercno + " order by materialNo";
        c = databaseAccess.getImages(sqlString);
        // With no rows, the cursor and database are closed, a toast reports that there are no
        // results, and the activity finishes without loading the WebView.
        if (c.getCount() == 0)
        {
            c.close();
            databaseAccess.close();
            Toast.makeText(this,"لا توجد نتائج !!!",Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        else {
            // Columns are read by position: 1 is the question, 2 the right answer, 4 the wrong
            // answer, and 3 (read inside repeating) the material. The first row is handled before
            // the loop because the loop condition advances past the row that moveToFirst selected.
            c.moveToFirst();
            questTemp = c.getString(1);
            questTemp = encryptdecrypt.decryption(questTemp);
            wrongTemp = c.getString(4);
            wrongTemp = encryptdecrypt.decryption(wrongTemp);
            rightTemp = c.getString(2);
            rightTemp = encryptdecrypt.decryption(rightTemp);
            repeating(questTemp,wrongTemp,rightTemp);
            while (c.moveToNext()) {
                try{
                    questTemp = c.getString(1);
                    questTemp = encryptdecrypt.decryption(questTemp);
                    wrongTemp = c.getString(4);
                    wrongTemp = encryptdecrypt.decryption(wrongTemp);
                    rightTemp = c.getString(2);
                    rightTemp = encryptdecrypt.decryption(rightTemp);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                repeating(questTemp,wrongTemp,rightTemp);
            }//while
            // The cursor is closed only after every row has been appended, because repeating reads
            // from c while the loop runs.
            c.close();
            databaseAccess.close();
        } //if

        htmlResult = htmlResult +"<string>____ \n" +
                " ____  \n" +
                " _____ \n" +
                " _____ "+" \n " +
                "<string></body>";
        // An empty base URL and UTF-8 text/html let the Arabic text render straight from the built
        // string.
        webview.loadDataWithBaseURL("", htmlResult, "text/html","UTF-8","");
    }//start
    /////////////////////////////////////////////////////////
    /////////////////repeating/////////////////
    /////////////////////////////////////////////////////////
    // Appends one question with its wrong and right answers; questions starting with "@" are skipped
    private void  repeating(String quest_,  String wrong_, String right_)
    {
        // A row whose question starts with @ changes no state, not even matTempOld, so it cannot
        // start a new material heading.
        if (! quest_.substring(0, 1).equals("@") )
        {
            // The material name comes from column 3 of the cursor's current row, not from a
            // parameter.
            matTempCur = c.getString(3);
            if (! matTempCur.equals (matTempOld))
            {
                matTempOld = matTempCur;
                htmlResult = htmlResult + Buildxmlmat(matTempCur,"#7CB7D7","color:blue;",scalFont);
                insline = 1;
            }
            String questLabel = "السؤال ";
            String wrongLabel = "الجواب الخطاء ";
            String rightLabel = "الجواب الصح ";
            String alined = "right";
            // Only this material name switches to left alignment and English labels; every other
            // material keeps right alignment and Arabic labels.
            if (matTempCur.equals("اللغة الإنجليزية"))
            {
                alined = "left";
                questLabel = "Question ";
                wrongLabel = "Wrong answer ";
                rightLabel = "Right answer ";
            }
            // The font size is the _5ssp dimension truncated to whole pixels and then divided by
            // scalFont; for example, 12 px / 0.81 gives about 14.8, written without a unit.
            htmlResult = htmlResult +"<p style = 'color:black;text-align:"+alined+"; font-family:tradbdo,garamond,serif;font-size:" + (int)  getResources().getDimension(R.dimen._5ssp) / scalFont +" ;'>";
            htmlResult =htmlResult+ questLabel;

            htmlResult = htmlResult +"<p padding: 35px; style = 'color:black;text-align:"+alined+"; font-family:tradbdo;font-size:" + (int)  getResources().getDimension(R.dimen._5ssp) / scalFont +";'>";
            htmlResult =htmlResult+ "<span style=background-color:#C8C8C8;>"+ " "+quest_+ " </span> " ;
            htmlResult = htmlResult +"<p padding: 35px; style = 'color:red;text-align:"+alined+"; font-family:tradbdo,garamond,serif;font-size:" + (int)  getResources().getDimension(R.dimen._5ssp) / scalFont +" ;'>";
            htmlResult =htmlResult+ wrongLabel;
            htmlResult = htmlResult +"<p padding: 35px; style = 'color:black;text-align:"+alined+"; font-family:tradbdo,garamond,serif;font-size:" + (int)  getResources().getDimension(R.dimen._5ssp) / scalFont +" ;'>";
            htmlResult =htmlResult+ " <span style=background-color:#FA9696;>"+ " "+wrong_+ " </span> " ;

            htmlResult = htmlResult +"<p style = 'color:green;text-align:"+alined+"; font-family:tradbdo,garamond,serif;font-size:" + (int)  getResources().getDimension(R.dimen._5ssp) / scalFont +" ;'>";
            htmlResult =htmlResult+ rightLabel;
            htmlResult = htmlResult +"<p style = 'color:black;text-align:"+alined+"; font-family:tradbdo,garamond,serif;font-size:" + (int)  getResources().getDimension(R.dimen._5ssp) / scalFont +" ;'>";
            htmlResult =htmlResult+ " <span style=background-color:#96FA96;>"+ " "+right_+ " </span> " ;
            htmlResult =htmlResult+"<div class='post-footer-line post-footer-line-3'/></div>";
            // The separator follows the first question after a heading; insline is cleared for
            // every later question of that material.
            if(insline == 1)
                htmlResult =htmlResult+ inserLine();
            insline = 0;
        }

    }


    /////////////////////////////////////////////////////////
    /////////////////Build material header/////////////////
    /////////////////////////////////////////////////////////
    private String Buildxmlmat(String xmlmat,String bcolor,String fontFamily,float fsize)
    {
        // Returns a complete html/head/body block, appended inside the running page, that shows
        // the material name centred in an orange-bordered box. fontFamily is spliced into the
        // @font-face rule, and the body font size is the _11ssp dimension in whole pixels divided
        // by fsize.
        return "<html><head><style type=text/css>@font-face {font-family: MyFont;"+fontFamily+"src: url(file:///android_asset/fonts/tradbdo.ttf)}body {font-family: MyFont;font-size:" +  (int)  getResources().getDimension(R.dimen._11ssp)/fsize +";text-align:center};</style></head><body><style>.bordered {padding: 20px;border: 3px solid darkorange;border-radius: 8px;background_color:green}</style><div class=bordered>" + xmlmat +"</div></body></html>";
    }

    public void setBackGroundTV( TextView textView ,int colorBg, int colorFd, float radius)
    {
        // Eight radii give each of the four corners an x and a y radius of the same value; with a
        // null inset the inner radii are not used, so both shapes are solid rounded rectangles.
        float[] outerR = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
        float[] innerRadius = new float[] { radius, radius, radius, radius,radius, radius, radius, radius };
        ShapeDrawable border = new ShapeDrawable(new RoundRectShape(outerR, null, innerRadius));
        border.getPaint().setColor(colorFd);
        border .getPaint().setStyle(Paint.Style.FILL);
        border.setPadding(3, 3, 3, 3);
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(outerR, null, innerRadius));
        background.getPaint().setColor(colorBg);
        background.getPaint().setStyle(Paint.Style.FILL);
        background.getPaint().setAntiAlias(true);
        // LayerDrawable draws index 0 first, so background covers border; with the default nested
        // padding, border's 3px padding insets background and leaves a 3px colorFd rim.
        Drawable[] drawables = { border, background };
        // The layers' paddings add up, so the view's text sits 3 + 5 = 8 px in from each edge.
        background.setPadding(5, 5, 5, 5);
        textView.setBackground( new LayerDrawable(drawables));
    }
    //////////////////////
    //////////////////////
    private String inserLine()
    {
        // A thin separator: an empty div styled by a .bordered rule with no padding and a 1 px
        // black border.
        return "<style>.bordered {padding: 0px;border: 1px solid black;}</style><div class=bordered></div>";
    }
}//class
