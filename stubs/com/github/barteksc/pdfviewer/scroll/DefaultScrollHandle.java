/*
 * Stand-in for the PDF viewer library's scroll handle (the served viewer renders through pdfium
 * code built for Android devices only, which cannot load here). It does nothing.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
