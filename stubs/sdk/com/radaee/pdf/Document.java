// Stand-in for the PDF rendering SDK (com.radaee.*, commercial, no registry serves it): a
// document handle that can be closed.
package com.radaee.pdf;

public class Document {

    protected boolean open = true;

    public void Close() {
        open = false;
    }
}
