/*
 * Shows a settings menu with a title and two table rows. Tapping the first row opens formatsetup
 * and tapping the second opens contactus, each on top of this screen. The labels use a font loaded
 * from the app's assets, the table is forced to left-to-right layout, and a banner ad is requested
 * once the views are in place.
 */
package com.torrinix.alawaelPro;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Setup extends AppCompatActivity {

    private ListView mListview;
    databaseOpenHelper mDatabaseHelp;
    TextView titlelblsp,formatlblsp,contactuslblsp;
    TableLayout tablelay2;
    TableRow cl1sp,cl2sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal and full screen are set before setContentView, which requestWindowFeature
        // needs in order to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // To Made Action Bar Hidden:
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
        titlelblsp=findViewById(R.id.TitleLblSP);

        formatlblsp=findViewById(R.id.FormatLblSP);
        contactuslblsp=findViewById(R.id.ContactUsLblSP);
        tablelay2=findViewById(R.id.tableLay2) ;
        // Forcing left-to-right keeps the rows in a fixed direction whatever the device's locale
        // direction is.
        tablelay2.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        cl1sp=findViewById(R.id.CL1SP);
        cl2sp=findViewById(R.id.CL2SP);
        titlelblsp.setTypeface(typeface);
        formatlblsp.setTypeface(typeface);
        contactuslblsp.setTypeface(typeface);

        // finish is not called here, so Setup stays on the back stack and Back from the opened
        // screen returns to it.
        cl1sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setup.this, formatsetup.class);
                startActivity(intent);
            }
        });
        cl2sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setup.this, contactus.class);
                startActivity(intent);
            }
        });

        // The ad request uses default settings and is loaded once each time the screen is created.
        AdView mAdView =findViewById(R.id.MAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void publateListview() {
    }
}
