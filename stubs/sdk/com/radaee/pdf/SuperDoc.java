// Stand-in for the PDF rendering SDK (com.radaee.*, commercial, no registry serves it): a
// document made of several page documents.
package com.radaee.pdf;

public class SuperDoc extends Document {

    private final String[] pageFiles;

    /** A document with a slot for each of its pages, all empty. */
    public SuperDoc(int pageCount) {
        pageFiles = new String[pageCount];
    }

    /** Puts the PDF file of one page into its slot. */
    public void setPage(int index, String pdfPath) {
        pageFiles[index] = pdfPath;
    }
}
