// Stand-in for the PDF rendering SDK (com.radaee.*, commercial, no registry serves it): a page
// and its annotations.
package com.radaee.pdf;

public class Page {

    public static class Annotation {
    }
}
