/*
 * Lists the distinct class names from the CurBooks table, ordered by classID, and lets the user
 * pick one. The names are loaded once in onCreate into listData, which CustomAdapter2 reads,
 * drawing the row at Global.ClassNo in red on yellow. A tap stores the tapped position in
 * Global.ClassNo, writes it to the defaultval table and closes the screen.
 */
package com.torrinix.alawaelPro;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class classes extends AppCompatActivity {
    ListView classlist;
    TextView lblscreen;
    DatabaseAccess databaseAccess;
    ArrayList<String> listData=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
//      Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes);
        CustomAdapter2 customAdapter2 =new CustomAdapter2();
        classlist=findViewById(R.id.classList);
        lblscreen=findViewById(R.id.lblScreen);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");

        databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        String q1 = "SELECT DISTINCT(className) from CurBooks order by classID";
        Cursor x = databaseAccess.getImages(q1);
        // The query must return at least one row, since the first name is read without checking
        // that the cursor moved.
        x.moveToFirst();
        listData.add(x.getString(0));
        while (x.moveToNext()) {
            listData.add(x.getString(0));
        }
        x.close();
        databaseAccess.close();
        classlist.setAdapter(customAdapter2);

        classlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The stored value is the 0-based position in the list, not a value read from the
                // classID column.
                Global.ClassNo=i;
                databaseAccess.open();
                // The update has no where clause, so every row of defaultval gets the new class.
                String  q1 = "update defaultval set classid="+ Global.ClassNo;
                databaseAccess.executeQuery(q1);
                databaseAccess.close();
                // Goes through onBackPressed, which here just finishes the activity.
                classes.this.onBackPressed();
            }
        });
        lblscreen.setTypeface(typeface);
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only getCount and getView carry data; getItem and getItemId return null and 0, so callers
     * must work from the position.
     */
    class CustomAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the passed-in view is not reused, so each
            // row also loads the font again.
            view = getLayoutInflater().inflate(R.layout.activity_classes_inflet, null);
            TextView textView =view.findViewById(R.id.myText);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
            textView.setTypeface(typeface);

            textView.setText(listData.get(position).toString());
            // Only the chosen class is highlighted; because rows are never recycled, the other
            // rows keep the layout's default colours.
            if(position==Global.ClassNo){
                textView.setTextColor(Color.RED);
                textView.setBackgroundColor(Color.YELLOW);
            }
            return view;
        }
    }
}
