package no.renrolor.mobil.app.model.nativebridge

import no.renrolor.nativebridge.TopicData

/**
 * Topic data without fields (destroyLoginSession).
 */
class Conf {
    class In : TopicData.In
}
