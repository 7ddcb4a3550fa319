package crashlyticsTracking

import javax.inject.Inject

/**
 * Handed to [app.reader.Reader] by ReaderModule; the app uses none of its members.
 */
class ReaderConfig @Inject constructor()
