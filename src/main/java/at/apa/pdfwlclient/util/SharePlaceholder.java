package at.apa.pdfwlclient.util;

/** Placeholders of the share texts (header and subject), written {NAME} in the text. */
public enum SharePlaceholder {
    APP_NAME,
    ISSUE_DATE,
    MUTATION_NAME,
    ARTICLE_TITLE;

    /** The placeholder as it stands in the text: {APP_NAME}. */
    @Override
    public String toString() {
        return "{" + name() + "}";
    }
}
