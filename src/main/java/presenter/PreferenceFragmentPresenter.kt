package presenter

import at.apa.pdfwlclient.ui.BasePresenter
import at.apa.pdfwlclient.ui.settings.PreferenceFragment
import javax.inject.Inject

/** The settings screen's presenter: the screen attaches and detaches it and asks nothing of it. */
class PreferenceFragmentPresenter @Inject constructor() : BasePresenter<PreferenceFragment>()
