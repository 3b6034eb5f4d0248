/*
 * Shows a PDF bundled in the app's assets full screen under a banner ad. onCreate hides the title
 * and action bar, loads the ad and passes SAMPLE_FILE to displayFromAsset, which configures the
 * viewer and registers this activity for page-change and load callbacks. Each page change stores
 * the zero-based page and puts the file name, one-based page and page count in the title. After
 * loading, the table of contents is walked recursively.
 */
package com.torrinix.alawaelPro;

import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.shockwave.pdfium.PdfDocument;

import java.util.List;

public class currclumpdf extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Zero-based page handed to defaultPage when loading and updated on every page change.
     */
    Integer pageNumber = 0;
    String pdfFileName;
    PDFView pdfView;
    public static final String SAMPLE_FILE = "android_tutorial.pdf";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//For title bar
        this.getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currclumpdf);

        AdView mAdView = findViewById(R.id.MAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        pdfView=findViewById(R.id.pdfv);
        Uri uri = Uri.fromFile(this.getFileStreamPath(""));

        displayFromAsset(SAMPLE_FILE);
    }

    /**
     * Pages scroll vertically with annotations rendered and a scroll handle shown; load() starts
     * rendering and later triggers the two callbacks below.
     */
    private void displayFromAsset(String assetFileName) {
         pdfFileName =assetFileName;

        // The asset shown is the one named, and pdfFileName names it in the title.
        pdfView.fromAsset(assetFileName)
                .defaultPage(pageNumber)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // Example: the first page of a 12-page file shows "android_tutorial.pdf 1 / 12".
        setTitle(String.format("%s %s / %s", pdfFileName, page + 1, pageCount));
    }

    @Override
    public void loadComplete(int nbPages) {
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Descends into each bookmark that has children, adding one dash to sep per level of depth.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }
}
