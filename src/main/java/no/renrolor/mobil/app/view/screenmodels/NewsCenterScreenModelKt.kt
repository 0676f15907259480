/*
 * Maps news center data objects to screen models. Callers convert body elements and messages first
 * and pass them in, and these functions copy them into persistent lists. Subjects are mapped here
 * using the subscribed topics map.
 */
@file:JvmName("NewsCenterScreenModelKt")

package no.renrolor.mobil.app.view.screenmodels

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

import no.renrolor.mobil.app.model.dto.newscenter.NewsCenterDto
import no.renrolor.mobil.app.model.dto.newscenter.NewsCenterMessageDto

/**
 * The messages arrive already converted, and their order is kept.
 */
fun NewsCenterDto.toScreenModel(
    messages: List<NewsCenterMessageScreenModel>
): NewsCenterScreenModel {
    return NewsCenterScreenModel(
        title = title,
        subscriptionChannel = subscriptionChannel,
        messages = messages.toPersistentList()
    )
}

fun NewsCenterMessageDto.toScreenModel(
    body: List<NewsCenterMessageBodyElement>,
    subscribedTopics: Map<String, String>
): NewsCenterMessageScreenModel {
    // A missing title or missing title text becomes an empty string, missing subjects become an
    // empty list, and emphasis is always null.
    return NewsCenterMessageScreenModel(
        id = id,
        title = title?.text ?: "",
        body = body.toPersistentList(),
        images = images?.toScreenModel(),
        published = published,
        subjects = subjects?.map { subject ->
            subject.toScreenModel(subscribedTopics)
        }?.toPersistentList() ?: persistentListOf(),
        emphasis = null
    )
}
