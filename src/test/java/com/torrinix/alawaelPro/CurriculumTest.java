package com.torrinix.alawaelPro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import booksserver.BooksServer;

public class CurriculumTest extends AppTestBase {

    /** The start screen's curriculum button, tapped; the curriculum screen it starts, opened. */
    static ActivityController<currculmsTable> openCurriculum() {
        MainActivity main = start();
        tap(main, "المناهج");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(currculmsTable.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(currculmsTable.class, intent).setup();
    }

    /** Row views of the book list, as the list lays them out. */
    static View row(currculmsTable screen, int position) {
        ListView list = screen.findViewById(R.id.myListx);
        return list.getAdapter().getView(position, null, list);
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.materialNamex)).getText().toString();
    }

    static String button(View row) {
        return ((Button) row.findViewById(R.id.materialBtn)).getText().toString();
    }

    static File book(String name) {
        return new File(Environment.getExternalStorageDirectory(), "pictures/" + name + ".pdf");
    }

    @Test
    public void curriculumListsClassBooksSwitchesClassAndOpensDownloadedBook() throws Exception {
        ActivityController<currculmsTable> controller = openCurriculum();
        currculmsTable screen = controller.get();
        assertEquals("منهج الصف الأول الثانوي", ((TextView) screen.findViewById(R.id.lblcurr)).getText().toString());
        assertEquals(3, ((ListView) screen.findViewById(R.id.myListx)).getAdapter().getCount());
        assertEquals("الرياضيات", name(row(screen, 0)));
        assertEquals("2.5 MB", button(row(screen, 0)));
        assertEquals("1.75 MB", button(row(screen, 2)));

        row(screen, 0).findViewById(R.id.materialNamex).performClick();
        assertEquals(" يجب تحميل الكتاب اولا ! ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.classBtn).performClick();
        classes list = next(screen, classes.class);
        ListView classList = list.findViewById(R.id.classList);
        assertEquals(2, classList.getAdapter().getCount());
        classList.performItemClick(classList.getAdapter().getView(1, null, classList), 1, 0);
        assertTrue(list.isFinishing());
        assertEquals(1, Global.ClassNo);
        assertEquals("1", queryOne("SELECT classid FROM defaultval"));

        Files.write(book("الكيمياء1").toPath(), new byte[] {'%'});
        controller.pause().stop().restart().start().resume();
        assertEquals(2, ((ListView) screen.findViewById(R.id.myListx)).getAdapter().getCount());
        assertEquals("", button(row(screen, 0)));
        assertEquals("1.4 MB", button(row(screen, 1)));

        row(screen, 0).findViewById(R.id.materialNamex).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(book("الكيمياء1").getAbsoluteFile()), view.getData());
    }

    @Test
    public void downloadWritesServedBookOpensItAndMarksTheRow() throws Exception {
        BooksServer server = BooksServer.start(0);
        System.setProperty("alawael.booksUrl", server.url());
        try {
            ActivityController<currculmsTable> controller = openCurriculum();
            currculmsTable screen = controller.get();
            row(screen, 1).findViewById(R.id.materialBtn).performClick();
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            for (long end = System.currentTimeMillis() + 10000; dialog.isShowing() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(dialog.isShowing());
            assertEquals(100, dialog.getProgress());
            assertArrayEquals(Files.readAllBytes(new File(BooksServer.BOOKS, "book2.pdf").toPath()),
                    Files.readAllBytes(book("الفيزياء0").toPath()));
            Intent view = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.fromFile(book("الفيزياء0").getAbsoluteFile()), view.getData());

            controller.pause().stop().restart().start().resume();
            assertEquals("", button(row(screen, 1)));
            assertEquals("2.5 MB", button(row(screen, 0)));
        } finally {
            System.clearProperty("alawael.booksUrl");
            server.stop();
        }
    }

    @Test
    public void downloadWithoutNetworkShowsToastAndFetchesNothing() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, false));
        }
        currculmsTable screen = openCurriculum().get();
        row(screen, 0).findViewById(R.id.materialBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("   لا بوجد إرتباط بالانترنت !   ", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(book("الرياضيات0").exists());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void pdfScreenStartedByIntentShowsTutorialPagesInTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), currclumpdf.class);
        currclumpdf pdf = Robolectric.buildActivity(currclumpdf.class, intent).setup().get();

        assertEquals("android_tutorial.pdf 1 / 3", pdf.getTitle().toString());
    }
}
