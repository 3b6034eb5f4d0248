/*
 * A fullscreen menu whose three table rows each open a game activity: cl1 starts crossgame, cl2
 * starts calcgame and cl3 starts sortgame. onCreate sets the window features before super.onCreate
 * and setContentView, forces left-to-right layout on the table, applies the bundled font to four
 * labels and loads a banner ad.
 */
package com.torrinix.alawaelPro;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class entertainmenttable extends AppCompatActivity {

    ConstraintLayout entertable;
    TableRow cl1;
    TableRow cl2;
    TableRow cl3;
    TextView txt0;
    TextView txt1;
    TextView txt2;
    TextView txt3;
    Typeface typeface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title and fullscreen features must be set before content is added, so they come before
        // super.onCreate and setContentView.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entertainmenttable);

        entertable = findViewById(R.id.enterTable);
        // Left-to-right whatever the device locale, unlike the right-to-left book list.
        entertable.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        cl1 = findViewById(R.id.CL1SP);
        cl2 = findViewById(R.id.CL2SP);
        cl3 = findViewById(R.id.CL3);

        // One Typeface is created once and shared by all four labels.
        typeface = Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf");
        txt0 = findViewById(R.id.TitleLblSP);
        txt1 = findViewById(R.id.FormatLblSP);
        txt2 = findViewById(R.id.ContactUsLblSP);
        txt3 = findViewById(R.id.textView3);
        txt0.setTypeface(typeface);
        txt1.setTypeface(typeface);
        txt2.setTypeface(typeface);
        txt3.setTypeface(typeface);

        // Each row starts its game on top of this activity, which stays on the back stack so Back
        // returns to the menu.
        cl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent r = new Intent(entertainmenttable.this, crossgame.class);
                startActivity(r);
            }
        });

        cl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent r = new Intent(entertainmenttable.this, calcgame.class);
                startActivity(r);
            }
        });

        cl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent r = new Intent(entertainmenttable.this, sortgame.class);
                startActivity(r);
            }
        });

        AdView mAdView = findViewById(R.id.MAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
