/*
 * Shows a contact screen whose two labels use a font from the app's assets, plus an image that
 * starts an email when tapped. The tap calls sendEmail, which opens a mailto link with a fixed
 * subject, body and recipient through the system app chooser.
 */
package com.torrinix.alawaelPro;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class contactus extends AppCompatActivity {
TextView aboutlbl,texttxt;
ImageView emailimg;
ConstraintLayout contus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
//      Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        aboutlbl=findViewById(R.id.aboutLbl);
        texttxt=findViewById(R.id.textTxt);
        emailimg=findViewById(R.id.emailImg);
        contus=findViewById(R.id.contUs);
        contus.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
        aboutlbl.setTypeface(typeface);
        texttxt.setTypeface(typeface);
        emailimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

    }
    protected void sendEmail() {
        // ACTION_VIEW on a mailto URI leaves the chosen mail app to read the subject, body and to
        // parameters; the recipient sits in the to parameter because nothing comes before the
        // question mark. The chooser asks the user to pick an app each time instead of using a
        // default.
        Intent emailIntent =  new Intent(Intent.ACTION_VIEW);
        emailIntent.setData(Uri.parse("mailto:?subject=" + "تطبيق الأوائل" +"&body=" + "ضع الرسالة هنا " +"&to=" + "contact@mail.example"));
          startActivity(Intent.createChooser(emailIntent, "إرسال الإميل ..."));
    }
}
