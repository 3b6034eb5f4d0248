/*
 * Checks the wrong-answers report and the certificate of marks that follow self-test exercises.
 * Exercises are made with SelfTestTest.answerAll, whose string names the materials to answer
 * wrongly. The report page is read back as the HTML last loaded into its web view, and the
 * certificate is read from its table rows. Both screens step between exercises with next and
 * previous buttons that stay put at the ends.
 */
package com.torrinix.alawaelPro;

import static com.torrinix.alawaelPro.SelfTestTest.answerAll;
import static com.torrinix.alawaelPro.SelfTestTest.openSelfTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ReportTest extends AppTestBase {

    /**
     * Name divs of the maths and English materials, used to tell which materials a report page
     * lists.
     */
    static final String MATHS = "<div class=bordered>الرياضيات</div>", ENGLISH = "<div class=bordered>اللغة الإنجليزية</div>";

    List<String[]> second;

    /**
     * Exercise 1 with every maths and English question answered wrongly, exercise 2 with the two
     * English ones left; returns the report that the second opens.
     */
    private reportz twoExercises() {
        MainActivity main = start();
        // answerAll matches each question's materialNo with contains, so "24" answers materials 2
        // and 4 wrongly.
        answerAll(openSelfTest(main), "24");
        testSlef t = openSelfTest(main);
        second = answerAll(t, "4");
        assertEquals(2, second.size());
        return next(t, reportz.class);
    }

    private static String page(reportz r) {
        // Robolectric keeps the last loadDataWithBaseURL call of the web view; its data is the
        // page.
        return shadowOf(r.webview).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void reportShowsTheWrongAnswersOfEachExercise() {
        reportz r = twoExercises();

        assertEquals("تمرين رقم 2", r.lblexcerno.getText().toString());
        String html = page(r);
        assertTrue(html.contains(ENGLISH) && html.contains("Question ") && !html.contains(MATHS));
        for (String[] w : second) {
            // Each value must appear with a space on both sides, not only inside a longer word.
            assertTrue(html.contains(" " + w[0] + " ") && html.contains(" " + w[1] + " ") && html.contains(" " + w[2] + " "));
        }
        r.btnrepnext.performClick();  // no exercise after the last one
        assertEquals("تمرين رقم 2", r.lblexcerno.getText().toString());

        r.btnrepprev.performClick();
        assertEquals("تمرين رقم 1", r.lblexcerno.getText().toString());
        // Exercise 1 lists both materials but not the second exercise's questions, so each page
        // holds one exercise.
        assertTrue(page(r).contains(MATHS) && page(r).contains(ENGLISH) && !page(r).contains(second.get(0)[0]));
        r.btnrepnext.performClick();
        assertEquals("تمرين رقم 2", r.lblexcerno.getText().toString());
        assertTrue(page(r).contains(ENGLISH) && page(r).contains(second.get(0)[0]));

        r.btncertif.performClick();
        assertEquals(certificate.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportOfAnExerciseWithNoWrongAnswerSaysSoAndCloses() {
        MainActivity main = start();
        testSlef t = openSelfTest(main);
        assertTrue(answerAll(t, "").isEmpty());
        reportz r = next(t, reportz.class);
        assertEquals("لا توجد نتائج !!!", ShadowToast.getTextOfLatestToast());
        assertTrue(r.isFinishing());
    }

    @Test
    public void certificateTakesTwentyPerWrongAnswerFromEachMaterial() {
        MainActivity main = start();
        answerAll(openSelfTest(main), "24");
        answerAll(openSelfTest(main), "");
        testSlef t = openSelfTest(main);
        assertEquals(4, answerAll(t, "3").size());
        reportz r = next(t, reportz.class);
        r.btncertif.performClick();
        certificate c = next(r, certificate.class);

        assertEquals(9, c.mytable.getChildCount());
        // Each material starts at 100 and loses 20 per wrong answer: four in material 3 give 100 -
        // 4*20 = 20, and 8*100 + 20 = 820 out of 900 shows as 91%.
        assertMarks(c, "3", "100,100,20,100,100,100,100,100,100", "820", "91%");
        c.btncerprev.performClick();  // no wrong answer in exercise 2
        assertMarks(c, "2", "100,100,100,100,100,100,100,100,100", "900", "100%");
        c.btncerprev.performClick();
        // Materials 2 and 4 end at 0, and 700 out of 900 is 77.8 but shows as 77%, so the
        // percentage is cut, not rounded.
        assertMarks(c, "1", "100,0,100,0,100,100,100,100,100", "700", "77%");
        c.btncerprev.performClick();  // no exercise before the first one
        assertMarks(c, "1", "100,0,100,0,100,100,100,100,100", "700", "77%");
        c.btncernext.performClick();
        assertMarks(c, "2", "100,100,100,100,100,100,100,100,100", "900", "100%");
        c.btncernext.performClick();
        assertMarks(c, "3", "100,100,20,100,100,100,100,100,100", "820", "91%");
    }

    private static void assertMarks(certificate c, String excerNo, String marks, String total, String percentage) {
        assertEquals("تمرين رقم " + excerNo, c.lblexcercerno.getText().toString());
        StringBuilder shown = new StringBuilder();
        for (int m = 0; m < 9; m++) {
            TableRow row = (TableRow) c.mytable.getChildAt(m);
            // Row m is material m of Global.materName: column 3 holds the name, column 0 the mark.
            assertEquals(Global.materName.get(m), ((TextView) row.getChildAt(3)).getText().toString());
            shown.append(m == 0 ? "" : ",").append(((TextView) row.getChildAt(0)).getText());
        }
        assertEquals(marks, shown.toString());
        assertEquals(total, c.lbltotal.getText().toString());
        assertEquals(percentage, c.lblpercentage.getText().toString());
    }
}
