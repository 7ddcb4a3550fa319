package statistics

import javax.inject.Inject

/** Statistics holder of the abo-code page, which injects it but calls none of its members. */
class AboCodeStatisticManager @Inject constructor()
