package no.renrolor.mobil.app

import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin

/** NrkNoApplication starts Koin for every Robolectric test: stop it after each test, also when an inner rule failed. */
class StopKoinRule : ExternalResource() {
    override fun after() { stopKoin() }
}
