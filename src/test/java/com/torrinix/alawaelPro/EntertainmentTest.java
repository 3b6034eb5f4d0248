/*
 * Plays through the entertainment menu and its three games by their UIs: a crossword, an
 * arithmetic quiz and a 4x4 sliding picture puzzle. Each test reaches its game by start screen,
 * menu and row tap, with next checking the class of each screen started. Game state is read
 * straight from the activities' fields and from the database through queryOne, and timed behaviour
 * is driven by idle, which moves the main looper's clock forward. The helpers work out what a user
 * would: solve finds the hidden operand of an equation, tapWord taps a span's letters in word
 * order, and solvable checks the puzzle's permutation parity.
 */
package com.torrinix.alawaelPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TableRow;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

public class EntertainmentTest extends AppTestBase {

    /** Start screen -> its entertainment button -> the menu. */
    static entertainmenttable menu() {
        MainActivity main = start();
        tap(main, "الترفيه");
        return next(main, entertainmenttable.class);
    }

    /** A tap on a row of the menu; returns the game it opened. */
    static <T extends android.app.Activity> T game(TableRow row, entertainmenttable menu, Class<T> game) {
        row.performClick();
        return next(menu, game);
    }

    static void idle(long ms) {
        // idleFor advances the looper clock by the given time and runs every task due within it,
        // so delayed resets and timer ticks happen at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // ---- 11: the menu -------------------------------------------------------------------------

    @Test
    public void menuRowsOpenTheThreeGames() {
        entertainmenttable m = menu();
        // Each menu row opens one game; next fails if the started screen is of another class.
        game(m.cl1, m, crossgame.class);
        game(m.cl2, m, calcgame.class);
        game(m.cl3, m, sortgame.class);
    }

    // ---- 12: crossword ------------------------------------------------------------------------

    static int color(View v) {
        Drawable d = v.getBackground();
        // Backgrounds that are not plain colours count as 0, which is the value assertSpan expects
        // for a span that has been reset.
        return d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
    }

    static String cells(crossgame g, int r, int from, int to) {
        String s = "";
        // Letters are shuffled in the grid, so both sides are sorted; equal sorted strings mean
        // the same letters with the same repeats.
        for (int j = from; j < to; j++) s += g.keychar[r][j].getText();
        return sorted(s);
    }

    static String sorted(String s) {
        char[] c = s.toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    /** Taps the letters of the span (columns from..to-1) of row r in the order of word. */
    static void tapWord(crossgame g, int r, int from, int to, String word) {
        // Each cell is tapped at most once, so a word with a repeated letter taps two different
        // cells holding it; 10 matches the grid's column count.
        boolean[] used = new boolean[10];
        for (char ch : word.toCharArray()) {
            for (int j = from; j < to; j++) {
                if (!used[j] && g.keychar[r][j].getText().toString().equals(ch + "")) {
                    used[j] = true;
                    g.keychar[r][j].performClick();
                    break;
                }
            }
        }
    }

    static void assertSpan(crossgame g, int r, int from, int to, int colour) {
        for (int j = from; j < to; j++) assertEquals("cell " + r + "," + j, colour, color(g.keychar[r][j]));
    }

    @Test
    public void crosswordJudgesHorizontalAndVerticalAnswers() {
        entertainmenttable m = menu();
        crossgame g = game(m.cl1, m, crossgame.class);

        // Each row holds the shuffled letters of a right answer from the database, then a black
        // separator; a row that got a partner shows that answer's letters after the separator.
        int r = -1;
        for (int i = 0; i < 10; i++) {
            String ans = g.arrquetionanswer.get(i).answer;
            int len = ans.length();
            assertEquals(sorted(ans), cells(g, i, 0, len));
            assertEquals(Color.BLACK, color(g.keychar[i][len]));
            // The query looks the answer up in its encrypted form, as stored, and checks that the
            // saved length matches the answer's length.
            assertEquals("" + len, queryOne("select lenf from Answers where Answer=? and answerType='1'",
                    encryptdecrypt.encryption(ans)));
            Object q = g.arr2colQustNo.get(i);
            // A row gets a second answer only when its first is shorter than 8 letters and its
            // partner index is an Integer below the last question; r keeps the last such row, and
            // stays -1 if none exists, which makes the get below throw.
            if (len < 8 && q instanceof Integer && (Integer) q < g.arrquetionanswer.size() - 1) {
                assertEquals(sorted(g.arrquetionanswer.get((Integer) q).answer), cells(g, i, len + 1, 10));
                r = i;
            }
        }
        String ans = g.arrquetionanswer.get(r).answer;
        int len = ans.length();

        // A tap marks the span; a wrong order turns the tapped cells red, and 5 s later the span
        // is reset and can be tried again.
        g.keychar[r][0].performClick();
        assertSpan(g, r, 0, len, Color.YELLOW);
        assertEquals(g.arrquetionanswer.get(r).question, g.txtquestg.getText().toString());
        // Moving the first letter to the end gives a wrong order, so "abc" is tapped as "bca".
        tapWord(g, r, 0, len, ans.substring(1) + ans.charAt(0));
        assertSpan(g, r, 0, len, Color.RED);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("حاول مرة اخرى"));
        // After 5 s the span's cells lose their colour, and color reads 0 for them.
        idle(5000);
        assertSpan(g, r, 0, len, 0);

        g.keychar[r][0].performClick();
        tapWord(g, r, 0, len, ans);
        assertEquals(ans, g.typeword.getText().toString());
        assertSpan(g, r, 0, len, Color.GREEN);
        // Solved cells are emptied, so the sorted text of the span is empty.
        assertEquals("", cells(g, r, 0, len));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("أحسنت"));

        // The second answer of the row, after the separator, is judged the same way.
        int q = (Integer) g.arr2colQustNo.get(r);
        // The first cell after the black separator selects the second span, whose question
        // replaces the first one's.
        g.keychar[r][len + 1].performClick();
        tapWord(g, r, len + 1, 10, g.arrquetionanswer.get(q).answer);
        assertEquals(g.arrquetionanswer.get(q).question, g.txtquestg.getText().toString());
        assertSpan(g, r, len + 1, 10, Color.GREEN);

        // Solved spans stay solved when another span or another row is tapped.
        assertSpan(g, r, 0, len, Color.GREEN);
        // The modulo wraps the last row to row 0, so a different row is always tapped.
        g.keychar[(r + 1) % 10][0].performClick();
        assertSpan(g, r, 0, len, Color.GREEN);
        assertSpan(g, r, len + 1, 10, Color.GREEN);
    }

    // ---- 13: arithmetic game ------------------------------------------------------------------

    static void type(calcgame g, String s) {
        // A minus sign goes to its own button; each digit c goes to Btn[c - '0'].
        for (char c : s.toCharArray()) (c == '-' ? g.BtnMinus : g.Btn[c - '0']).performClick();
    }

    /** The hidden number, worked out from the equation on the screen as a user would. */
    static String solve(calcgame g) {
        // k is the index of "?" among a, b and the result c, and the other two fields are parsed
        // into v.
        int k = 0;
        long[] v = new long[3];
        for (int i = 0; i < 3; i++) {
            String t = g.txtaperand[i].getText().toString();
            if (t.equals("?")) k = i; else v[i] = Long.parseLong(t);
        }
        long a = v[0], b = v[1], c = v[2];
        switch (g.txtSign.getText().toString()) {
            // Each case inverts the operation for the missing place: with "+", b = 3 and c = 7, a
            // missing a is 7 - 3 = 4.
            case "+": return "" + (k == 2 ? a + b : k == 0 ? c - b : c - a);
            case "-": return "" + (k == 2 ? a - b : k == 0 ? c + b : a - c);
            case "x": return "" + (k == 2 ? a * b : k == 0 ? c / b : c / a);
            // For division a missing a is c * b and a missing b is a / c, since a / b = c.
            default: return "" + (k == 2 ? a / b : k == 0 ? c * b : a / c);
        }
    }

    @Test
    public void arithmeticTenRightRaiseTheSavedLevel() {
        entertainmenttable m = menu();
        calcgame g = game(m.cl2, m, calcgame.class);
        assertEquals("1", g.txtlevel.getText().toString());

        boolean minus = false;
        // At least one round runs, then rounds repeat until an equation with "-" has been seen, up
        // to 29 rounds in all.
        for (int round = 1; round == 1 || !minus && round < 30; round++) {
            g.btnstart.performClick();
            // Each round restarts at question 1 of 10 and hides the start button until the round
            // ends.
            assertEquals("10 / 1", g.txtcounter.getText().toString());
            assertEquals(View.GONE, g.btnstart.getVisibility());
            for (int n = 1; n <= 10; n++) {
                minus |= g.txtSign.getText().toString().equals("-");
                type(g, solve(g));
                assertEquals("" + n, g.txtrights.getText().toString());
            }
            assertEquals("" + (round + 1), g.txtlevel.getText().toString());
            // Ten right answers raise the level by one both on screen and in defaultval.mathLevel.
            assertEquals("" + (round + 1), queryOne("select mathLevel from defaultval"));
            assertEquals("مبروك انتقلت الى المرحلة التالية", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, g.btnstart.getVisibility());
        }
        assertTrue(minus);
    }

    @Test
    public void arithmeticWrongNumberAndTimeoutCountWrong() {
        entertainmenttable m = menu();
        calcgame g = game(m.cl2, m, calcgame.class);
        g.btnstart.performClick();

        String right = solve(g);
        int last = right.length() - 1;
        // Adding 1 mod 10 to the last digit gives a wrong number of the same length: "42" becomes
        // "43" and "9" becomes "0".
        type(g, right.substring(0, last) + (char) ('0' + (right.charAt(last) - '0' + 1) % 10));
        assertEquals("1", g.txtwrongs.getText().toString());
        // The player is kept so that its release can be checked after the round ends.
        MediaPlayer firstSound = g.ringR;
        assertEquals("10 / 2", g.txtcounter.getText().toString());

        // 100 ticks of 150 ms take 15000 ms, and the extra second makes sure the timeout has
        // fired.
        idle(16000); // level 1: 100 ticks of 150 ms
        assertEquals("2", g.txtwrongs.getText().toString());
        assertEquals("10 / 3", g.txtcounter.getText().toString());

        // The remaining eight questions are answered right, and 8 of 10 is not enough to raise the
        // level, so mathLevel stays 1.
        for (int n = 3; n <= 10; n++) type(g, solve(g));
        assertEquals("8", g.txtrights.getText().toString());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstSound).getState());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("حاول مرة اخرى"));
        assertEquals(View.VISIBLE, g.btnstart.getVisibility());
        assertEquals("1", queryOne("select mathLevel from defaultval"));
        assertEquals("1", g.txtlevel.getText().toString());
    }

    // ---- 14: sliding puzzle -------------------------------------------------------------------

    static Object tile(sortgame g, int r, int c) {
        // Tiles are compared by bitmap identity, so a slide must move the very bitmap, not a copy.
        return ((BitmapDrawable) g.Btnpzl[r][c].getBackground()).getBitmap();
    }

    /** Whether slides can bring the board back: the arrangement's parity is that of the gap's distance from its corner. */
    static boolean solvable(sortgame g) {
        int[] to = new int[16];
        int gap = 0, swaps = 0;
        for (int i = 0; i < 16; i++) {
            // Each id "rc" becomes the index r * 4 + c of the tile's home cell, so "33" gives 15,
            // the gap.
            to[i] = (g.intbz[i / 4][i % 4].charAt(0) - '0') * 4 + g.intbz[i / 4][i % 4].charAt(1) - '0';
            if (to[i] == 15) gap = i;
        }
        boolean[] seen = new boolean[16];
        // Each cycle of length L in the permutation counts L - 1 swaps, so swaps has the
        // permutation's parity.
        for (int i = 0; i < 16; i++)
            for (int j = i; !seen[j]; j = to[j]) {
                seen[j] = true;
                if (j != i) swaps++;
            }
        // The gap's distance from the bottom-right corner is 6 - row - col; the solved board has
        // swaps 0 and the gap at 15, giving 0, which is even.
        return (swaps + 6 - gap / 4 - gap % 4) % 2 == 0;
    }

    @Test
    public void puzzleShufflesSlidesAndTellsWhenSolved() {
        entertainmenttable m = menu();
        sortgame g = game(m.cl3, m, sortgame.class);

        // A picture from the database, cut into 16 tiles, the last one black.
        assertEquals(g.bitmabbz[0][0].getWidth() * 4, g.imgWid - g.imgWid % 4);
        assertEquals(Color.BLACK, g.bitmabbz[3][3].getPixel(0, 0));
        assertSame(g.bitmabbz[1][2], tile(g, 1, 2));

        // The first tap shuffles instead of sliding a tile.
        g.Btnpzl[0][0].performClick(); // shuffles
        String[] ids = new String[16];
        for (int i = 0; i < 16; i++) {
            int r = i / 4, c = i % 4, tr = g.intbz[r][c].charAt(0) - '0', tc = g.intbz[r][c].charAt(1) - '0';
            assertSame(g.bitmabbz[tr][tc], tile(g, r, c));
            // empSq tracks where the gap tile "33" sits, as a row digit then a column digit.
            if (g.intbz[r][c].equals("33")) assertEquals("" + r + c, g.empSq);
            ids[i] = g.intbz[r][c];
        }
        Arrays.sort(ids);
        assertEquals("[00, 01, 02, 03, 10, 11, 12, 13, 20, 21, 22, 23, 30, 31, 32, 33]", Arrays.toString(ids));

        // A tile away from the gap stays; one next to it slides in.
        int er = g.empSq.charAt(0) - '0', ec = g.empSq.charAt(1) - '0';
        // fr is two rows from the gap and so never next to it; nr is the row above it, or row 1
        // when the gap is in row 0.
        int fr = (er + 2) % 4, nr = er == 0 ? 1 : er - 1;
        String far = g.intbz[fr][ec], near = g.intbz[nr][ec];
        g.Btnpzl[fr][ec].performClick();
        assertEquals(far, g.intbz[fr][ec]);
        assertEquals("" + er + ec, g.empSq);
        g.Btnpzl[nr][ec].performClick();
        assertEquals(near, g.intbz[er][ec]);
        assertSame(tile(g, nr, ec), g.bitmabbz[3][3]);
        assertSame(tile(g, er, ec), g.bitmabbz[near.charAt(0) - '0'][near.charAt(1) - '0']);
        assertEquals("" + nr + ec, g.empSq);

        for (int n = 0; n < 20; n++) {
            // startx is reset before each tap so the test can check a fresh shuffle each time.
            g.startx = 0;
            g.Btnpzl[0][0].performClick();
            assertTrue(solvable(g));
        }

        // One move from the end: the last slide shows the toast.
        for (int i = 0; i < 16; i++) g.intbz[i / 4][i % 4] = "" + i / 4 + i % 4;
        g.intbz[3][2] = "33";
        g.intbz[3][3] = "32";
        g.empSq = "32";
        ShadowToast.reset();
        // Tapping a tile far from the gap moves nothing and shows no toast.
        g.Btnpzl[0][0].performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Sliding the last tile completes the board, and that move shows the toast.
        g.Btnpzl[3][3].performClick();
        assertEquals("     أحسنت     ", ShadowToast.getTextOfLatestToast());
    }
}
