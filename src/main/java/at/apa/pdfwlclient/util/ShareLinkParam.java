package at.apa.pdfwlclient.util;

/** Placeholders of an article's sharing link, written {NAME} in the link. */
public enum ShareLinkParam {
    MPS_PLATFORM,
    MPS_PAGENR,
    MPS_MUTATIONSHORTCUT,
    MPS_ISSUEDATE,
    MPS_RESSORT
}
