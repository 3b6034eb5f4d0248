/*
 * Stand-in for the PDF viewer library's load listener (the served viewer renders through pdfium
 * code built for Android devices only, which cannot load here).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
