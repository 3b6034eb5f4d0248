/*
 * Runs a fill-in-the-missing-word quiz. getnext picks a random line read from the alnoor.txt
 * asset, blanks one random word, and builds an answer bar with one slot per letter plus a 16-key
 * letter board that holds the word's letters at random positions among random filler letters.
 * Tapping keys moves letters into the slots in order, keyBindex remembers where each letter came
 * from so the last slot can be tapped to undo, and filling the final slot judges the word, updates
 * the right and wrong counters and shows the Next button. The fields myIndex, ca, ra, wa and
 * lastone carry state between these listeners, and after the tenth question a delayed step shows a
 * symbol summary and resets the counters.
 */
package com.torrinix.alawaelPro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class memoriestab extends AppCompatActivity {
    private TextView mTextMessage;
    Typeface typeface;
    Typeface typefaceArapey;
    Button btnmemnext1;
    TextView txtaya;
    TextView txtcup;
    LinearLayout relativelo0;
    LinearLayout relativelo1;
    LinearLayout relativelo2;
    ConstraintLayout countener;
    Animation animZoomIn, animZoomOut, animZoomEnd;
    Animation animBlink, animFadeIn, animFadeOut;
    Animation animBounce, animRotate, animSlideUp, animSlideDown;
    Animation animCrossFadeIn, animCrossFadeOut, animMove, animSequential, animTogether;
    /**
     * Number of answer slots filled so far, which is also the index of the next slot to fill;
     * getnext resets it to 0.
     */
    int myIndex = 0;
    /**
     * Number of the current question, shown as "ca / 10"; it starts at 1 because onCreate builds
     * the first question, and the tenth judged answer sets it to 0 so the next Next press brings
     * it back to 1.
     */
    int ca = 1;
    /**
     * ra counts right answers and wa counts wrong answers in the current round of ten.
     */
    int ra = 0;
    int wa = 0;
    /**
     * Set to 1 while the round summary replaces the verse text; getnext checks it to restore
     * txtaya and clear txtcup before building the next question.
     */
    int lastone =0;

    TextView lblrightaya;
    TextView lblca;
    TextView lblra;
    TextView lblwa;


    /**
     * Every line of the alnoor.txt asset, one entry per line, filled once by readfile; getnext
     * needs at least one entry to pick from.
     */
    ArrayList<String> arralnoor=new ArrayList<>();
    /**
     * The 16 characters for the key board, where entry i becomes keybtn[i]; "99" marks a position
     * not yet filled while the board is being built.
     */
    ArrayList<String> arralphabitrand=new ArrayList<>();
    /**
     * keyBindex[s] is the keybtn index whose letter now sits in answer slot s, so undoing slot s
     * can hand the letter back to the same key.
     */
    int[] keyBindex = new int[17];
    /**
     * Words of the current line; every word except the first keeps its leading space, so joining
     * the entries restores the line.
     */
    ArrayList<String> arrAya=new ArrayList<>();
    /**
     * Both the filter used by getClearStr and the pool for filler keys; it holds 37 characters,
     * and index 7 is a space.
     */
    String strAlphabit = "ئؤىةإأآ ءابتثجحخدذرزسشصضظطعغفقكلمنوهي";
    TextView[] keybtn = new TextView[16];
    /**
     * Ten entries, so the answer bar has room for words of up to ten letters.
     */
    TextView[] ansbtn = new TextView[10];
    /**
     * Index in arrAya of the blanked word; it is used again to show the correct word after a wrong
     * answer.
     */
    int randWord =0;
    /**
     * The blanked word after trim and getClearStr; its length sets the number of slots and the
     * point at which the answer is judged.
     */
    String searchedWord="";
    BufferedReader reader;
    /**
     * Builds the summary text and is cleared after each display.
     */
    String cup="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before super.onCreate and setContentView add content,
        // so these lines come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memoriestab);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
        typefaceArapey = Typeface.createFromAsset(getAssets(), "fonts/arapey.ttf");
        mTextMessage = findViewById(R.id.message);
        txtaya = findViewById(R.id.txtAya);
        txtcup = findViewById(R.id.txtCup);
        txtcup.setVisibility(View.GONE);
        mTextMessage.setTypeface(typeface);
        txtaya.setTypeface(typeface);
        txtcup.setGravity(Gravity.CENTER);
        lblrightaya  = findViewById(R.id.lblRightAya);
        btnmemnext1  = findViewById(R.id.btnMemNext1);
        lblrightaya.setTypeface(typeface);
        lblca  = findViewById(R.id.lblCA);
        lblra  = findViewById(R.id.lblRW);
        lblwa  = findViewById(R.id.lblWA);
        btnmemnext1.setTypeface(typeface);
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        countener =  findViewById(R.id.NavCont);
        // Child views that inherit their layout direction follow this right-to-left setting.
        countener.setLayoutDirection(ConstraintLayout.LAYOUT_DIRECTION_RTL);
        for (int i=0; i<17;i++){keyBindex[i]=0;}
        relativelo0 = findViewById(R.id.RltLO0);
        relativelo1 = findViewById(R.id.RltLO1);
        relativelo2 = findViewById(R.id.RltLO2);
        // A read failure is only printed, which leaves arralnoor empty or partial before getnext
        // makes its random pick.
        try {readfile();} catch (IOException e) {e.printStackTrace();}
        btnmemnext1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtaya.setText("");
                // The question number advances before the next question is built; after a finished
                // round ca is 0, so this makes it 1 again.
                ca++;
                lblca.setText(ca + " / 10");
                getnext();
            }
        });

        //Zoom Animation
        animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        // These are loaded before getnext because the key listeners use animZoomOut and
        // animZoomIn, and the round-end step uses animZoomEnd.
        animZoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        animZoomEnd = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomend);

        lblca.setText(ca + " / 10");
        getnext();
    }

    public void getnext(){
        // After a round summary, the verse view comes back and the summary is cleared.
        if(lastone ==1){
                txtaya.setVisibility(View.VISIBLE);
                txtcup.setVisibility(View.GONE);
                txtcup.setText("");
                lastone=0;
        }

        // Each question starts with no letters placed, and the old keys are removed from both rows
        // before new ones are added.
        myIndex = 0;
        relativelo1.removeAllViews();
        relativelo2.removeAllViews();
        // Next stays hidden until the word has been judged.
        btnmemnext1.setVisibility(View.GONE);
        lblrightaya.setText("");
        char c = ' ';
        int start = 0;
        String aya = "";
        String ayafinal = "";

        arrAya.clear();
        //اختيار سطر عشوائي
        aya = arralnoor.get((int) (arralnoor.size() * Math.random()));

        //تقسيم الجملة الى كلمت في مصفوفة
        for(int i=0 ; i<aya.length(); i++){
            // Example: "ab cd ef" adds "ab" at i=2 (start becomes 2), then " cd" at i=5 (start
            // becomes 5), and the line after the loop adds " ef".
            if (c == aya.charAt(i)) {
                arrAya.add(aya.substring(start, i) );
                start = i;
            }
        }
        // Adds the last word, so a line with no spaces becomes a single word.
        arrAya.add(aya.substring(start));

        //اختيار كلمة عشوائية وإعادة تجميع الجملة مع لغبويها ، وحذف العنصر المطلوب
        randWord = (int)(arrAya.size() * Math.random());
        for(int i=0; i< arrAya.size();i++){
            if(i==randWord){
                // The marker takes the place of the chosen word and its leading space; words "ab",
                // " cd", " ef" with randWord 1 give "ab - - - -  ef".
                ayafinal += " - - - - ";
            }else{
                ayafinal +=  arrAya.get(i);
            }
        }
        txtaya.setText(ayafinal);
        //إظهار الكلمة المقروءة
        searchedWord = getClearStr(arrAya.get(randWord).trim());


        //انشاء شريط الإجابة
        relativelo0.removeAllViews();
        for(int i=0; i <searchedWord.length(); i++){

            // Each slot starts with an outline at alpha 255, so empty slots are visible.
            ansbtn[i] = new Button(this);
            ansbtn[i].setGravity(Gravity.CENTER);
            setBackGroundBlank(ansbtn[ i ], (int)getResources().getDimension(R.dimen._30sdp), 255);
            relativelo0.addView(ansbtn[i ]);

            int finalI = i;
            ansbtn[i].setOnClickListener(new View.OnClickListener() { //ربط الحدث للنقر على الزر
                public void onClick(View view) {
                    //جعل الزر ٍسارع يظهر في المكان الأصلي عند النقر عليه
                    if(finalI == myIndex-1){
                        keybtn[ keyBindex[finalI] ].setText(ansbtn[finalI].getText());
                        ansbtn[finalI].setText("");

                        setBackGroundBlank(ansbtn[finalI], (int)getResources().getDimension(R.dimen._30sdp), 255);
                        setBackGroundTV(keybtn[keyBindex[finalI]], (int)getResources().getDimension(R.dimen._30sdp));
                        myIndex--;
                    }
                }
            });
        }


        //لا بد من إعادة فراغ للمصفوفة عند تكرار الطلب
        arralphabitrand.clear();
        //تحديد أماكن حروف الكلمة المطلوبة عشوائيا
        for (int i = 0; i < 16; i++) {
            arralphabitrand.add("99");
        }
        // Each letter of the word gets its own free random position, and when k is already taken
        // i-- retries the same letter; a 4-letter word therefore ends up in 4 distinct positions
        // out of 16.
        for (int i = 0; i < searchedWord.length(); i++) {
            int k = (int) (Math.random() * 16);
            if (arralphabitrand.get(k).equals("99")) {
                String achar = "" + searchedWord.charAt(i);
                arralphabitrand.set(k, achar);
            }else{i--;}
        }

        //تحديد باقي الأحرف عشوائيا
        for (int i = 0; i < 16; i++) {
            // j runs from 1 to 36, so filler can be any character of strAlphabit except the first
            // one, including the space at index 7; a random value of 0.5 gives 18+1=19.
            int j = (int) ((Math.random() * 36) + 1);
            if (arralphabitrand.get(i).equals("99")) {
                String achar = "" + strAlphabit.charAt(j);
                arralphabitrand.set(i, achar);
            }
        }

        //انشاء لوحة المفاتيح
        for (int i = 0; i < 16; i++) {
            keybtn[i] = new Button(this);
            keybtn[i].setText(arralphabitrand.get(i));
            setBackGroundTV(keybtn[i], (int)getResources().getDimension(R.dimen._30sdp));
            // Keys 0 to 7 go in the first row and keys 8 to 15 in the second.
            if (i < 8) relativelo1.addView(keybtn[i]);
            else relativelo2.addView(keybtn[i]);

            int finalJ = i;
            keybtn[i].setOnClickListener(new View.OnClickListener() { //ربط الحدث للنقر على الزر
                public void onClick(View view) {
                    //لا يقبل أي إجراء عند الضغط على على مكان فارغ.
                    //لا يقبل إجراء إذا اكتملت الكلمة
                    if(keybtn[finalJ].getText().equals("")) return;
                    if(myIndex == searchedWord.length()) return;

                    // The key shrinks, then after 200 ms grows back with an alpha 0 outline and
                    // empty text, so a used key looks empty.
                    keybtn[finalJ].startAnimation(animZoomOut);
                    final Handler h = new Handler();
                        final Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                keybtn[finalJ].startAnimation(animZoomIn);
                                setBackGroundBlank(keybtn[finalJ], (int)getResources().getDimension(R.dimen._30sdp), 0);
                            }
                        };
                    h.postDelayed(r,200);



                    // The letter moves from the key into slot myIndex and the key is emptied, so
                    // the same key cannot be used twice.
                    ansbtn[myIndex].setText(keybtn[finalJ].getText());
                    keybtn[finalJ].setText("");

                    setBackGroundTV(ansbtn[myIndex], (int)getResources().getDimension(R.dimen._30sdp));
                    // ربط الحروف المطلوبة بترتيبها الصحيح بمكانها بلوحة المفاتيح
                    keyBindex[myIndex] = finalJ;
                    //إضافة مؤشر جديد
                    myIndex++;

                    //اختبار الكلمة بعد اكتمالها
                    if(myIndex==searchedWord.length()){
                        // tempA stays 1 only if every slot holds the letter at the same position
                        // in searchedWord.
                        int tempA = 1;
                        //مقارنة الجواب
                        for(int i=0;i<searchedWord.length();i++){
                            String achar = "" + searchedWord.charAt(i);
                            if (!achar.equals(ansbtn[i].getText())) tempA = 0;
                        }
                        //مقارنة الجواب وإصدار الإمر
                        if (tempA == 1) {
                            // A right answer counts in ra; a wrong one shows the word as it stood
                            // in the line and counts in wa.
                            CustomToast( memoriestab.this , "     أحسنت     ", Color.WHITE, Color.BLACK);
                            ra++;
                        }else {
                            CustomToast( memoriestab.this , "   تذكر الجواب   ", Color.BLACK, Color.WHITE);
                            lblrightaya.setText(arrAya.get(randWord));
                            wa++;
                        }

                        // On the tenth question the summary appears 500 ms later, after the toast.
                        // The counters reset inside r2, so lblra and lblwa below still show this
                        // round's totals.
                        if(ca==10)  {
                            final Handler h2 = new Handler();
                            final Runnable r2 = new Runnable() {
                                @Override
                                public void run() {
                                    // ra from 1 to 9 gives that many copies of the first symbol
                                    // (ra=3 gives three), ra of 10 or more gives the second
                                    // symbol, and ra=0 overrides both with the third.
                                    if(ra < 10) { for(int i =0 ; i<ra; i++){ cup += "\uD83D\uDC4D\uFE0F";}
                                    } else {cup = "\uD83C\uDFC6";}

                                    if(ra == 0) { cup = "\uD83D\uDE21";}

                                    txtaya.setVisibility(View.GONE);
                                    txtcup.setVisibility(View.VISIBLE);
                                    txtcup.setText(cup);
                                    txtcup.startAnimation(animZoomEnd);

                                    // lastone=1 makes the next getnext restore the verse view, and
                                    // ca=0 lets the next Next press set it to 1.
                                    lastone = 1;
                                    ca = 0;
                                    ra = 0;
                                    wa = 0;
                                    cup = "";
                                    // Next only shows once the result is up, so it cannot be
                                    // pressed into a new question that the result then covers.
                                    btnmemnext1.setVisibility(View.VISIBLE);
                                }
                            };
                            h2.postDelayed(r2,500);
                        }
                        else btnmemnext1.setVisibility(View.VISIBLE);
                        // The judged word can no longer be taken back or changed.
                        for(int i =0; i<searchedWord.length();i++){ansbtn[i].setOnClickListener(null);}
                        for(int i =0; i<16;i++){keybtn[i].setOnClickListener(null);}

                    }
                    // The score labels refresh after every accepted key, not only when a word is
                    // judged.
                    lblra.setText(""+ra);
                    lblwa.setText(""+wa);
                }
            });//نهاية حدث النقر على الأيقونة
        } //نهاية إنشاء الجدول
    }//get next

    /**
     * Keeps the characters of txt that appear in strAlphabit, in their order; a word with a
     * trailing mark outside that set loses the mark, and a word with no matching characters
     * becomes "".
     */
    private String getClearStr(String txt){
        String str="";
        for(int i=0; i<txt.length(); i++) {
            String achar = "" + txt.charAt(i);
            if (strAlphabit.contains(achar)) { str+= achar;}
        }
        return(str);
    }

    /**
     * The filled look, used for keys that hold letters and for filled slots: a layoutWH by
     * layoutWH pixel square with a 1sdp margin on each side, the redbut drawable, white text in
     * the Arapey font.
     */
    public void setBackGroundTV(TextView tv, int layoutWH) {
        //للفاصل بين المربعات
        int marginW = (int)getResources().getDimension(R.dimen._1sdp);
        int marginH = (int)getResources().getDimension(R.dimen._1sdp);
        TableRow.LayoutParams layoutParams =
                new TableRow.LayoutParams(layoutWH, layoutWH);
        layoutParams.setMargins(marginW, marginH, marginW, marginH);

        tv.setTypeface(typefaceArapey);
        tv.setLayoutParams(layoutParams);
        tv.setBackground(ContextCompat.getDrawable(this, R.drawable.redbut));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._13ssp));
        tv.setTextColor(Color.WHITE);
    }

    /**
     * The empty look: Color.alpha(0) returns 0, which is a transparent colour, and a rounded
     * rectangle with a 1sdp black stroke at the given alpha; 255 gives the visible outline of an
     * empty slot, and 0 makes a used key look gone.
     */
    public void setBackGroundBlank(TextView tv, int layoutWH, int alpha) {
        //للفاصل بين المربعات
        int marginW = (int)getResources().getDimension(R.dimen._1sdp);
        int marginH = (int)getResources().getDimension(R.dimen._1sdp);
        TableRow.LayoutParams layoutParams =
                new TableRow.LayoutParams(layoutWH, layoutWH);
        layoutParams.setMargins(marginW, marginH, marginW, marginH);
        tv.setTypeface(typeface);
        tv.setLayoutParams(layoutParams);
        tv.setTextColor(Color.alpha(0));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke((int)getResources().getDimension(R.dimen._1sdp), Color.argb(alpha, 0, 0, 0));
        drawable.setCornerRadius(getResources().getDimension(R.dimen._3sdp));
        tv.setBackgroundDrawable(drawable);
    }

    /**
     * Both layers use the same rounded shape with radius cr on all eight values. The border
     * layer's 2 px padding insets the inner layer in LayerDrawable, so strokeColor shows as a 2 px
     * ring around the solidColor fill, and the inner 5 px padding is added to the content padding.
     */
    public void setBackGroundTVx(TextView tv,int solidColor , int strokeColor, float cr) {
        // Set outer corner radius
        float out_rad[] = {cr, cr, cr, cr, cr, cr, cr, cr};
        float inn_rad[] = {cr, cr, cr, cr, cr, cr, cr, cr};
        RoundRectShape rr = new RoundRectShape(out_rad, null, inn_rad);
        ShapeDrawable border= new ShapeDrawable(rr);
        border.getPaint().setColor(strokeColor);// Border color
        border.getPaint().setStyle(Paint.Style.FILL);

        border.setPadding(2, 2, 2, 2);


        RoundRectShape inner_rr = new RoundRectShape(out_rad, null, inn_rad);
        ShapeDrawable inner= new ShapeDrawable(inner_rr);
        inner.getPaint().setColor(solidColor); // Inner color
        inner.getPaint().setStyle(Paint.Style.FILL);
        inner.getPaint().setAntiAlias(true);

        Drawable[] layers = {border,inner };
        inner.setPadding(5, 5, 5, 5);

        LayerDrawable layerDrawable= new LayerDrawable(layers);
        tv.setBackground(layerDrawable);

    }

    /**
     * Appends each line of the asset as one entry, in file order, then closes the reader after the
     * last line.
     */
    private void readfile() throws IOException {
        InputStream in = getAssets().open("alnoor.txt");
        reader = new BufferedReader(new InputStreamReader(in));
        String line = reader.readLine();
        while (line != null) {
            arralnoor.add(line);
            line = reader.readLine();
        }
        reader.close();
    }


    /**
     * sortAya finishes this screen before starting memoriescross, so this screen leaves the back
     * stack; compSpace returns true without doing anything, and any other id returns false.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.sortAya:
                {
                    memoriestab.this.finish();
                    Intent intent = new Intent(memoriestab.this, memoriescross.class);
                    startActivity(intent);
                    break;
                }
                case R.id.compSpace:
                {
                    break; }
                default:
                    return false;
            }
            return true;
        }
    };

    /**
     * Shows msg centred in 20sdp text of colour clr2 on a clr1 fill with a blue ring and a corner
     * radius of 10 px. The toast's own background is cleared with the CLEAR mode, so only that
     * rounded shape shows.
     */
    void CustomToast(Context context, String msg, Integer clr1, Integer clr2) {
        Toast toast = Toast.makeText(this, msg /*message*/, Toast.LENGTH_SHORT);

        View view = toast.getView();
        //To change the Background of Toast
        view.getBackground().setColorFilter(Color.alpha(0), PorterDuff.Mode.CLEAR);
        TextView text = view.findViewById(android.R.id.message);

        setBackGroundTVx(text, clr1, Color.BLUE, 10);
        text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf"));
        text.setTextColor(clr2);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._20sdp));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();//showing the toast
    }

}
