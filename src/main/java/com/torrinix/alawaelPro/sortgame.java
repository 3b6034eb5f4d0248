/*
 * Runs a 4 x 4 sliding-tile puzzle on a random picture from the pictures table. onCreate cuts the
 * decoded image into sixteen tiles, blackens the bottom-right one as the gap, and lays out one
 * button per tile in solved order. The first tap shuffles the board through setRandMatrix. Every
 * later tap goes to movesq, which slides the tapped tile into the gap when the two are neighbours,
 * and then to checkCorrection, which praises a board that is nearly or fully in place. The board
 * state lives in intbz, which holds the label of the tile now at each cell, and in empSq, the
 * gap's position.
 */
package com.torrinix.alawaelPro;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.Image;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class sortgame extends AppCompatActivity {
    TableLayout tlbz;
    TableRow[] trbz = new TableRow[4];
    /**
     * Buttons indexed by board position [row][column]; only their backgrounds change, and the
     * buttons themselves stay in place.
     */
    Button[][] Btnpzl = new Button[4][4];
    ImageView[][] imgbz = new ImageView[4][4];
    /**
     * Tile images indexed by each tile's home position; [3][3] is the black gap image.
     */
    Bitmap[][] bitmabbz = new Bitmap[4][4];
    /**
     * Label of the tile currently at each position, as row then column digits; for example, 21 is
     * the tile whose home is row 2, column 1.
     */
    String[][] intbz = new String[4][4];
    /**
     * Scratch permutation of the 16 labels, used only while shuffling; 99 marks a slot not yet
     * filled.
     */
    String[] strbz = new String[16] ;
    String sqlString;
    /**
     * 0 until the first tap, which then shuffles the board instead of moving a tile.
     */
    int startx = 0;
    /**
     * The gap's board position as a row-then-column string.
     */
    String empSq = "";
    /**
     * Number of cells that did not match their home label at the last checkCorrection.
     */
    int erro = 0;

    Image dbImage;
    int imgWid = 0;
    int imgHit = 0;
    /**
     * Tile size in pixels. Integer division drops the remainder, so a 1001-pixel-wide picture
     * gives 250-pixel tiles and its last pixel column is never shown.
     */
    int imgW4 = 0;
    int imgH4 = 0;

    DatabaseAccess databaseAccess;
    Typeface typeface;
    Animation animBlink,animSlideUp,animSlideDown;
    Animation animFadeIn,animSequential,animTogether;
    Animation animBounce,animFadeOut;
    Animation animMoveR;
    Animation animMoveL;
    Animation animMoveU;
    Animation animMoveD;
    Animation animZoomIn,animRotate,animZoomOut;
    Animation animCrossFadeIn, animCrossFadeOut;

    LinearLayout sortgam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sortgame);
        tlbz = findViewById(R.id.TL);
        sortgam = findViewById(R.id.sortGam);

        AdView mAdview = findViewById(R.id.MAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);

        sortgam.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        typeface = Typeface.createFromAsset(getAssets(),"fonts/tradbdo.ttf");

        animMoveR = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.mover);
        animMoveL = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.movel);
        animMoveU = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.moveu);
        animMoveD = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.moved);

        databaseAccess = DatabaseAccess.getInstance(getApplicationContext());
        databaseAccess.open();
        // Picks one random row; its picture column is read as a blob and decoded with
        // BitmapFactory.
        sqlString = "select picture from pictures  ORDER BY random() LIMIT 1";
        Cursor result = databaseAccess.getImages(sqlString);
        result.moveToFirst();

        byte[] image = result.getBlob(0);
        // The cursor and database are closed before decoding, since the byte array already holds
        // the image data.
        result.close();
        databaseAccess.close();
        Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
        imgWid = bmp.getWidth();
        imgHit = bmp.getHeight();

        imgW4 = imgWid / 4;
        imgH4 = imgHit / 4;
        for (int l = 0; l < 4; l++) {
            trbz[l] = new TableRow(this);
            // Each row is _90sdp tall and holds four _75sdp square buttons with 1 px margins.
            trbz[l].setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen._90sdp)));
            trbz[l].setGravity(Gravity.CENTER);
            tlbz.addView(trbz[l]);

            for (int m = 0; m < 4; m++) {
                // The bottom-right tile is blacked out and acts as the empty square
                if (l == 3 && m == 3) {
                    bitmabbz[l][m] = Bitmap.createBitmap(bmp, imgW4 * m, imgH4 * l, imgW4, imgH4);
                    bitmabbz[l][m].eraseColor(Color.BLACK);
                } else {
                    bitmabbz[l][m] = Bitmap.createBitmap(bmp, imgW4 * m, imgH4 * l, imgW4, imgH4);
                }

                Btnpzl[l][m] = new Button(this);
                TableRow.LayoutParams pPzl = new TableRow.LayoutParams((int) getResources().getDimension(R.dimen._75sdp), (int) getResources().getDimension(R.dimen._75sdp));
                pPzl.setMargins(1, 1, 1, 1);
                Btnpzl[l][m].setLayoutParams(pPzl);

                // Before the first tap, the board shows the picture in solved order with the black
                // gap at the bottom right.
                Btnpzl[l][m].setBackground( new BitmapDrawable(getResources(), bitmabbz[l][m]));
                trbz[l].addView(Btnpzl[l][m]);

                // Copies of the loop indices, so that each listener knows its own board position.
                final int x = l;
                final int y = m;
                Btnpzl[l][m].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (startx == 0) {
                            // The red fill lasts only until setRandMatrix replaces every button
                            // background.
                            Btnpzl[x][y].setBackgroundColor(Color.RED);
                            startx = 1;
                            setRandMatrix();
                        } else {
                            movesq(x, y);
                            checkCorrection();
                        }
                    }
                });
            } // for m
        }//for l
    }//create
    ///////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////
    public void setRandMatrix() {
        for (int n = 0; n < 16; n++) {
            strbz[n] = "99";
        }
        for (int l = 0; l < 4; l++) {
            for (int m = 0; m < 4; m++) {
                boolean xy = false;
                while (xy == false) {
                    // Rejection sampling: a random index is retried until it lands on a free slot,
                    // so the 16 labels fill the slots in random order.
                    int y = (int) (Math.random() * 16);
                    if (strbz[y].equals("99")) {
                        strbz[y] = Integer.toString(l) + Integer.toString(m);
                        xy = true;
                    }/////
                }//while
            }/////
        }/////
        // Every slide swaps the gap with a neighbour, so a board can only be solved when the
        // parity of the arrangement equals the parity of the gap's distance from its own corner.
        // Otherwise two tiles that are not the gap change places.
        int inv = 0, gap = 0;
        for (int a = 0; a < 16; a++) {
            if (strbz[a].equals("33")) gap = a;
            // Comparing two-digit labels as strings matches row-major order, so this counts the
            // inversions over all 16 labels, the gap included.
            for (int b = a + 1; b < 16; b++) if (strbz[a].compareTo(strbz[b]) > 0) inv++;
        }
        // gap / 4 and gap % 4 are the row and column the gap will take. Example: gap index 5 (row
        // 1, column 1) with 7 inversions gives 7 + 1 + 1 = 9, which is odd, so a swap is made.
        if ((inv + gap / 4 + gap % 4) % 2 != 0) {
            // Swaps slots 0 and 1, or slots 2 and 3 when the gap is in slot 0 or 1; the gap never
            // moves, and swapping two neighbouring slots changes the inversion count by exactly
            // one.
            int a = gap < 2 ? 2 : 0;
            String t = strbz[a]; strbz[a] = strbz[a + 1]; strbz[a + 1] = t;
        }
        int z = 0;
        for (int l = 0; l < 4; l++) {
            for (int m = 0; m < 4; m++) {
                // Slots map to the board in row-major order: slot z goes to row z / 4, column z %
                // 4.
                int xl = Integer.parseInt(strbz[z].substring(0, 1));
                int xm = Integer.parseInt(strbz[z].substring(1, 2));
                if (xm == 3 && xl == 3) {
                    empSq = Integer.toString(l) + Integer.toString(m);
                }
                Btnpzl[l][m].setBackground( new BitmapDrawable(getResources(), bitmabbz[xl][xm]));
                intbz[l][m] = Integer.toString(xl) + Integer.toString(xm);
                z += 1;
            }//m
        }//l
    }///SetRndMat
    //////////////////////////////////////////////////////////
    public void movesq(int xx, int yy) {
        int sqEmpt1 = Integer.parseInt(empSq.substring(0, 1));
        int sqEmpt2 = Integer.parseInt(empSq.substring(1, 2));

        int gapl = xx - sqEmpt1;
        int gapm = yy - sqEmpt2;
        // Only a tile directly above, below, left or right of the gap moves. For example, with the
        // gap at 21, a tap on (1,1) gives gapl = -1 and gapm = 0. Taps anywhere else, including on
        // the gap, change nothing.
        if ((Math.abs(gapl) == 1 && Math.abs(gapm) == 0) || (Math.abs(gapl) == 0 && Math.abs(gapm) == 1)) {
            int xl = Integer.parseInt(intbz[xx][yy].substring(0, 1));
            int xm = Integer.parseInt(intbz[xx][yy].substring(1, 2));
            intbz[xx][yy] = Integer.toString(sqEmpt1) + Integer.toString(sqEmpt2);
            intbz[sqEmpt1][sqEmpt2] = Integer.toString(xl) + Integer.toString(xm);
            // The old gap position now shows the moved tile, and the tapped position shows the
            // black gap image.
            Btnpzl[sqEmpt1][sqEmpt2].setBackground( new BitmapDrawable(getResources(), bitmabbz[xl][xm]));
            Btnpzl[xx][yy].setBackground( new BitmapDrawable(getResources(), bitmabbz[3][3]));
            empSq = Integer.toString(xx) + Integer.toString(yy);
        }
    }//movesq
    public void makeAnim(int direction, int xl, int xm) {
        // Each call posts a Runnable that starts a move animation on one button after 200 ms:
        // direction 1 is down, 2 up, 3 right and 4 left, and any other value does nothing.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (direction == 1) {
                    Btnpzl[xl][xm].startAnimation(animMoveD);
                }
                if (direction == 2) {
                    Btnpzl[xl][xm].startAnimation(animMoveU);
                }
                if (direction == 3) {
                    Btnpzl[xl][xm].startAnimation(animMoveR);
                }
                if (direction == 4) {
                    Btnpzl[xl][xm].startAnimation(animMoveL);
                }
            }
        }, 200);
    }
    //////////////////////////////////////////////////////////
    public void checkCorrection() {
        // Counts the cells whose label differs from their own row-and-column label.
        erro = 0;
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                String combo = Integer.toString(x) + Integer.toString(y);
                if (!intbz[x][y].equals(combo)) {
                    erro = erro + 1;
                }
            }
        }
        // Fewer than two mismatched cells count as solved and show the praise toast; the check
        // runs after every tap, including taps that move nothing.
        if (erro < 2) {
            CustomToast(this,"     أحسنت     ", Color.WHITE,Color.BLUE);
        }
    }
    void CustomToast(Context context, String message,Integer backColor, Integer textColor)
    {

        // Builds a short toast with the default view, then restyles its message TextView with the
        // custom font, the given text colour, a rounded background and a text size of _30sdp in
        // pixels, and centres it on screen.
        Toast toast = Toast.makeText(sortgame.this, message, Toast.LENGTH_SHORT);
        View toastView = toast.getView();
        toastView.getBackground().setColorFilter(Color.alpha(0), PorterDuff.Mode.LIGHTEN);
        TextView toastMessage = toastView.findViewById(android.R.id.message);
        // backColor fills the label, framed by a blue rim.
        setBackGroundTV(toastMessage,backColor,Color.BLUE,10);
        toastMessage.setTypeface(typeface);
        toastMessage.setTextColor(textColor);
        toastMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._30sdp));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    ///////////////////////////////////////////////////////
    public void setBackGroundTV( TextView textView ,int colorBg, int colorFd, float radius)
    {
        // Uses the same layering as the report screen's setBackGroundTV but with 10 px of
        // background padding, so the text sits 3 + 10 = 13 px in from each edge.
        float[] outerR = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
        float[] innerRadius = new float[] { radius, radius, radius, radius,radius, radius, radius, radius };
        ShapeDrawable border = new ShapeDrawable(new RoundRectShape(outerR, null, innerRadius));
        border.getPaint().setColor(colorFd);
        border .getPaint().setStyle(Paint.Style.FILL);
        border.setPadding(3, 3, 3, 3);
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(outerR, null, innerRadius));
        background.getPaint().setColor(colorBg);
        background.getPaint().setStyle(Paint.Style.FILL);
        background.getPaint().setAntiAlias(true);
        Drawable[] drawables = { border, background };
        background.setPadding(10, 10, 10, 10);
        textView.setBackground( new LayerDrawable(drawables));
    }
}//class
