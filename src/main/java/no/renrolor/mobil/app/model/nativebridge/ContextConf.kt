package no.renrolor.mobil.app.model.nativebridge

import no.renrolor.nativebridge.TopicData

/**
 * presentLogin: the login context the page asks for; null when the page gives none.
 */
class ContextConf {
    class In(val context: String? = null) : TopicData.In
}
