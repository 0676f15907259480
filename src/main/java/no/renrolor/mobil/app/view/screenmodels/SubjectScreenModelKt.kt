/*
 * Converts a SubjectDto into a SubjectScreenModel, marking it subscribed when its subscription
 * channel is among the keys of a topic map.
 */
@file:JvmName("SubjectScreenModelKt")

package no.renrolor.mobil.app.view.screenmodels

import no.renrolor.mobil.app.model.dto.plug.subject.SubjectDto

/**
 * A missing title becomes an empty string, and a null subscription channel never matches a key, so
 * it stays unsubscribed.
 */
fun SubjectDto.toScreenModel(subscribedTopics: Map<String, String>) = SubjectScreenModel(
    this@toScreenModel.id,
    title = this@toScreenModel.title?.text ?: "",
    this@toScreenModel.canonicalUrl,
    this@toScreenModel.subscriptionChannel,
    subscribedTopics.keys.contains(this@toScreenModel.subscriptionChannel)
)
