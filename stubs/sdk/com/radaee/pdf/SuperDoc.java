// Stand-in for the PDF rendering SDK (com.radaee.*, commercial, no registry serves it): a
// document made of several page documents.
package com.radaee.pdf;

public class SuperDoc extends Document {
}
