/*
 * Gives the activities one shared handle on a bundled SQLite database: getInstance creates a
 * single DatabaseAccess whose helper opens the asset database through SQLiteAssetHelper, open sets
 * the writable database and close closes it. Query methods use the db field directly, so open must
 * come first. Every query method stores its latest cursor in the field c, and getImages and
 * getAllData return it already moved to its first row.
 */
package com.torrinix.alawaelPro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseAccess
{

        /**
         * SQLiteAssetHelper subclass for the database file named below, opened at schema version
         * 1.
         */
        public class databaseOpenHelperx extends SQLiteAssetHelper {

            private static final String DATABASE_NAME = "awael12SA.db";

            public databaseOpenHelperx(Context context) {
                super(context, DATABASE_NAME, null , 1);
            }



        }
    private static DatabaseAccess instance;
    private  SQLiteDatabase db;
    private  SQLiteOpenHelper openHelper;


    /**
     * Holds the most recent cursor from any query method and is replaced on each call.
     */
    Cursor c = null;



    private DatabaseAccess(Context context) {
        openHelper = new databaseOpenHelperx(context);
    }


    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static DatabaseAccess getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Joins the decrypted question text of every row with this questionNo; a row whose decryption
     * throws adds the text "null".
     */
    public String getAddress(String ExcerNo) {
        c = db.rawQuery("select question,questionNo from questions where questionNo = ?", new String[]{String.valueOf(ExcerNo)});

          StringBuffer buffer = new StringBuffer();
        while (c.moveToNext()) {

             String temp=null;
            try {
                temp = encryptdecrypt.decryption(c.getString(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            buffer.append("" + temp);


        }
        c.close();
        return buffer.toString();
    }


    /**
     * Always returns null; an SQLException is printed rather than passed to the caller.
     */
    public String executeQuery(String sql) {
        try {
            db.execSQL(sql );

        }catch (SQLException e)
        {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * The cursor comes back on its first row, so callers can read the first row without moving it.
     */
    public Cursor getImages(String query){

        c = db.rawQuery(query, new String[]{});
        if (c != null) {

            c.moveToFirst();

        }
        return c;
    }


    public void open()
    {
        this.db = openHelper.getWritableDatabase();
    }



    public void close()
    {
        if(db !=null)
        {
            this.db.close();
        }

    }


    public Cursor getAllData(String query){

        c = db.rawQuery(query, new String[]{});
        if (c != null) {

            c.moveToFirst();

        }
        return c;
    }

    /**
     * Fetches the writable database again, so this insert does not depend on a prior open call.
     */
    public void addImageFormulas(String key, byte[] bytes) throws SQLiteException {
        this.db = openHelper.getWritableDatabase();
        ContentValues insertValues = new ContentValues();
        insertValues.put("key1", key);
        insertValues.put ("image1", bytes);

        this.db.insert("formulas",  null, insertValues );
    }

}
