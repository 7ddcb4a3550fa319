/*
 * Adapter callbacks for the dialog, inherited unchanged from IssueListener.
 */
package app.shelf

import at.apa.pdfwlclient.ui.main.IssueListener

interface ShelfSubmutationsListener : IssueListener {

}
