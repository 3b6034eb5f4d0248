/*
 * Shows the question and answer pairs of the material in Global.MatNo one at a time, with Next and
 * Previous moving the index ind over them. onCreate loads every matching row into parallel lists,
 * passing question and answer text through encryptdecrypt.decryption, then clicks Next once to
 * show the first pair. fillData draws the pair at ind: plain text goes into a TextView, while a
 * question starting with @ is cut by splitter into sections that BuildMathEq lays out as text and
 * asset images across three mirrored rows. Asset images are rebuilt from their stored bytes by
 * readAssetImage and scaled against a 600 by 1024 reference screen.
 */
package com.torrinix.alawaelPro;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class AQ extends AppCompatActivity {

    /**
     * Raw screen size in pixels; screenWidth is also the row width limit BuildMathEq uses when it
     * wraps sections.
     */
    float screenWidth, screenHeight;
    /**
     * Multipliers applied to every asset image size, so images drawn for the reference screen grow
     * or shrink with the device.
     */
    float scalingFactorX,scalingFactorY;
    /**
     * Image views for the $$ sections of the current equation, filled from index imgCount upward;
     * BuildMathEq creates a new view in each slot it uses.
     */
    ImageView[] ImgViw;
    RelativeLayout qa;
    ImageView ansimageviw;
    Button next,prev;
    LinearLayout tr1,tr2,tr3,trans;
    TextView answer,lblquestno,lblansno,matname;
    DatabaseAccess databaseAccess;

    /**
     * Sections cut from an equation question by splitter, kept in order and read by BuildMathEq.
     */
    ArrayList<String> cutedT  =new ArrayList<String>();

    /**
     * The six lists are parallel: index i of each one comes from the same query row, and ind
     * selects one entry from all of them.
     */
    ArrayList<String> arrLenths=new ArrayList<>();
    ArrayList<String> arrQuestNo=new ArrayList<>();
    ArrayList<String> arrQuetion=new ArrayList<>();
    ArrayList<String> arrAnswer =new ArrayList<>();
    ArrayList<String> arrMaterials =new ArrayList<>();
    ArrayList<String> arrSequence =new ArrayList<>();

    String sqlString;
    int searchSectionsCount = 0;
    int imgCount=0;
    /**
     * Row the next equation section goes into, where 0, 1 and 2 map to tr1, tr2 and tr3.
     */
    int trCount = 0;
    /**
     * Ten reusable TextViews for text sections; the same objects are emptied and added again on
     * every fillData.
     */
    TextView[] Txt = new TextView[10];
    int txtCount = 0;
    int pubCount=0;
    /**
     * Running pixel width of the row being filled in BuildMathEq; splitter resets it before each
     * equation.
     */
    int totalLength=0;
    /**
     * Index of the shown pair; it starts at -1 so the Next click made at the end of onCreate moves
     * it to 0.
     */
    int ind=-1;
    /**
     * One-based number shown in the question label, so ind 0 displays 1.
     */
    int QuestCount=0;

    com.google.android.gms.ads.AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // below lines for full screen no tit. and full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams. FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        super.onCreate(savedInstanceState);

        // scaling factors relative to a 600x1024 reference screen
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        float density  = getResources().getDisplayMetrics().density;
        scalingFactorX= 600/screenWidth/density;
        scalingFactorY= 1024/screenHeight/density;
        // Density cancels out: 1/(600/w/d)/d equals w/600, so a 1200 pixel wide screen gives
        // scalingFactorX 2.0 and doubles image widths; scalingFactorY likewise ends as
        // height/1024.
        scalingFactorX=1/scalingFactorX/density;
        scalingFactorY=1/scalingFactorY/density;

        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf");//Arabic font
        setContentView(R.layout.activity_aq);

        ansimageviw = findViewById(R.id.AnsImageViw);
        qa = findViewById(R.id.ST);
        // The layout stays left to right; right to left order comes from the setScaleX(-1) flips
        // applied to the rows and texts below.
        qa.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        matname =  findViewById(R.id.lblMatName);
        matname.setText(Global.MatName);

        tr1 = findViewById(R.id.TR1);
        tr2 = findViewById(R.id.TR2);
        tr3 = findViewById(R.id.TR3);

        trans = findViewById(R.id.TRans);
        trans.setBackgroundColor(Color.WHITE);
        trans.setScaleX(-1.0f);   // mirrored for right to left
        answer =  findViewById(R.id.txtAnswer);
        lblquestno=findViewById(R.id.lblQuestNo);
        lblansno =findViewById(R.id.lblAnsNo);
        next= findViewById(R.id.butNext);
        prev= findViewById(R.id.butPrev);
        // read the questions and answers of the material and save them in arraylists
        databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        // Joins each answer to its question on material and question number, keeps answerType 1 of
        // the current material and sorts by question text; column order matches the getString
        // indices 0 to 5 read below.
        sqlString = "SELECT Questions.lenths,Questions.QuestionNo,Questions.Question,Answers.Answer,Questions.material,Answers.Sequence  FROM Answers  JOIN Questions ON (Questions.Material = Answers.Material) AND (Questions.QuestionNo = Answers.QuestionNo) where Answers.answerType='1'  and Questions.material = '" + Global.MatNo+"' ORDER BY Questions.Question ";
        Cursor c = databaseAccess.getImages(sqlString);

        mAdView = findViewById(R.id.MAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The first row is read here and the loop reads the rest, so each list gets one entry per
        // row in query order; at least one row is expected, since getString is called before any
        // check.
        c.moveToFirst();
        arrLenths.add(c.getString(0));
        arrQuestNo.add(c.getString(1));
        try {
            arrQuetion.add(encryptdecrypt.decryption(c.getString(2)));
            arrAnswer.add(encryptdecrypt.decryption(c.getString(3)));
            arrMaterials.add(c.getString(4));
            arrSequence.add(c.getString(5));

        } catch (Exception e) {
            e.printStackTrace();
        }

        while (c.moveToNext())
        {
            arrLenths.add(c.getString(0));
            arrQuestNo.add(c.getString(1));
            arrQuetion.add(encryptdecrypt.decryption(c.getString(2)));
            arrAnswer.add(encryptdecrypt.decryption(c.getString(3)));
            arrMaterials.add(c.getString(4));
            arrSequence.add(c.getString(5));
        }
        c.close();
        databaseAccess.close();

        ImgViw = new ImageView[10];
        Txt = new TextView[10];

        // A row flipped horizontally shows its children from the right; each TextView placed in a
        // row is flipped again so its glyphs read normally.
        tr1.setScaleX(-1.0f);   // mirrored for right to left
        tr2.setScaleX(-1.0f);
        tr3.setScaleX(-1.0f);

        for (int i=0; i<10;i++) {
            Txt[i] = new TextView(this);
            // The dimension is already in pixels, so COMPLEX_UNIT_PX applies it without a second
            // scaling.
            Txt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._20sdp));
            Txt[i].setTypeface(typeface);
            Txt[i].setTextColor(Color.BLACK);
        }

        // if english mode
        if (Global.MatNo.equals("4"))
        {
            next.setText("Next");
            prev.setText("Previous");
            // In English mode the first TextView spans the whole row width.
            Txt[0].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
            lblquestno.setGravity(Gravity.LEFT);
            String temp = "Question No: "+QuestCount;
            lblquestno.setText(String.format(temp));
            lblansno.setText("Answer");
            matname.setText("English language");
        }


        matname.setTypeface(typeface);
        lblquestno.setTypeface(typeface);
        lblansno.setTypeface(typeface);
        answer.setTypeface(typeface);
        next.setTypeface(typeface);
        prev.setTypeface(typeface);

        next.setOnClickListener(null);
        next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Going past the last index puts ind back and returns without redrawing, so
                    // with 5 pairs a click at ind 4 leaves the fifth pair on screen.
                    ind++;
                    if ((arrQuestNo.size()-1)<ind) {
                        ind=arrQuestNo.size()-1;
                         return;
                    }
                    try {
                        fillData();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At the first pair Previous does nothing, so ind never drops below 0.
                if (ind==0) {
                    return;
                }

                ind--;

                try {
                    fillData();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Triggers the Next handler once, moving ind from -1 to 0 and drawing the first pair.
        next.performClick();
    }



    public  void  fillData() throws IOException {

        QuestCount = ind+1;
        // The default label text is used for every material except number 4, which gets the
        // English label.
        String temp = "\u0633\u0624\u0627\u0644 \u0631\u0642\u0645: "+QuestCount;
        if (Global.MatNo.equals("4"))
            temp = "Question No: "+QuestCount;

        lblquestno.setText(String.format(temp));

        // Clearing the rows and emptying the ten TextViews keeps nothing from the previous pair,
        // since the same view objects are placed again.
        tr1.removeAllViews();
        tr2.removeAllViews();
        tr3.removeAllViews();

        for (int i=0; i<10;i++) {
             Txt[i].setText("");
        }

        // A leading @ marks an equation; an empty question string would make charAt(0) throw
        // StringIndexOutOfBoundsException.
        if (("" + arrQuetion.get(ind).charAt(0)).equals("@")) {
            // question is an equation
            trCount = 0;
            splitter(arrQuetion.get(ind));
            BuildMathEq();
        } else {
            Txt[0].setText(arrQuetion.get(ind).toString());
            Txt[0].setScaleX(-1.0f);   // mirrored for right to left
            tr1.addView(Txt[0]);
        }

        // check if answer is equation or text
        if (("" + arrAnswer.get(ind).charAt(0)).equals("@")) {
            // answer is equation
            getAnsImage(ind);
            // Only one answer view stays visible: the image for an equation answer, the TextView
            // for a plain one.
            ansimageviw.setVisibility(View.VISIBLE );
            answer.setVisibility(View.GONE );
        }else {
            // answer is text
            answer.setText(arrAnswer.get(ind));
            ansimageviw.setVisibility(View.GONE );
            answer.setVisibility(View.VISIBLE );
        }

        return;
    }


        // prepare the equation to be filled
            public void  splitter(String searchText)  {

                // Every counter and row is reset before cutting, because BuildMathEq counts views
                // and widths from zero.
                imgCount = 0;
                txtCount = 0;
                totalLength=0;
                pubCount =0;
                tr1.removeAllViews();
                tr2.removeAllViews();
                tr3.removeAllViews();
                trCount = 0;
                cutedT.clear();
                searchSectionsCount = 0;

                // Each pass takes the text between the first @ and the first ~ and keeps what
                // follows; for "@ab~@#2~" the passes yield "ab" and "#2", and the third pass finds
                // no @ and stops.
                while (true) {
                    int len = searchText.length();

                    int start = searchText.indexOf("@");
                    int end = searchText.indexOf("~");

                      if ((start==-1)||(end==-1)) {
                        break;
                    }

                    //  substring from the start the equation
                    String befor = searchText.substring(start + 1, end);
                    cutedT.add(befor);

                    // get the next section  
                    searchText = searchText.substring(end + 1);

                    // len is the text length before this cut, so when it is two characters or
                    // fewer the method returns at once and the # rewrite below is skipped for this
                    // call.
                    if (len <= 2) {
                        return;
                    }
                }


                // check for # in the cutedT array
                for (int i=0; i<cutedT.size(); i++) {

                    // A section starting with # is rewritten to $$...$$, so "#2" becomes "$$2$$"
                    // and BuildMathEq treats it as an image.
                    String a = ""+cutedT.get(i).charAt(0);
                    if (a.equals("#")) {

                        String xp = cutedT.get(i);
                        cutedT.set(i, "$$"+xp.substring(1)+"$$");

                    }

                }
        }

    private void getAnsImage(int curIndex) throws IOException {

        // For material "4", question "12" and sequence "1" the asset read is "a4121".
        String mquestNo = arrMaterials.get(ind) + arrQuestNo.get(ind) + arrSequence.get(ind);   // answer image asset name
        String mName =    "a" + mquestNo;
        Bitmap anImage = readAssetImage(mName);                             // full answer image
        int imageheight = anImage.getHeight();
        int imageWidth = anImage.getWidth();

        // A 300 by 100 image with factors 2.0 and 1.5 is scaled to 600 by 150 pixels.
        anImage = Bitmap.createScaledBitmap(anImage, (int) (imageWidth * scalingFactorX), (int) (imageheight * scalingFactorY), true);
        ansimageviw.setImageBitmap(anImage);


    }

    /**
     * Walks cutedT in order, turning each $$ section into a scaled asset ImageView and each other
     * section into the next TextView, and fills tr1, tr2 and tr3 by width.
     */
    public        void BuildMathEq() throws IOException {

            Bitmap anImage;
            for (int i=0;i<cutedT.size(); i++) {
                if (("" + cutedT.get(i).charAt(0)).equals("$")) {    // sections marked with $$ are images

                    ImgViw[imgCount] = new ImageView(this, null);
                    // Only the single character after the $$ is used, so "$$12$$" picks symbol
                    // "1".
                    String symbl = "" + cutedT.get(i).charAt(2);   // 2 skips the $$
                    // read the symbol image from the assets
                    String mquestNo = arrMaterials.get(ind) + arrQuestNo.get(ind) + symbl;   // question image asset name
                    String mName =    "q" + mquestNo;
                    anImage = readAssetImage(mName);
                    int imageheight = anImage.getHeight();
                    float imageWidth = anImage.getWidth();

                    anImage = Bitmap.createScaledBitmap(anImage, (int) (imageWidth * scalingFactorX), (int) (imageheight * scalingFactorY), true);
                    float rightLength=imageWidth * scalingFactorX;
                    ImgViw[imgCount].setImageBitmap(anImage);
                    totalLength = totalLength+(int)rightLength;  // add the length of the image

                    // With a 40 pixel margin, on a 1080 pixel screen a row at 1000 overflows (1040
                    // > 1080 fails only below 1040), so the item starts the next row and
                    // totalLength restarts at its own width.
                    if (((totalLength+40) > (screenWidth))) { 
                        //   trCount cound the line no which text should fit on 
                        // total length used to check if the char are fits on the screen
                        trCount++;
                        totalLength=(int)rightLength;
                    }

                    // A trCount above 2 matches no case, so the view is not placed in any row.
                    switch (trCount) {    // add to the current line
                    case 0:
                        tr1.addView(ImgViw[imgCount]);       //adding the symbol to the table 
                        break;
                    case 1:
                        tr2.addView(ImgViw[imgCount]);       //adding the symbol to the table
                        break;
                    case 2:
                        tr3.addView(ImgViw[imgCount]);       //adding the symbol to the table
                        break;
                    }

                    // ImgViw and Txt hold ten views each, so an equation fits at most ten image
                    // sections and ten text sections.
                    imgCount++;

                } else {
                    // the cutedT.get(i).charAt(0) is not $  then it is text
                    Txt[txtCount].setText(cutedT.get(i));

                    CharSequence text = Txt[txtCount].getText();
                    TextPaint txtPaint = Txt[txtCount].getPaint();

                    // Width in pixels is measured with the view's own paint, so the Arabic font
                    // and text size set in onCreate are counted.
                    int cTextWidth = (int) txtPaint.measureText(text, 0, text.length());   // getting the width

                    totalLength=totalLength+cTextWidth;        // add the length of the text
                    if ((totalLength+40) > (screenWidth) ) {

                        // total length used to check if the char are fits on the screen
                        trCount++;
                        totalLength=cTextWidth;

                    }

                    switch (trCount) {    // add to the current line
                        case 0: {
                            tr1.addView(Txt[txtCount]);
                            break;
                        }
                        case 1: {

                            tr2.addView(Txt[txtCount]);

                            break;
                        }
                        case 2: {
                            tr3.addView(Txt[txtCount]);

                            break;
                        }
                    }

                    // Flips the text back inside its mirrored row so it reads normally.
                    Txt [txtCount].setScaleX(-1.0f);   // mirrored for right to left
                    txtCount++;

                }
            }
         }



    /**
     * Reads the whole asset and rearranges its bytes before decoding: 16 fixed header bytes from
     * the hex string, then the last 84 bytes of the asset, then all bytes before them; a 1000 byte
     * asset gives 16 + 84 + 916 = 1016 bytes. An asset shorter than 84 bytes makes size -
     * movedLength negative and copyOfRange throws.
     */
    private Bitmap readAssetImage(String file) throws IOException {

        InputStream is = getAssets().open(file);
        int size = is.available();

        byte[] fileBytes = new byte[size];
        is.read(fileBytes);
        is.close();

        int movedLength = 84;
        String pngHeader = "89504e470d0a1a0a0000000d49484452";
        // Copies indices 1 through 16 of the parsed value, skipping index 0 of the array
        // BigInteger returns.
        byte[] headerBytes = Arrays.copyOfRange(new BigInteger(pngHeader, 16).toByteArray(), 1, 16+1);
        byte[] movedPart = Arrays.copyOfRange(fileBytes, size - movedLength, size);
        byte[] restPart = Arrays.copyOfRange(fileBytes, 0, size - movedLength);
        byte[] pngBytes = ByteBuffer.allocate(headerBytes.length + movedPart.length + restPart.length)
                .put(headerBytes)
                .put(movedPart)
                .put(restPart)
                .array();

        // BitmapFactory.decodeByteArray returns null when the bytes do not form a decodable image.
        return BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length);


    }

      }
