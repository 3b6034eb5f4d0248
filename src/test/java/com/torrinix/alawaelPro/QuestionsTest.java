/*
 * Drives the app from the start screen through the material list into AQ and checks the question
 * rows and answer while stepping with next and previous. open() matches the nine list rows against
 * the materials table and clicks one. size() fingerprints an image by its bitmap size and centre
 * pixel, and shown() joins the question rows and the answer into one string, so whole questions
 * compare as text.
 */
package com.torrinix.alawaelPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuestionsTest extends AppTestBase {

    /** Opens the material list from the start screen and taps the material at the given row. */
    static AQ open(int position) {
        MainActivity main = start();
        tap(main, "أسئلة وأجوبة");
        QuestAnsrTable table = next(main, QuestAnsrTable.class);
        ListView list = table.findViewById(R.id.mylistV);
        assertEquals(9, list.getAdapter().getCount());
        Set<String> images = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Row i must show the name of materialNo i+1, so open(1) opens material 2.
            assertEquals(queryOne("select materialName from materials where materialNo=?", "" + (i + 1)),
                    ((TextView) row.findViewById(R.id.materialName)).getText().toString());
            String image = size(row.findViewById(R.id.materialImage));
            // HashSet.add returns false on a repeat, so two material images with the same size and
            // centre colour fail.
            assertTrue(image, image.startsWith("48x48 ") && images.add(image));
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return next(table, AQ.class);
    }

    /** Size and centre colour of the bitmap an image view shows (question images 120x68, answer images 120x40, material images 48x48). */
    static String size(View image) {
        Bitmap b = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        // For a 120x68 bitmap the pixel at (60, 34) is read; toHexString gives its ARGB value,
        // eight digits for an opaque pixel.
        return b.getWidth() + "x" + b.getHeight() + " " + Integer.toHexString(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    /** The question rows (text, or image size) and the answer the screen shows. */
    static String shown(AQ aq) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.TR1, R.id.TR2, R.id.TR3}) {
            ViewGroup row = aq.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) {
                View v = row.getChildAt(i);
                // Children that are not text views are cast to ImageView inside size(); each entry
                // ends with '|'.
                s.append(v instanceof TextView ? ((TextView) v).getText() : size(v)).append('|');
            }
        }
        boolean image = aq.findViewById(R.id.AnsImageViw).getVisibility() == View.VISIBLE;
        // Exactly one answer form is shown: the image is visible only when the text answer is
        // GONE.
        assertEquals(image, aq.findViewById(R.id.txtAnswer).getVisibility() == View.GONE);
        return s + "> " + (image ? size(aq.findViewById(R.id.AnsImageViw)) : text(aq, R.id.txtAnswer));
    }

    @Test
    public void materialListOpensQuestionsAndAnswersWithEquationsAndImageAnswers() {
        AQ aq = open(1);
        assertEquals("الرياضيات", text(aq, R.id.lblMatName));
        List<String> walked = new ArrayList<>();
        // Next on the seventh question must leave it there, as the English test shows at its end,
        // because the loop below expects question 6 after one press of previous.
        for (int i = 1; i <= 7; i++) {
            assertEquals("سؤال رقم: " + i, text(aq, R.id.lblQuestNo));
            walked.add(shown(aq));
            aq.findViewById(R.id.butNext).performClick();
        }
        assertTrue(walked.toString(), walked.contains("ما اسم الشكل الذي له ثلاثة أضلاع؟|> مثلث"));
        assertTrue(walked.toString(), walked.contains("أوجد قيمة س في المعادلة|64x31 ff1e5ac8|> س = 2"));
        assertTrue(walked.toString(), walked.contains(
                "إذا كان العدد الأول|64x31 ff009646|والعدد الثاني|64x31 ffe67800|فما ناتج جمعهما؟|> 64x18 ff008282"));

        // Going back must rebuild each earlier question exactly, images included.
        for (int i = 6; i >= 1; i--) {
            aq.findViewById(R.id.butPrev).performClick();
            assertEquals("سؤال رقم: " + i, text(aq, R.id.lblQuestNo));
            assertEquals(walked.get(i - 1), shown(aq));
        }
    }

    @Test
    public void englishMaterialShowsInEnglishAndNavigationStopsAtBothEnds() {
        AQ aq = open(3);
        assertEquals("English language", text(aq, R.id.lblMatName));
        assertEquals("Next", text(aq, R.id.butNext));
        assertEquals("Previous", text(aq, R.id.butPrev));
        assertEquals("Answer", text(aq, R.id.lblAnsNo));
        String first = shown(aq);
        aq.findViewById(R.id.butPrev).performClick();
        assertEquals("Question No: 1", text(aq, R.id.lblQuestNo));
        assertEquals(first, shown(aq));
        // Nine presses overshoot the seven questions, and the number stops at 7.
        for (int i = 0; i < 9; i++) {
            aq.findViewById(R.id.butNext).performClick();
        }
        assertEquals("Question No: 7", text(aq, R.id.lblQuestNo));
        aq.findViewById(R.id.butPrev).performClick();
        assertEquals("Question No: 6", text(aq, R.id.lblQuestNo));
    }
}
