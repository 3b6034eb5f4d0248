/*
 * Opens the SQLite database awael12SA.db at version 1 through SQLiteAssetHelper, which copies it
 * from the app's assets on first use.
 */
package com.torrinix.alawaelPro;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class databaseOpenHelper extends SQLiteAssetHelper {

    private static final String DATABASE_NAME = "awael12SA.db";

    public databaseOpenHelper(Context context) {

        super(context, DATABASE_NAME, null, 1);

    }

}
