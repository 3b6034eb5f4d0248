/*
 * Lists the books for the class in Global.ClassNo as a right-to-left list, lets the user download
 * each book as a PDF into the pictures folder on external storage, and opens downloaded books.
 * Every time the activity starts, onStart reloads arraycurroclums from the curBooks table,
 * decrypting the second column, and gives the list to CustomAdapter1. A download button first
 * stores its row in bookind and the full address in file_url, then calls downloadIfConnected to
 * start a DownloadFileFromURL task. The task reads both fields, so they must be set before it
 * starts. It shows the progress dialog built in onCreateDialog, holds the whole file in memory,
 * writes it under the book name plus class number, and opens it through runPdf.
 */
package com.torrinix.alawaelPro;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class currculmsTable extends AppCompatActivity {

    ArrayList<String> theList = new ArrayList<String>();
    /**
     * Rows for the current class. onStart rebuilds it; the adapter and the download task read it
     * by position.
     */
    ArrayList<arrayCurroclums> arraycurroclums = new ArrayList<>();
    DatabaseAccess databaseAccess;
    ListView mylist1;
    CustomAdapter1 customAdapter;
    Button  classbtn;
    TextView lblcurr;
    /**
     * Position in arraycurroclums of the book being downloaded. The button click sets it, and the
     * background and progress callbacks of the task read it.
     */
    int bookind = 0;
    int errmsg = 0;
    /**
     * Id given to showDialog and dismissDialog. onCreateDialog builds the same progress dialog
     * whatever id it receives.
     */
    public static final int progress_bar_type = 0;
    /**
     * Full download address, set on each click and passed to execute. Because it is static, every
     * instance of this activity shares it.
     */
    private static String file_url = "";
    DownloadFileFromURL dlf;
    /**
     * Built in onCreateDialog and written to by the task's progress callback.
     */
    private ProgressDialog pDialog; // Progress Dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currculms_table);
        customAdapter = new CustomAdapter1();
        mylist1 = findViewById(R.id.myListx);
        mylist1.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        classbtn = findViewById(R.id.classBtn);

        AdView mAdView = findViewById(R.id.MAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // An empty VM policy clears StrictMode's VM checks. These include the file Uri exposure
        // check that the Uri.fromFile intent in runPdf would trip on newer Android versions.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        lblcurr = findViewById(R.id.lblcurr);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf");

        lblcurr.setTypeface(typeface);
        classbtn.setTypeface(typeface);

        // Half-transparent grey fill inside a red rounded border with radius 10.
        setBackGroundTV(classbtn,Color.argb(128, 128, 128, 128),Color.RED,10);

        classbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(currculmsTable.this, classes.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared first because onStart runs again each time the activity comes back to the front.
        // Without this, every row would be added again.
        arraycurroclums.clear();
        databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        // Rows come ordered by bookid, so list positions follow that order.
        String sql = "select * from curBooks where classId=" + Global.ClassNo +" order by bookid";
        databaseAccess.open();
        Cursor cursor = databaseAccess.getAllData(sql);
        // The first row is read here after moveToFirst, and the loop below reads the rest with
        // moveToNext. On an empty result the getString calls throw, the catch logs it, and the
        // list stays empty.
        cursor.moveToFirst();

        try {
            // Column 1 is decrypted before it is stored. A row that fails to read or decode is
            // logged and skipped, and the remaining rows still load.
            arraycurroclums.add(new arrayCurroclums(cursor.getString(0),
                 encryptdecrypt.decryption(cursor.getString(1)),cursor.getInt(2) ,cursor.getInt(3),cursor.getString(4)
                    ,cursor.getFloat(5)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        while (cursor.moveToNext()) {
            try {
                arraycurroclums.add(new arrayCurroclums(cursor.getString(0),
                        encryptdecrypt.decryption(cursor.getString(1)),cursor.getInt(2) ,cursor.getInt(3),cursor.getString(4)
                        ,cursor.getFloat(5)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        databaseAccess.close();

        // The adapter is set again after the reload so the list draws the fresh rows.
        mylist1.setAdapter(customAdapter);
        // Header text joins a fixed label with the class name looked up by class number.
        lblcurr.setText("منهج الصف " + Global.ClassName.get(Global.ClassNo));

    }

    /**
     * Only getCount and getView carry data. getItem returns null and getItemId returns 0 for every
     * position.
     */
    class CustomAdapter1 extends BaseAdapter {

        @Override
        public int getCount() {
            return arraycurroclums.size();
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call instead of reusing view, so each row gets its
            // own listeners bound to its own position.
            view = getLayoutInflater().inflate(R.layout.activity_infcurrucloms, null);
            final Button button = view.findViewById(R.id.materialBtn);

            TextView textformatList = view.findViewById(R.id.materialNamex);
            AssetManager am = currculmsTable.this.getAssets();
            Typeface typeface = Typeface.createFromAsset(am,"fonts/tradbdo.ttf");
            textformatList.setTypeface(typeface);

            textformatList.setText(arraycurroclums.get(position).BookName);
            // A book counts as downloaded when pictures/<BookName><ClassNo>.pdf exists. The
            // download task writes to the same name.
            File sdCard = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/pictures/" + arraycurroclums.get(position).BookName+Global.ClassNo+".pdf");
            // A downloaded row gets an empty label and no click listener on its button.
            if (sdCard.exists()) {
                button.setText("");
            } else {
                button.setBackground(ContextCompat.getDrawable(currculmsTable.this, R.drawable.download));
                // The literal " MB" is a suffix. For example, 12.5 prints as "12.5 MB", 3.456 as
                // "3.46 MB" and 3.0 as "3 MB".
                DecimalFormat df = new DecimalFormat("##.## MB");
                button.setText(df.format(arraycurroclums.get(position).BookLen));

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the position and the address must be stored before
                        // downloadIfConnected runs, because it starts the task that reads them.
                        bookind = position;
                        String link = arraycurroclums.get(position).Link;
                            file_url = System.getProperty("alawael.booksUrl", "https://books.example/android_1/") + link;

                        downloadIfConnected(currculmsTable.this);

                    }
                });
            }

            textformatList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is checked again at tap time, so a book downloaded after the row
                    // was drawn still opens without rebuilding the list.
                    File sdCard = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/pictures/" + arraycurroclums.get(position).BookName+Global.ClassNo+".pdf");
                    if (sdCard.exists()) {
                        runPdf(sdCard);
                    } else {
                        CustomToast(currculmsTable.this, " يجب تحميل الكتاب اولا ! ",Color.BLACK,Color.WHITE);
                    }
                }
            });

            return view;
        }
    }

    /**
     * Sends the file to any installed PDF viewer. If no viewer handles the intent, the exception
     * is caught and nothing happens.
     */
    private void runPdf(File pdf) {
        Uri path = Uri.fromFile(pdf);
        Intent objIntent = new Intent(Intent.ACTION_VIEW);
        objIntent.setDataAndType(path, "application/pdf");
        objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(objIntent);

        } catch (ActivityNotFoundException e) {
        }
    }
    /**
     * Shows a short, centred toast with the app font, the given text colour, and a rounded
     * background in BackGrdnd with a blue border.
     */
    void CustomToast(Context context, String message,Integer BackGrdnd, Integer txtColor)
    {

        Toast toast = Toast.makeText(this,message, Toast.LENGTH_SHORT);
        final View view =toast.getView();

        // Clears the toast's own background so that only the rounded background set on the text
        // shows.
        view.getBackground().setColorFilter(Color.alpha(0), PorterDuff.Mode.CLEAR);

        TextView text = view.findViewById(android.R.id.message);
        setBackGroundTV(text,BackGrdnd,Color.BLUE,10);

        AssetManager am = this.getAssets();
        Typeface typeface = Typeface.createFromAsset(am,"fonts/tradbdo.ttf");
        text.setTypeface(typeface);

        text.setTextColor(txtColor);
        // Text size comes from a dimension resource in pixels, so it scales with the screen.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._20sdp));
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();

    }

    /**
     * Builds a two-layer rounded background. In its default nesting mode, LayerDrawable insets
     * each layer by the padding of the layers below it. The fill therefore sits 3 px inside the
     * border shape, leaving a 3 px ring in borderColor, and the text is padded by 3 + 10 = 13 px
     * on each side.
     */
    public void setBackGroundTV(@NonNull TextView textView,int innerColor,int borderColor, float radius)
    {
        // Eight values: an x and a y radius for each of the four corners. With a null inset
        // rectangle the shape is solid, so innerRadii does not change the drawing.
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        float[] innerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};

        final ShapeDrawable borderDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, null, innerRadii));
        borderDrawable.getPaint().setColor(borderColor);
        borderDrawable.getPaint().setStyle(Paint.Style.FILL);

        // padding for border
        borderDrawable.setPadding(3, 3, 3, 3);

        final ShapeDrawable backgroundDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, null, innerRadii));
        backgroundDrawable.getPaint().setColor(innerColor);
        backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
        backgroundDrawable.getPaint().setAntiAlias(true);

        Drawable[] layerList = new Drawable[2];
        layerList[0] = borderDrawable;
        layerList[1] = backgroundDrawable;
        backgroundDrawable.setPadding(10, 10, 10, 10);
        // set drawable
        LayerDrawable layerDrawable = new LayerDrawable(layerList);
        textView.setBackground(layerDrawable);
    }

    // check if file exist in sd card:
    private boolean fileExist(String fn) {

        String path = Environment.getExternalStorageDirectory().getPath() + "/pictures/" + fn;
        File f = new File(path);
        if (f.exists()) {
            return true;
        }

        return false;

    }

    /**
     * True only in the mounted state; read-only or removed storage gives false.
     */
    public static boolean isSDCARDAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Looks only at the mobile and Wi-Fi entries, so other network types count as no connection.
     * If neither is connected, it shows a toast and returns false. Otherwise it starts a download
     * of file_url and returns true.
     */
    public boolean downloadIfConnected(Context ct) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobileNwInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mWifiNwInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // A device without a mobile radio (or without Wi-Fi) has no info for that type.
        if ((mMobileNwInfo == null || !mMobileNwInfo.getState().equals(NetworkInfo.State.CONNECTED))
                && (mWifiNwInfo == null || !mWifiNwInfo.getState().equals(NetworkInfo.State.CONNECTED))) {
            CustomToast(this,"   لا بوجد إرتباط بالانترنت !   ",Color.RED,Color.WHITE);
            return false;
        }
        // A new task is needed each time because an AsyncTask runs only once. dlf keeps the latest
        // task so the Cancel button can stop it.
        dlf = new DownloadFileFromURL();
        dlf.execute(file_url);
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds a horizontal dialog running from 0 to 100 that the back key cannot close, so the
        // Cancel button is the only way out.
        pDialog = new ProgressDialog(this);
        pDialog.setIndeterminate(false);
        pDialog.setMax(100);
        pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pDialog.setCancelable(false);
        pDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel(true) interrupts the worker and makes isCancelled true, which ends the
                // read loop. A cancelled task gets onCancelled instead of onPostExecute, so the
                // dialog is dismissed here.
                dlf.cancel(true);
                pDialog.dismiss();
            }
        });
        pDialog.show();
        return pDialog;
    }

    /**
     * Runs the download off the UI thread, reports whole-number percentages through
     * publishProgress, then saves and opens the file.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> implements com.torrinix.alawaelPro.DownloadFileFromURL {


        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);

        }

        /**
         * Downloading file in background thread
         */

        @Override
        protected String doInBackground(String... f_url) {
            try {
                URL url = new URL(f_url[0]);

                URLConnection conection = url.openConnection();
                try {
                    conection.connect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the server sends no length this is -1, and the percentages come out negative.
                // If it is 0, the long division in the loop throws.
                int lenghtOfFile = conection.getContentLength();
                // The data is read from a second stream opened by url.openStream, not from the
                // connection above, with an 8 KB buffer.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                isSDCARDAvailable();
                // When write permission is missing, a request is started, but only if no rationale
                // is due. The download does not wait for the answer, so the write below can still
                // end in the FileNotFoundException branch.
                if (ContextCompat.checkSelfPermission(currculmsTable.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        !=PackageManager.PERMISSION_GRANTED){
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(currculmsTable.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        ActivityCompat.requestPermissions(currculmsTable.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1024);

                    }
                }

                // The whole file is kept in memory until the read finishes, so a cancelled or
                // failed read leaves no partial PDF on disk.
                ByteArrayOutputStream bo = new ByteArrayOutputStream();

                byte data[] = new byte[1024];
                long total = 0;
                int caunt;

                // Cancel in the dialog ends the reading.
                while (!isCancelled() && (caunt = input.read(data)) != -1) {
                    total += caunt;
                    // Example: for a 524288-byte file, after 262144 bytes the value is 262144 *
                    // 100 / 524288 = 50.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    bo.write(data, 0, caunt);
                }
                input.close();
                // A cancelled download is neither saved nor opened.
                if (isCancelled()) return null;

                // The name comes from the row stored in bookind when the button was tapped.
                String pdfFile = "/"+arraycurroclums.get(bookind).BookName+Global.ClassNo+".pdf";
                File picturesDir = new File(Environment.getExternalStorageDirectory().toString() + "/pictures");

                File bookFile = new File(picturesDir, pdfFile);
                // Any older copy is removed before the new bytes are written.
                if (bookFile.exists()) {
                    bookFile.delete();
                }

                try (FileOutputStream streams = new FileOutputStream(bookFile)) {
                    streams.write(bo.toByteArray());
                } catch (FileNotFoundException e) {
                    // The file could not be made (no folder, no permission yet): nothing to open.
                    e.printStackTrace();
                    return null;
                }

                // Same path as bookFile, built again from a string.
                File sdCard = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/pictures/" + pdfFile);

                runPdf(sdCard);



            } catch (Exception e) {
            }
            // Any other failure, such as a bad address, a read error or a zero length, ends in the
            // empty catch above. The task then returns null and onPostExecute closes the dialog.
            return null;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread. progress[0] is the integer text built in doInBackground, so
            // parseInt receives digits with an optional minus sign.
            pDialog.setMessage("تحمبل كتاب "+ arraycurroclums.get(bookind).BookName);
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * Dismiss the progress dialog **
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            dismissDialog(progress_bar_type);
        }
    }


    /**
     * Back closes only this activity and returns to whatever is under it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
