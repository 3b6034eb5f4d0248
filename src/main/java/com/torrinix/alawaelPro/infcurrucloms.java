/*
 * Shows a static screen by inflating its layout, with no further setup or data loading.
 */
package com.torrinix.alawaelPro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class infcurrucloms extends AppCompatActivity {


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infcurrucloms);
    }
}
