package no.renrolor.mobil.app.model.nativebridge

import no.renrolor.nativebridge.TopicData

/**
 * loginInitialized: whether the page sees a logged-in user.
 */
class LoginConf {
    class In(val loggedIn: Boolean = false) : TopicData.In
}
