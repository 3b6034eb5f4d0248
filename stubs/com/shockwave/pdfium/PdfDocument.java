/*
 * Stand-in for pdfium's document types (pdfium is native code built for Android devices only,
 * which cannot load here): the document meta data and the bookmark tree, as the PDF-viewer
 * stand-in hands them out.
 */
package com.shockwave.pdfium;

import java.util.ArrayList;
import java.util.List;

public class PdfDocument {

    public static class Meta {
    }

    public static class Bookmark {
        private final List<Bookmark> children = new ArrayList<>();

        public boolean hasChildren() {
            return !children.isEmpty();
        }

        public List<Bookmark> getChildren() {
            return children;
        }
    }
}
