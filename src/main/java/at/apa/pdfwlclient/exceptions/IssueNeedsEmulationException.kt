package at.apa.pdfwlclient.exceptions

/**
 * Thrown when an issue's structure (sections and news items) is missing and cannot be parsed yet,
 * because the issue is not fully downloaded.
 */
class IssueNeedsEmulationException(message: String) : RuntimeException(message)
