package no.renrolor.mobil.app.util

object SubscriptionChannelUtil {

    // A channel is "<kind>_<major>_<minor>" with an optional postfix, e.g. "channel_1_2345_x" or
    // "category_1_8403481"; the id is "<major>.<minor>".
    private val CHANNEL_ID = Regex("^[A-Za-z]+_(\\d+)_(\\d+)")

    /**
     * The id behind a subscription channel: "channel_1_2345" gives "1.2345". Null when the channel
     * has no such id.
     */
    fun getIdFromChannel(channel: String): String? {
        val match = CHANNEL_ID.find(channel) ?: return null
        return "${match.groupValues[1]}.${match.groupValues[2]}"
    }
}
