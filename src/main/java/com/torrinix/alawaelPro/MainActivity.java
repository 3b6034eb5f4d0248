/*
 * Runs the start screen: onCreate loads the materials list, the stored defaults and the class
 * names into Global's static fields for later screens, then loads a banner ad. Most run methods
 * start another activity, lidzero rewrites the stored answer lengths, and showAssetImage decodes a
 * rearranged asset image the same way AQ does.
 */
package com.torrinix.alawaelPro;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class  MainActivity extends AppCompatActivity {

    ImageView imgviw;
     RelativeLayout mainsc;
    public String pubMatNo;
     Button lidng0;

    DatabaseAccess databaseAccess;

    private static int splashtimeout = 4000;

    private AdView mAdView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // below lines for full screen no tit. and full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams. FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_main);
        mainsc = findViewById(R.id.mainSc);
        mainsc.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_LTR);
        lidng0 = findViewById(R.id.liding);
        imgviw =  findViewById(R.id.imageViewx);

        // read all materials from database and save them in the global lists
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        String sqlString="select * from materials";
        // Column 0 of materials is the material number and column 1 its name.
        Cursor c = databaseAccess.getImages(sqlString);
        c.moveToFirst();
        // The Global lists are filled anew, so a recreated screen (a rotation) lists each row once.
        Global.materName.clear();
        Global.materNO.clear();
        Global.ClassName.clear();
        // getImages already moved to the first row, so it is read here and the loop adds the rest;
        // the two Global lists stay the same length.
        Global.materName.add(c.getString(1));
        Global.materNO.add(c.getString(0));

        while (c.moveToNext())
        {
            Global.materName.add(c.getString(1));
            Global.materNO.add(c.getString(0));
        }
        c.close();

                // read default values
       Cursor x =  databaseAccess.getAllData("select * from defaultval");
        // getAllData already moved to the first row, so the defaults are read without moveToFirst;
        // ExcerNo is kept one above column 1, so a stored 4 gives 5.
        Global.ExcerNo= x.getInt(1)+1;
        Global.ClassNo=x.getInt(4);
        Global.MathLevel=x.getInt(2);
        Global.SoundMute=x.getInt(3);
        Global.AyaNo=x.getInt(5);
        x.close();

        // read class names from current school books
        Cursor y =  databaseAccess.getAllData("SELECT DISTINCT(className) from CurBooks order by classID");
        // Class names come once each, sorted by classID.
        y.moveToFirst();
        Global.ClassName.add(y.getString(0));

        while (y.moveToNext()) {
            Global.ClassName.add(y.getString(0));
        }
        y.close();


        // Closed only after all three cursors are read and closed.
        databaseAccess.close();

        // load banner ad
        mAdView = findViewById(R.id.MAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }




    // recompute the answer lengths (lenf) in the Answers table
    public  void  lidzero(View v)
    {
        // Runs updateQustno once per questions row; each run updates every Answers row and shows
        // one toast, so 30 questions give 30 passes over Answers and 30 toasts.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();

        String sqlString="select questionno from questions";

        Cursor resx = databaseAccess.getImages(sqlString);
        resx.moveToFirst();
        updateQustno(resx.getString(0));

        while(resx.moveToNext()) {
            updateQustno(resx.getString(0));
        }
        resx.close();
        databaseAccess.close();

    }

    private void updateQustno(String newQustNo ) {
                        
                        // Returns the same singleton lidzero opened, so this open reuses that
                        // shared instance.
                        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
                        databaseAccess.open();
                        String sqlString="SELECT * from Answers";
                        Cursor resx = databaseAccess.getImages(sqlString);
                        String matrialID,questNo,sequence,data;
                        // getImages left the cursor on the first row, so these reads take the
                        // first Answers row before the moveToFirst below.
                        matrialID =resx.getString(0);
                        questNo =resx.getString(1);
                        sequence =resx.getString(2);
                        data=resx.getString(3);
                        int data1len = data.length();   // save the number of char of the xoriginal string

                // lenf gets the character count of column 3, keyed on QuestionNo, Material and
                // Sequence; data "abcd" writes lenf 4.
                String str="UPDATE Answers SET lenf= "+(data1len)+" where QuestionNo ='"+questNo+"' and Material ='"+matrialID+"' and Sequence='"+sequence+"'";
                        databaseAccess.executeQuery(str);

                        resx.moveToFirst();
                        matrialID =resx.getString(0);
                        questNo =resx.getString(1);
                        sequence =resx.getString(2);
                        data=resx.getString(3);
                        data1len = data.length();   // save the number of char of the xoriginal string

                        data=encryptdecrypt.encryption(data);

                // The length was taken before encryption, so lenf holds the count of the stored
                // text as read.
                str="UPDATE Answers SET lenf= "+data1len+" where QuestionNo ='"+questNo+"' and Material ='"+matrialID+"' and Sequence='"+sequence+"'";
                        databaseAccess.executeQuery(str);

                        // Applies the same update to every remaining Answers row.
                        while(resx.moveToNext()) {

                            matrialID =resx.getString(0);
                            questNo =resx.getString(1);
                            sequence =resx.getString(2);
                            data=resx.getString(3);
                            data1len = data.length();   // save the number of char of the xoriginal string

                            data=encryptdecrypt.encryption(data);
                            str="UPDATE Answers SET lenf= "+data1len+" where QuestionNo ='"+questNo+"' and Material ='"+matrialID+"' and Sequence='"+sequence+"'";
                            databaseAccess.executeQuery(str);
                        }
                        resx.close();

                      Toast.makeText(this, "Answers updated !", Toast.LENGTH_LONG).show();

    }

    // go to page to select question and show its answer
    public void runQuestAnsr(View v)
    {
        startActivity(new Intent(this, QuestAnsrTable.class));
    }


    // go to page to answer questions
    public void runTestSelf(View v)
    {
// go to select the test self table
        startActivity(new Intent(this, testSlef.class));

    }

    public void runCurTable(View v)
    {
        // // go to select the curculms table
        startActivity(new Intent(this, currculmsTable.class));

    }

    public void runMemories(View v)
    {

        // go to mamorise table
        Intent intent=new Intent(this, memoriestab.class);
        startActivity(intent);

    }



    public void runEntertin(View v)
    {

        // go to entertainment table
        Intent intent=new Intent(this, entertainmenttable.class);
        startActivity(intent);

    }

    public void runSetup(View v)
    {
        // go to setup page
        Intent intent=new Intent(this, Setup.class);
        startActivity(intent);

    }


    public void runEncryption(View v)
    {
        // Opens the encryptdb screen.
        Intent intent=new Intent(this, encryptdb.class);
        startActivity(intent);

    }









    @Override
    public void onBackPressed() {
        // Only defers to the default back handling, which finishes this screen.
        super.onBackPressed();
    }


    /**
     * Uses the same byte rebuild as AQ.readAssetImage, then shows the result as the image view
     * background.
     */
    private void showAssetImage(String file ) throws IOException {

        InputStream is = getAssets().open(file);
        int size = is.available();

        byte[] fileBytes = new byte[size];
        is.read(fileBytes);
        is.close();

        // As in AQ, the last 84 bytes go right after the 16 header bytes and the remaining bytes
        // follow them.
        int movedLength = 84;
        String pngHeader = "89504e470d0a1a0a0000000d49484452";
        byte[] headerBytes = Arrays.copyOfRange(new BigInteger(pngHeader, 16).toByteArray(), 1, 16+1);
        byte[] movedPart = Arrays.copyOfRange(fileBytes, size - movedLength, size);
        byte[] restPart = Arrays.copyOfRange(fileBytes, 0, size - movedLength);
        byte[] pngBytes = ByteBuffer.allocate(headerBytes.length + movedPart.length + restPart.length)
                .put(headerBytes)
                .put(movedPart)
                .put(restPart)
                .array();

        Bitmap bitmap = BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length);

        // Wraps the bitmap with the app resources so it is drawn for the screen density.
        BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);

        imgviw.setBackgroundColor(Color.YELLOW);

        imgviw.setBackground(background);


    }

    public void showImagepng(View view) throws IOException {
    }

    public void CreateMath(View view) {
    }



    public void Savepngkey(View view) throws IOException {
    }


    public void runMathEq(View view) {
    }



    public void runMathEa(View view) {
    }
}
