/*
 * Empty request type and client-id response type for a native bridge topic.
 */
package no.renrolor.mobil.app.model.nativebridge

import no.renrolor.nativebridge.TopicData

class GaConf {
    class In: TopicData.In

    class Out(@Suppress("unused") val cid: String): TopicData.Out
}
