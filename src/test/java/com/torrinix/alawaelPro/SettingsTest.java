/*
 * Opens the settings screen from the start screen and checks the two screens it leads to. In
 * formatsetup, the labels show counts from the database and the images toggle sound and reset the
 * maths level; in contactus, the email image opens a mail chooser.
 */
package com.torrinix.alawaelPro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;


public class SettingsTest extends AppTestBase {

    /**
     * Reads the drawable's resource id through Robolectric's shadow, telling R.drawable.sound from
     * R.drawable.nosound.
     */
    static int image(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.soundImg)).getDrawable()).getCreatedFromResId();
    }

    static Setup openSetup() {
        MainActivity main = start();
        tap(main, "الإعدادات");
        return next(main, Setup.class);
    }

    @Test
    public void formatSettingsShowCountsToggleSoundAndResetMathLevel() {
        given("UPDATE questions SET status='1' WHERE ID <= 5",
                "UPDATE defaultval SET excerNo=2, mathLevel=4");
        Setup setup = openSetup();
        setup.findViewById(R.id.CL1SP).performClick();
        formatsetup format = next(setup, formatsetup.class);

        // With IDs 1..5 read, 77 questions give 5 read and 72 left; excerNo 2 in defaultval shows
        // as 1 here and as 3 for the current exercise.
        assertEquals("77", text(format, R.id.questionsNoTxt));
        assertEquals("5", text(format, R.id.readQuestionsTxt));
        assertEquals("72", text(format, R.id.restQuestionTxt));
        assertEquals("9", text(format, R.id.materialsNoTxt));
        assertEquals("1", text(format, R.id.excerNoTxt));
        assertEquals("3", text(format, R.id.curExcerTxt));
        assertEquals("4", text(format, R.id.calcLevelTxt));
        assertEquals(R.drawable.sound, image(format));

        format.findViewById(R.id.soundImg).performClick();
        assertEquals(R.drawable.nosound, image(format));
        // SoundMute 0 goes with the nosound image and 1 with sound, in both directions.
        assertEquals("0", queryOne("SELECT SoundMute FROM defaultval"));
        format.findViewById(R.id.soundImg).performClick();
        assertEquals(R.drawable.sound, image(format));
        assertEquals("1", queryOne("SELECT SoundMute FROM defaultval"));

        format.findViewById(R.id.resetImg).performClick();
        // Reset writes level 1 to the label, Global.MathLevel and defaultval together.
        assertEquals("1", text(format, R.id.calcLevelTxt));
        assertEquals(1, Global.MathLevel);
        assertEquals("1", queryOne("SELECT mathLevel FROM defaultval"));
    }

    @Test
    public void mutedSoundAndNoUnreadQuestionLeft() {
        given("UPDATE questions SET status='1'", "UPDATE defaultval SET SoundMute=0");
        Setup setup = openSetup();
        setup.findViewById(R.id.CL1SP).performClick();
        formatsetup format = next(setup, formatsetup.class);

        assertEquals("0", text(format, R.id.restQuestionTxt));
        // With no unread question left, this text shows instead of an exercise number.
        assertEquals("لايوجد", text(format, R.id.curExcerTxt));
        assertEquals(R.drawable.nosound, image(format));
    }

    @Test
    public void contactEmailImageOpensMailChooser() {
        Setup setup = openSetup();
        setup.findViewById(R.id.CL2SP).performClick();
        contactus contact = next(setup, contactus.class);

        contact.findViewById(R.id.emailImg).performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mailto VIEW intent travels inside the chooser as EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }
}
