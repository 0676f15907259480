/*
 * Keeps one in-memory flag that starts as false. setSubscribeUserToSport sets it to true and
 * clearSubscribeUserToSport sets it back to false. It is exposed read-only as a StateFlow, so
 * collectors get the current value first.
 */
package no.renrolor.mobil.app.repository.pushsubscriptions

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SubscribeToSportRepository {
    private val _subscribeUserToSport: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val subscribeUserToSport: StateFlow<Boolean> = _subscribeUserToSport.asStateFlow()

    fun setSubscribeUserToSport() {
        _subscribeUserToSport.update { true }
    }

    fun clearSubscribeUserToSport() {
        _subscribeUserToSport.update { false }
    }
}
