package at.apa.pdfwlclient.data.model

/** One radio entry of the search time filter. */
class SearchFilterItem(val checkboxName: String, var isChecked: Boolean)
