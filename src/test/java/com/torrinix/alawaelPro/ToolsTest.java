/*
 * Runs the two database tools from the start screen and checks every row they change. column()
 * snapshots one column of a table in a fixed order with a single group_concat query, so before and
 * after arrays line up by index. assertEncryptedOnceMore then needs each value to be changed and
 * to decrypt back to its old one.
 */
package com.torrinix.alawaelPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ToolsTest extends AppTestBase {

    /** One column of every row of a table, in a fixed order, joined with '|'. */
    static String[] column(String column, String table, String order) {
        // The ORDER BY inside the subquery fixes the order in which group_concat joins the values.
        return queryOne("SELECT group_concat(v, '|') FROM (SELECT " + column + " AS v FROM " + table
                + " ORDER BY " + order + ")").split("\\|");
    }

    static void assertEncryptedOnceMore(String[] before, String[] after) {
        assertEquals(before.length, after.length);
        for (int i = 0; i < before.length; i++) {
            assertNotEquals(before[i], after[i]);
            assertEquals(before[i], encryptdecrypt.decryption(after[i]));
        }
    }

    @Test
    public void encryptionToolEncryptsEveryValueOnceMore() {
        MainActivity main = start();
        String[] answers = column("Answer", "Answers", "Material, QuestionNo, Sequence");
        String[] lengths = column("length(Answer)", "Answers", "Material, QuestionNo, Sequence");
        String[] questions = column("Question", "Questions", "Material, QuestionNo");
        String[] links = column("link", "CurBooks", "BookId");
        tap(main, "التشفير");
        encryptdb tool = next(main, encryptdb.class);

        TextView status = tool.findViewById(R.id.txtxxx);
        ((ViewGroup) status.getParent()).getChildAt(1).performClick();

        assertEquals("FINISH", status.getText().toString());
        assertEquals("curBooks updated !", ShadowToast.getTextOfLatestToast());
        assertEncryptedOnceMore(answers, column("Answer", "Answers", "Material, QuestionNo, Sequence"));
        assertEncryptedOnceMore(questions, column("Question", "Questions", "Material, QuestionNo"));
        assertEncryptedOnceMore(links, column("link", "CurBooks", "BookId"));
        // Afterwards, lenf equals each answer's length before encryption.
        assertEquals(String.join("|", lengths),
                String.join("|", column("lenf", "Answers", "Material, QuestionNo, Sequence")));
    }

    @Test
    public void lidingRewritesEveryAnswerLength() {
        // Each question rewrites every answer once more: three questions keep the run short.
        given("DELETE FROM Questions WHERE ID > 3");
        MainActivity main = start();
        // No lenf matches its answer's length beforehand, and after liding every one does.
        assertEquals("0", queryOne("SELECT count(*) FROM Answers WHERE lenf = length(Answer)"));
        main.findViewById(R.id.liding).performClick();

        assertEquals("0", queryOne("SELECT count(*) FROM Answers WHERE lenf <> length(Answer)"));
        assertEquals("Answers updated !", ShadowToast.getTextOfLatestToast());
    }
}
