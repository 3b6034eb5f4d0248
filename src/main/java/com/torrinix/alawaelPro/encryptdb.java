/*
 * On a button tap, encrypts text columns in place in three tables. Each Answers row gets its
 * Answer encrypted and its plain length stored in lenf, each Questions row gets its Question
 * encrypted, and each curBooks row gets its link encrypted. Each table is read through a cursor
 * and its rows rewritten one by one with UPDATE statements, keyed on values read from the same
 * row. The status label and toasts mark each stage. Running it a second time encrypts text that is
 * already encrypted, so a single decryption call, as in currculmsTable, no longer restores the
 * curBooks link.
 */
package com.torrinix.alawaelPro;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class encryptdb extends AppCompatActivity {

    TextView mytxt;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encryptdb);
        mytxt = findViewById(R.id.txtxxx);
    }

    /**
     * The View parameter gives it the shape of a click handler. All the work runs on the UI
     * thread.
     */
    public void encrpt(View view) {

        DatabaseAccess db = DatabaseAccess.getInstance(this.getApplicationContext());
        db.open();

        String material,qno,seq,ans,query;



        mytxt.setText("Process Answers");
        mytxt.setBackgroundColor(Color.RED);

        Cursor cursor = db.getImages("SELECT * from Answers");
        // The first row is read after moveToFirst and the rest by the loop. On an empty table the
        // first getString throws, and nothing here catches it.
        cursor.moveToFirst() ;

        material = cursor.getString(0);
        qno = cursor.getString(1);
        seq = cursor.getString(2);
        ans = cursor.getString(3);
        // Length of the plain answer, taken before encryption. For example, "abc" stores lenf 3.
        int len = ans.length();

        // The encrypted value is Base64 text, so it contains no quote that would end the SQL
        // string.
        query = "UPDATE Answers SET Answer='" + (encryptdecrypt.encryption(ans) +"',lenf= "+len+" where QuestionNo ='"+ qno + "' and Material ='" + material+"' and Sequence='"+seq +"'");
        db.executeQuery(query);

        while (cursor.moveToNext()) {

            material = cursor.getString(0);
            qno = cursor.getString(1);
            seq = cursor.getString(2);
            ans = cursor.getString(3);
             len = ans.length();

            query = "UPDATE Answers SET Answer='" + (encryptdecrypt.encryption(ans)+"',lenf= "+len+" where QuestionNo ='"+ qno + "' and Material ='" + material+"' and Sequence='"+seq +"'");
            db.executeQuery(query);

        }
        cursor.close();
        Toast.makeText( this,"Answers updated !", Toast.LENGTH_LONG).show();
        mytxt.setText("Process Questions");
        mytxt.setBackgroundColor(Color.YELLOW);

        ////////////////////////////Process Questions///////////////////
        Cursor crs = db.getImages("SELECT * from Questions");
        crs.moveToFirst() ;
        // Questions columns 3, 8 and 5 hold the material, question number and question text.
        material = crs.getString(3);
       qno = crs.getString(8);
        String q =crs.getString(5);
        q = encryptdecrypt.encryption(q);
        query = "UPDATE Questions SET Question='" + (q +"' where QuestionNo ='"+ qno + "' and Material ='" + material+"'");
        db.executeQuery(query);


        while (crs.moveToNext()) {
            material = crs.getString(3);
            qno = crs.getString(8);
            query = "UPDATE Questions SET Question='" + (encryptdecrypt.encryption(crs.getString(5)) +"' where QuestionNo ='"+ qno + "' and Material ='" + material+"'");
            db.executeQuery(query);

        }
        crs.close();
        Toast.makeText( this,"Questions updated !", Toast.LENGTH_LONG).show();
        mytxt.setText("Process curBooks");
        mytxt.setBackgroundColor(Color.BLUE);


        Cursor c = db.getImages("SELECT * from curBooks");
        c.moveToFirst() ;
        // curBooks columns 1, 2 and 3 hold the link, BookId and ClassId. Column 1 is the one
        // currculmsTable decrypts.
        String link = c.getString(1);
        String BookId = c.getString(2);
        String ClassId = c.getString(3);
        link = encryptdecrypt.encryption(link);
        db.executeQuery("UPDATE curBooks SET link='" + (link +"' where BookId ='"+ BookId + "' and ClassID ='" + ClassId +"'"));

        while (c.moveToNext()) {

            link = c.getString(1);
             BookId = c.getString(2);
             ClassId = c.getString(3);
            query = "UPDATE curBooks SET link='" + (encryptdecrypt.encryption(link) +"' where BookId ='"+ BookId + "' and ClassID ='" + ClassId +"'");
            db.executeQuery(query);

        }
        c.close();
        // The database is closed only after all three tables are done.
        db.close();
        Toast.makeText( this,"curBooks updated !", Toast.LENGTH_LONG).show();
        mytxt.setText("FINISH");
        mytxt.setBackgroundColor(Color.GREEN);

    }
}
