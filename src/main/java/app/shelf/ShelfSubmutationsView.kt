/*
 * Lets the presenter hand the loaded sub-issues to the dialog.
 */
package app.shelf

import at.apa.pdfwlclient.data.model.api.IssueResponse
import at.apa.pdfwlclient.ui.MvpView

interface ShelfSubmutationsView : MvpView {

    fun showSubmutations(subMutations: List<IssueResponse>)

}
