/*
 * Decides whether a news center message can be subscribed to, from the first subject's
 * subscription channel.
 */
package no.renrolor.mobil.app.model.util

import no.renrolor.mobil.app.model.dto.newscenter.NewsCenterMessageDto

object NewscenterMessageDtoUtil {
    fun canBeSubscribedTo(messageDto: NewsCenterMessageDto?): Boolean {
        val subscriptionChannel = messageDto?.subjects?.firstOrNull()?.subscriptionChannel
        // A null message, no subjects or a null or empty channel all give false.
        return !subscriptionChannel.isNullOrEmpty()
    }
}
