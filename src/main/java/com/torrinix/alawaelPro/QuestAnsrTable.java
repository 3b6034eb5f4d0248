/*
 * Lists the materials held in Global.materNO and Global.materName, each row with a picture read
 * from the database. Tapping a row stores that material's number and name in Global and then opens
 * AQ. The adapter counts rows from materNO alone but reads both lists at the same position, so the
 * two lists must stay the same length and in the same order.
 */
package com.torrinix.alawaelPro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class QuestAnsrTable extends AppCompatActivity {

    TextView lblmaterial;
    Typeface typeface;
    ConstraintLayout qatab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so it comes
        // first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // To Made Action Bar Hidden:
        getSupportActionBar().hide();
        setContentView(R.layout.activity_quest_ansr_table);
        qatab=findViewById(R.id.qaTab);
        qatab.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        CustomAdapter adapter=new CustomAdapter();
        ListView listView=findViewById(R.id.mylistV);
        listView.setAdapter(adapter);


        // Rows are drawn in a later layout pass, so this typeface is in place before getView reads
        // it, even though the adapter is attached above.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");

        lblmaterial=findViewById(R.id.lblMaterial);
        lblmaterial.setTypeface(typeface);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
                // The click indexes the Global lists by position directly, because getItem in the
                // adapter returns null.
                Global.MatNo=Global.materNO.get(position);
                Global.MatName=Global.materName.get(position);
                runScreen(null);
            }

        });

    }
    public void runScreen(View view){

        startActivity(new Intent(this,AQ.class));
    }
    @Override
    public void onBackPressed() {
        finish();
    }
    class CustomAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return Global.materNO.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call; convertView is not used.
            View view=getLayoutInflater().inflate(R.layout.item_layout,null);
            ImageView imageView=view.findViewById(R.id.materialImage);
            TextView name=view.findViewById(R.id.materialName);

            // For each row the shared database is opened, the image blob of the material whose
            // number sits at this position is read and decoded to a bitmap, and the database is
            // closed again.
            DatabaseAccess databaseAccess=DatabaseAccess.getInstance(getApplicationContext());
            databaseAccess.open();
            byte[] blob=databaseAccess.getImages("select image from materials where materialNo='"+Global.materNO.get(position)+"'").getBlob(0);
            Bitmap bitmap= BitmapFactory.decodeByteArray(blob,0,blob.length);
            imageView.setImageBitmap(bitmap);
            databaseAccess.close();

            name.setTypeface(typeface);
            name.setText(Global.materName.get(position));
            return view;
        }
    }
}
