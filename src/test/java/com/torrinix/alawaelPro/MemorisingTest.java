/*
 * Tests the two memorising screens: memoriestab, where one word of a line from the alnoor.txt
 * asset is blanked and rebuilt by tapping letter keys into slots, and memoriescross, where a
 * line's shuffled pieces are tapped into order. The helpers recover the expected answer from the
 * asset as a user who knows the text would, and find text views by walking the layouts. idle
 * advances the main looper by 600 ms so work the screens post after a tap has run before the toast
 * or the counters are read. The line position saved as ayaNo in defaultval links the screens and a
 * later restart.
 */
package com.torrinix.alawaelPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemorisingTest extends AppTestBase {

    static final String RIGHT = "     أحسنت     ", WRONG = "   تذكر الجواب   ";

    /** The lines of alnoor.txt, as the user knows them. */
    static List<String> lines() throws Exception {
        List<String> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("alnoor.txt")))) {
            for (String line; (line = r.readLine()) != null; ) lines.add(line);
        }
        return lines;
    }

    /** The text views inside a view, in order. */
    static List<TextView> views(View v) {
        List<TextView> found = new ArrayList<>();
        if (v instanceof TextView) found.add((TextView) v);
        else for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            found.addAll(views(((ViewGroup) v).getChildAt(i)));
        return found;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static memoriestab openMemorising() {
        MainActivity main = start();
        tap(main, "الحفظ");
        return next(main, memoriestab.class);
    }

    /** The blanked word: the line that the shown text is cut from, less the shown text. */
    static String blankedWord(memoriestab tab) throws Exception {
        String shown = text(tab, R.id.txtAya);
        // The blank marker is nine characters long, so the shown text is split around it into the
        // parts before and after the missing word.
        int blank = shown.indexOf(" - - - - ");
        String before = shown.substring(0, blank), after = shown.substring(blank + 9);
        for (String line : lines())
            if (line.startsWith(before) && line.endsWith(after) && line.length() > shown.length() - 9)
                return line.substring(before.length(), line.length() - after.length()).trim();
        throw new AssertionError("no line shows as " + shown);
    }

    static List<TextView> keys(memoriestab tab) {
        List<TextView> keys = views(tab.findViewById(R.id.RltLO1));
        keys.addAll(views(tab.findViewById(R.id.RltLO2)));
        // The letter keys are spread over two layouts, 16 keys in all.
        assertEquals(16, keys.size());
        return keys;
    }

    static TextView key(memoriestab tab, char letter) {
        // The first key showing the letter is used; a tapped key is emptied, so a repeated letter
        // finds a different key on its next lookup.
        for (TextView key : keys(tab)) if (text(key).equals("" + letter)) return key;
        throw new AssertionError("no key " + letter);
    }

    /** Taps the letters of the blanked word in order and returns it. */
    static String answerRight(memoriestab tab) throws Exception {
        String word = blankedWord(tab);
        for (char letter : word.toCharArray()) key(tab, letter).performClick();
        idle();
        return word;
    }

    @Test
    public void missingWordIsJudgedOverTenRoundsAndNavigatesToOrdering() throws Exception {
        memoriestab tab = openMemorising();
        String word = blankedWord(tab);
        List<TextView> slots = views(tab.findViewById(R.id.RltLO0));
        // The answer area has one slot per letter of the blanked word.
        assertEquals(word.length(), slots.size());
        TextView first = key(tab, word.charAt(0));
        first.performClick();
        assertEquals("" + word.charAt(0), text(slots.get(0)));
        // Tapping a filled slot empties it and gives the letter back to its key.
        slots.get(0).performClick();
        assertEquals("", text(slots.get(0)));
        assertEquals("" + word.charAt(0), text(first));

        answerRight(tab);
        StringBuilder typed = new StringBuilder();
        for (TextView slot : slots) typed.append(text(slot));
        assertEquals(word, typed.toString());
        assertEquals(RIGHT, ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(tab, R.id.lblRW));
        // The judged word is final: its last slot gives nothing back, and no key judges it again.
        slots.get(slots.size() - 1).performClick();
        // Taps the first key that still shows a letter, to check the judged word takes no more
        // input.
        for (TextView key : keys(tab)) if (!text(key).isEmpty()) { key.performClick(); break; }
        assertEquals("1", text(tab, R.id.lblRW));
        assertEquals("0", text(tab, R.id.lblWA));

        tab.findViewById(R.id.btnMemNext1).performClick();
        word = blankedWord(tab);
        List<TextView> keys = keys(tab);
        TextView wrongFirst = null;
        // Picks a key whose letter differs from the word's first letter, so the answer is wrong
        // from its first slot.
        for (TextView key : keys) if (!text(key).equals("" + word.charAt(0))) wrongFirst = key;
        wrongFirst.performClick();
        for (int i = 1; i < word.length(); i++)
            for (TextView key : keys) if (!text(key).isEmpty()) { key.performClick(); break; }
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(tab, R.id.lblWA));
        // After a wrong answer the right word is shown, possibly padded with spaces.
        assertEquals(word, text(tab, R.id.lblRightAya).trim());

        for (int round = 3; round <= 10; round++) {
            tab.findViewById(R.id.btnMemNext1).performClick();
            answerRight(tab);
        }
        assertEquals("10 / 10", text(tab, R.id.lblCA));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.txtCup).getVisibility());
        // Nine copies of the same symbol, one per right answer: round 1 and rounds 3 to 10 were
        // right, round 2 was wrong.
        assertEquals(String.join("", Collections.nCopies(9, "\uD83D\uDC4D\uFE0F")), text(tab, R.id.txtCup));

        tab.findViewById(R.id.sortAya).performClick();
        // The ordering button finishes this screen before memoriescross is opened.
        assertTrue(tab.isFinishing());
        next(tab, memoriescross.class);
    }

    /** Taps the shown pieces so that they make the line, or in the reverse of that order. */
    static void order(memoriescross cross, String line, boolean reverse) {
        List<TextView> pieces = views(cross.findViewById(R.id.linearMain2)), inOrder = new ArrayList<>();
        String rest = line;
        // Matches pieces greedily against the front of the line; the empty rest afterwards proves
        // the pieces cover the line exactly.
        for (int n = 0; n < pieces.size(); n++)
            for (TextView piece : pieces)
                if (!inOrder.contains(piece) && rest.startsWith(text(piece))) {
                    inOrder.add(piece);
                    rest = rest.substring(text(piece).length());
                    break;
                }
        assertEquals("", rest);
        // Reversing the order gives a wrong line when the pieces differ.
        if (reverse) Collections.reverse(inOrder);
        for (TextView piece : inOrder) piece.performClick();
        idle();
    }

    static String rebuilt(memoriescross cross) {
        StringBuilder line = new StringBuilder();
        for (TextView piece : views(cross.findViewById(R.id.linearMain1))) line.append(text(piece));
        return line.toString();
    }

    @Test
    public void piecesAreOrderedJudgedAndTheLineIsKeptForARestart() throws Exception {
        memoriestab tab = openMemorising();
        tab.findViewById(R.id.sortAya).performClick();
        memoriescross cross = next(tab, memoriescross.class);
        List<String> lines = lines();
        List<TextView> pieces = views(cross.findViewById(R.id.linearMain2));
        // The first line is split into three pieces.
        assertEquals(3, pieces.size());
        TextView piece = pieces.get(1);
        String pieceText = text(piece);
        // Tapping a piece moves its text into the rebuilt line, and tapping it there gives it
        // back.
        piece.performClick();
        assertEquals(pieceText, rebuilt(cross));
        views(cross.findViewById(R.id.linearMain1)).get(0).performClick();
        assertEquals(pieceText, text(piece));
        assertEquals("", rebuilt(cross));

        order(cross, lines.get(0), false);
        assertEquals(lines.get(0), rebuilt(cross));
        assertEquals(RIGHT, ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(cross, R.id.lblRW));

        cross.findViewById(R.id.btnMemNext1).performClick();
        order(cross, lines.get(1), true);
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(cross, R.id.lblWA));
        assertEquals(lines.get(1), text(cross, R.id.lblRightAya));

        cross.findViewById(R.id.compSpace).performClick();
        next(cross, memoriestab.class);
        cross.onBackPressed();
        // Leaving the screen saves the current line position, here 1 after one Next.
        assertEquals("1", queryOne("SELECT ayaNo FROM defaultval"));

        // Clearing Global before the restart shows the value comes back from defaultval.
        Global.AyaNo = 0;
        start();
        assertEquals(1, Global.AyaNo);
    }

    @Test
    public void nextAfterTheLastLineGoesBackToTheFirst() throws Exception {
        given("UPDATE defaultval SET ayaNo=11");
        start();
        memoriescross cross = Robolectric.buildActivity(memoriescross.class).setup().get();
        List<String> lines = lines();
        assertEquals(12, lines.size());
        order(cross, lines.get(11), false);
        cross.findViewById(R.id.btnMemNext1).performClick();
        order(cross, lines.get(0), false);
        // The wrap to the first line keeps the count of right answers, so two lines ordered right
        // give 2.
        assertEquals("2", text(cross, R.id.lblRW));
    }
}
