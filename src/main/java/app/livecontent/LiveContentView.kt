/*
 * View contract for showing loaded channels and selecting one by id and anchor.
 */
package app.livecontent

import app.model.LiveContentChannel
import at.apa.pdfwlclient.ui.main.MainView

interface LiveContentView : MainView {

    fun selectChannel(channelId: String?, anchor: String?)

    fun showChannels(liveContentChannels: List<LiveContentChannel>)
}
