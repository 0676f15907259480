/*
 * Loads Firebase Remote Config and exposes the parsed "featureTab" JSON as a StateFlow map.
 * Construction sets a 3600-second minimum fetch interval and bundled XML defaults.
 * fetchRemoteConfig then fetches, activates and parses, and both collectors and
 * getFeatureTabFlagValue read the resulting map. Until a parse succeeds, the map stays empty.
 */
package no.renrolor.mobil.app.service.featureflag

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.tasks.await
import no.renrolor.mobil.app.R
import org.json.JSONObject
import timber.log.Timber

class RemoteConfigManager(private val remoteConfig: FirebaseRemoteConfig) {

    /**
     * Values mix Boolean, Int and String, so readers must cast by key.
     */
    private val _featureTabFlag =
        MutableStateFlow<Map<String, Any>>(emptyMap())

    val featureTabFlag: StateFlow<Map<String, Any>>
        get() = _featureTabFlag

    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)

        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /**
     * A failed fetch or activation is logged and swallowed, and the flag map keeps its previous
     * value.
     */
    suspend fun fetchRemoteConfig() {
        try {
            remoteConfig.fetchAndActivate().await()
            loadFlagForFeatureTab()
            Timber.i("RemoteConfig fetch successful")
        } catch (e: Exception) {
            Timber.e(e, "RemoteConfig fetch failed")
        }
    }

    private fun loadFlagForFeatureTab() {
        val jsonString = remoteConfig.getString("featureTab")

        try {
            // A missing key or wrong type throws before the assignment, so a partial map is never
            // published.
            val jsonObject = JSONObject(jsonString)
            _featureTabFlag.value = mapOf(
                "showTab" to jsonObject.getBoolean("showTab"),
                "tabIndex" to jsonObject.getInt("tabIndex"),
                "url" to jsonObject.getString("url"),
                "label" to jsonObject.getString("label"),
                "iconUrlActive" to jsonObject.getString("iconUrlActive"),
                "iconUrlInactive" to jsonObject.getString("iconUrlInactive"),
                "eventTitle" to jsonObject.getString("eventTitle")
            )
        } catch (e: Exception) {
            Timber.tag("FeatureFlag").e(e, "Error parsing feature flag JSON")
        }
    }

    /**
     * Returns null for unknown keys or before the first successful parse.
     */
    fun getFeatureTabFlagValue(key: String): Any? {
        return _featureTabFlag.value[key]
    }
}
