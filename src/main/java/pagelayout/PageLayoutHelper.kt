package pagelayout

import javax.inject.Inject

/**
 * Injected into the PDF reader, which uses none of its members.
 */
class PageLayoutHelper @Inject constructor()
