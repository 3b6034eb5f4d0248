/*
 * Drives the curriculum screen through its UI under Robolectric: opening it from the start screen,
 * listing the current class's books with their sizes, switching class through the classes screen,
 * and downloading a book from a local server and opening it as a PDF viewer intent. The row, name
 * and button helpers read row views built by the list's adapter, and book gives the path a
 * downloaded book is expected at inside the pictures folder that AppTestBase creates before each
 * test. Each download test sets the alawael.booksUrl system property to its server's address
 * before opening the screen and clears it in finally, so later tests see no stale address. The
 * network helper feeds the shadow ConnectivityManager before any download button is tapped.
 */
package com.torrinix.alawaelPro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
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

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import booksserver.BooksServer;

public class CurriculumTest extends AppTestBase {

    /** The start screen's curriculum button, tapped; the curriculum screen it starts, opened. */
    static ActivityController<currculmsTable> openCurriculum() {
        MainActivity main = start();
        tap(main, "المناهج");
        // Unlike next, this keeps the ActivityController, so a test can later run pause through
        // resume on the same screen and read the list it shows afterwards.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(currculmsTable.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(currculmsTable.class, intent).setup();
    }

    /** Row views of the book list, as the list lays them out. */
    static View row(currculmsTable screen, int position) {
        ListView list = screen.findViewById(R.id.myListx);
        // A null convertView makes the adapter build a fresh row on each call, so the view
        // returned is not the one on screen, but clicks on it run the listeners the adapter
        // attached.
        return list.getAdapter().getView(position, null, list);
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.materialNamex)).getText().toString();
    }

    static String button(View row) {
        return ((Button) row.findViewById(R.id.materialBtn)).getText().toString();
    }

    static File book(String name) {
        // The names the tests pass end with the class index, 0 for the first class and 1 after
        // switching, so the same book title maps to a different file per class.
        return new File(Environment.getExternalStorageDirectory(), "pictures/" + name + ".pdf");
    }

    @Test
    public void curriculumListsClassBooksSwitchesClassAndOpensDownloadedBook() throws Exception {
        ActivityController<currculmsTable> controller = openCurriculum();
        currculmsTable screen = controller.get();
        assertEquals("منهج الصف الأول الثانوي", ((TextView) screen.findViewById(R.id.lblcurr)).getText().toString());
        // The first class has three books, and each not-yet-downloaded row shows the book's size
        // as its button text.
        assertEquals(3, ((ListView) screen.findViewById(R.id.myListx)).getAdapter().getCount());
        assertEquals("الرياضيات", name(row(screen, 0)));
        assertEquals("2.5 MB", button(row(screen, 0)));
        assertEquals("1.75 MB", button(row(screen, 2)));

        // Tapping the name of a book that has no file yet only shows a toast; no viewer is
        // started.
        row(screen, 0).findViewById(R.id.materialNamex).performClick();
        assertEquals(" يجب تحميل الكتاب اولا ! ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.classBtn).performClick();
        classes list = next(screen, classes.class);
        ListView classList = list.findViewById(R.id.classList);
        assertEquals(2, classList.getAdapter().getCount());
        // Choosing item 1 finishes the picker, sets Global.ClassNo to 1 and saves classid 1 in
        // defaultval, so the choice outlives the process.
        classList.performItemClick(classList.getAdapter().getView(1, null, classList), 1, 0);
        assertTrue(list.isFinishing());
        assertEquals(1, Global.ClassNo);
        assertEquals("1", queryOne("SELECT classid FROM defaultval"));

        // A one-byte file is enough for the row to count as downloaded; only the file's existence
        // is checked, not its content.
        Files.write(book("الكيمياء1").toPath(), new byte[] {'%'});
        // The lifecycle cycle makes the screen rebuild its list for the new class: two books,
        // where the one with a file shows an empty button and the other still shows its size.
        controller.pause().stop().restart().start().resume();
        assertEquals(2, ((ListView) screen.findViewById(R.id.myListx)).getAdapter().getCount());
        assertEquals("", button(row(screen, 0)));
        assertEquals("1.4 MB", button(row(screen, 1)));

        row(screen, 0).findViewById(R.id.materialNamex).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        // The viewer intent carries the PDF type and a file URI built from the absolute path of
        // the downloaded book.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(book("الكيمياء1").getAbsoluteFile()), view.getData());
    }

    static void network(int type, NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo for a type means the device reports no network of that type at all.
        shadowOf(manager).setNetworkInfo(type, info);
    }

    /** Runs the main looper until the download task has ended. */
    static void awaitDownload(currculmsTable screen) throws InterruptedException {
        // Sleeping lets the task's background thread progress, and idling runs whatever it posted
        // to the main looper; after 10 s the loop gives up and the assertion below fails.
        for (long end = System.currentTimeMillis() + 10000;
             screen.dlf.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(AsyncTask.Status.FINISHED, screen.dlf.getStatus());
    }

    @Test
    public void downloadWritesServedBookOpensItAndMarksTheRow() throws Exception {
        // Port 0 lets the system pick a free port, and url() reports the one actually bound.
        BooksServer server = BooksServer.start(0);
        System.setProperty("alawael.booksUrl", server.url());
        // A Wi-Fi-only device: it has no mobile network info at all.
        network(ConnectivityManager.TYPE_MOBILE, null);
        network(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        try {
            ActivityController<currculmsTable> controller = openCurriculum();
            currculmsTable screen = controller.get();
            // Row 1 of the first class is the book saved under the name with index 0, and its
            // button starts the download with a ProgressDialog.
            row(screen, 1).findViewById(R.id.materialBtn).performClick();
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());

            // The dialog closing marks the end of the download, so polling it avoids reading the
            // task directly.
            for (long end = System.currentTimeMillis() + 10000; dialog.isShowing() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(dialog.isShowing());
            assertEquals(100, dialog.getProgress());
            // The saved file must match the served book2.pdf byte for byte, so a partial write or
            // a wrong URL fails here.
            assertArrayEquals(Files.readAllBytes(new File(BooksServer.BOOKS, "book2.pdf").toPath()),
                    Files.readAllBytes(book("الفيزياء0").toPath()));
            Intent view = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.fromFile(book("الفيزياء0").getAbsoluteFile()), view.getData());

            // After the reload, only the downloaded row loses its size label; row 0 still shows
            // 2.5 MB.
            controller.pause().stop().restart().start().resume();
            assertEquals("", button(row(screen, 1)));
            assertEquals("2.5 MB", button(row(screen, 0)));
        } finally {
            System.clearProperty("alawael.booksUrl");
            server.stop();
        }
    }

    /** Whether the screen started a viewer (the permission request it may start is no viewer). */
    static boolean opened(currculmsTable screen) {
        // Drains every started intent, since a permission request may be queued before or after
        // the viewer.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; )
            if (Intent.ACTION_VIEW.equals(i.getAction())) return true;
        return false;
    }

    @Test
    public void downloadThatIsCancelledOrCannotBeSavedOpensNothing() throws Exception {
        // A book that can't be saved: the pictures folder is missing.
        BooksServer books = BooksServer.start(0);
        System.setProperty("alawael.booksUrl", books.url());
        // File.delete removes only an empty directory; the folder made by AppTestBase is still
        // empty here, so the save target is really missing.
        new File(Environment.getExternalStorageDirectory(), "pictures").delete();
        try {
            currculmsTable screen = openCurriculum().get();
            row(screen, 1).findViewById(R.id.materialBtn).performClick();
            awaitDownload(screen);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(opened(screen));
        } finally {
            books.stop();
        }

        // A book whose second half comes only after Cancel was pressed.
        new File(Environment.getExternalStorageDirectory(), "pictures").mkdirs();
        CountDownLatch cancelled = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            // The declared length of 2048 bytes with only 1024 sent keeps the client reading
            // mid-body until the latch opens.
            exchange.sendResponseHeaders(200, 2048);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[1024]);
                out.flush();
                // The handler blocks at most 10 s, so a test whose cancel never happens still
                // ends.
                cancelled.await(10, TimeUnit.SECONDS);
                out.write(new byte[1024]);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        slow.start();
        System.setProperty("alawael.booksUrl", "http://127.0.0.1:" + slow.getAddress().getPort() + "/");
        try {
            currculmsTable screen = openCurriculum().get();
            row(screen, 1).findViewById(R.id.materialBtn).performClick();
            ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
            // The dialog's positive button is the one that cancels the download here.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the effects of the cancel click before the server is allowed to finish
            // the body.
            shadowOf(Looper.getMainLooper()).idle();
            // Releasing the latch sends the second half, so the task can end and be checked.
            cancelled.countDown();
            awaitDownload(screen);
            assertFalse(dialog.isShowing());
            // A cancelled download must leave no file behind, or the row would later count as
            // downloaded.
            assertFalse(book("الفيزياء0").exists());
            assertFalse(opened(screen));
        } finally {
            System.clearProperty("alawael.booksUrl");
            slow.stop(0);
        }
    }

    @Test
    public void downloadWithoutNetworkShowsToastAndFetchesNothing() {
        // Both network types are set to disconnected, so neither Wi-Fi nor mobile data can serve
        // the download.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, false));
        }
        currculmsTable screen = openCurriculum().get();
        row(screen, 0).findViewById(R.id.materialBtn).performClick();
        // Idling lets a posted toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("   لا بوجد إرتباط بالانترنت !   ", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(book("الرياضيات0").exists());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void pdfScreenStartedByIntentShowsTutorialPagesInTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), currclumpdf.class);
        // The intent carries no extras, and the title still names the bundled tutorial PDF and its
        // page position, here page 1 of 3.
        currclumpdf pdf = Robolectric.buildActivity(currclumpdf.class, intent).setup().get();

        assertEquals("android_tutorial.pdf 1 / 3", pdf.getTitle().toString());
    }
}
