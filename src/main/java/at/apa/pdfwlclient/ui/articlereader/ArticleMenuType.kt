package at.apa.pdfwlclient.ui.articlereader

/**
 * The entries of the article reader's popup menu.
 */
enum class ArticleMenuType {
    TTS,
    SHARE,
    BOOKMARK,
    PDFREADER,
    PRINT,
    DARKMODE,
    SEARCH
}
