package no.renrolor.mobil.app.util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import no.renrolor.mobil.app.repository.pushsubscriptions.PushSubscriptionsRepository

/**
 * Observes the whole process (registered on ProcessLifecycleOwner by NrkNoApplication): each time
 * the app comes to the foreground, the app usage is counted locally and in the user's Firestore
 * document.
 */
class ApplicationLifecycleObserver(
    private val pushSubscriptionsRepository: PushSubscriptionsRepository
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        pushSubscriptionsRepository.updateAppUsage()
    }
}
