package at.apa.pdfwlclient.data.model

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetType

/** One dashboard widget as the layout declares it; name is the layout's behaviour attribute. */
class DashboardWidget(val name: String, val type: WidgetType) {
    var key: String? = null
    var issueDateColor: Int = 0
    var issueStatusIconColor: Int = 0
    var url: String? = null
    var fullSizeImage: Boolean? = null
    var srcUrl: String? = null
    var paidContentType: String? = null
    var needsLocation: Boolean? = null
    var noparameter: Boolean? = null
    var autoscrollEverySeconds: Int = 0
    var logoSrcUrl: String? = null

    override fun toString(): String = "DashboardWidget(name=$name, type=$type, key=$key, url=$url)"
}
