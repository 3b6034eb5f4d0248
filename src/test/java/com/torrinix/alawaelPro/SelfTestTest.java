/*
 * Plays the self-test as a user and checks its counters, answer colours, stored wrong answers, and
 * the dialog shown once every question is read. answerAll reads the current question and its
 * answers from testSlef's fields, taps an answer view, advances the main looper so delayed work
 * runs, and presses next. ReportTest reuses it with openSelfTest to build exercises.
 */
package com.torrinix.alawaelPro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class SelfTestTest extends AppTestBase {

    /** Taps the start screen's self-test button and opens the self-test. */
    static testSlef openSelfTest(MainActivity main) {
        tap(main, "اختبر نفسك");
        return next(main, testSlef.class);
    }

    /**
     * Answers every question as a user, wrongly for the questions of the given materials, checking
     * the counters and the marks on the way; returns question, wrong and right answer of each wrong tap.
     */
    static List<String[]> answerAll(testSlef t, String wrongMaterials) {
        List<String[]> wrongs = new ArrayList<>();
        for (int q = 1; q <= t.totalQus; q++) {
            // The label shows the total, then the position, e.g. "43 / 1" on the first question.
            assertEquals(t.totalQus + " / " + q, t.countLbl.getText().toString());
            boolean tapWrong = wrongMaterials.contains(t.arrQuetionRand.get(t.ind).materialNo);
            int pick = 0, good = 0;
            // good ends on the right answer (answerType "1"), and pick on the last answer whose
            // rightness differs from tapWrong, which is the right one for a right tap. E.g. types
            // 0,1,0 with tapWrong give good 1 and pick 2.
            for (int i = 0; i < t.arrAnswer.size(); i++) {
                boolean right = t.arrAnswer.get(i).answerType.equals("1");
                if (right) good = i;
                if (right != tapWrong) pick = i;
            }
            // Answer views sit at odd child indexes of linearAns, so answer 2 is child 5.
            t.linearAns.getChildAt(2 * pick + 1).performClick();
            // Runs the work the tap posted within 200 ms of looper time before the next button and
            // colours are checked.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(View.VISIBLE, t.nexts.getVisibility());
            assertEquals(tapWrong ? Color.RED : Color.GREEN, ((ColorDrawable) t.XViw[pick].getBackground()).getColor());
            // The right answer turns green whether the tap was right or wrong.
            assertEquals(Color.GREEN, ((ColorDrawable) t.XViw[good].getBackground()).getColor());
            if (tapWrong) {
                wrongs.add(new String[]{t.arrQuetionRand.get(t.ind).question, t.arrAnswer.get(pick).answer, t.arrAnswer.get(good).answer});
            }
            assertEquals("" + wrongs.size(), t.wrongAnsLbl.getText().toString());
            assertEquals("" + (q - wrongs.size()), t.rightAnsLbl.getText().toString());
            t.nexts.performClick();
        }
        // Lets work posted after the last next, such as starting the report, run before the caller
        // checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        return wrongs;
    }

    @Test
    public void selfTestCountsAnswersKeepsTheWrongOnesAndOpensTheReport() {
        MainActivity main = start();
        testSlef t = openSelfTest(main);
        assertEquals("تمرين رقم : 1", t.excernolbl.getText().toString());
        assertEquals(43, t.totalQus);  // five unused questions per material, four of materials 5 and 6

        List<String[]> wrongs = answerAll(t, "2");

        assertEquals(5, wrongs.size());
        // QuestionNo in ErrAns holds the encrypted question text, so lookups encrypt the question
        // first and decrypt the stored answers.
        assertEquals("5", queryOne("select count(*) from ErrAns where ExcerNo=1 and materialNo=2"));
        String[] w = wrongs.get(0);
        assertEquals(w[2], encryptdecrypt.decryption(queryOne("select RightAnswer from ErrAns where QuestionNo=?", encryptdecrypt.encryption(w[0]))));
        assertEquals(w[1], encryptdecrypt.decryption(queryOne("select WrongAnswer from ErrAns where QuestionNo=?", encryptdecrypt.encryption(w[0]))));
        // All 43 shown questions are now marked read; defaultval keeps excerNo 1 while
        // Global.ExcerNo already counts the next exercise.
        assertEquals("0", queryOne("select count(*) from ErrAnsTmp"));
        assertEquals("43", queryOne("select count(*) from questions where status='1'"));
        assertEquals("1", queryOne("select excerNo from defaultval"));
        assertEquals(2, Global.ExcerNo);
        assertEquals(reportz.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withEveryQuestionReadTheDialogIgnoresUpgradesOrResets() {
        MainActivity main = start();
        answerAll(openSelfTest(main), "2");
        // With no unread question left, opening the self-test shows the three-button dialog
        // instead of a question.
        given("update questions set status='1'");

        testSlef t = openSelfTest(main);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(t.isFinishing());

        t = openSelfTest(main);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("جاري الترقية", ShadowToast.getTextOfLatestToast());
        // Neutral gives a toast and the upgrade screen, which is then built from that very intent
        // to check its text and animation loop.
        Intent up = shadowOf(t).getNextStartedActivity();
        assertEquals(upgrade.class.getName(), up.getComponent().getClassName());
        ActivityController<upgrade> screen = Robolectric.buildActivity(upgrade.class, up).setup();
        upgrade u = screen.get();
        assertTrue(u.tv2.getText().toString().startsWith("النسخة الجديدة"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));  // the title's first animation is due after 2.3 s
        assertTrue(u.animMoveD.hasStarted());
        screen.pause().stop().destroy();  // leaving the screen ends its animation loop
        // countX must not move during 3 s of looper time after destroy.
        int ticks = u.countX;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ticks, u.countX);

        t = openSelfTest(main);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(t.isFinishing());
        assertEquals("77", queryOne("select count(*) from questions where status is null"));
        assertEquals("0", queryOne("select count(*) from ErrAns"));
        assertEquals(1, Global.ExcerNo);
        start();  // the next start numbers the next exercise 1 again
        assertEquals(1, Global.ExcerNo);
    }
}
