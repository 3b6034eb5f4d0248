/*
 * Stand-in for the PDF viewer library's page listener (the served viewer renders through pdfium
 * code built for Android devices only, which cannot load here).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
