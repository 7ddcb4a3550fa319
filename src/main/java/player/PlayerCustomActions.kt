package player

/**
 * Names of the custom actions the audio players send to the audio service.
 */
object PlayerCustomActions {

    private const val FORWARD = "CUSTOMACTION_FORWARD"
    private const val REPLAY = "CUSTOMACTION_REPLAY"

    /**
     * Jump ahead in the current item.
     */
    @JvmStatic
    fun getForwardAction(): String = FORWARD

    /**
     * Jump back in the current item.
     */
    @JvmStatic
    fun getReplayAction(): String = REPLAY
}
