/*
 * Shows the single-text layout used as a row by the class list, forcing that text view to a
 * left-to-right layout direction; it keeps no other state.
 */
package com.torrinix.alawaelPro;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class classesInflet extends AppCompatActivity {
    TextView mytext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_inflet);
 mytext=findViewById(R.id.myText);

 mytext.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

    }
}
