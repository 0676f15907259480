package no.renrolor.innlogging.library.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import no.renrolor.innlogging.library.model.AgeLimit

/**
 * Reads "nrk/age_limit" ("6", "6+", …) into an AgeLimit and writes its label back.
 */
internal class AgeLimitAdapter {
    @FromJson
    fun fromJson(value: String?): AgeLimit = AgeLimit.mapFromString(value)

    @ToJson
    fun toJson(ageLimit: AgeLimit): String? = ageLimit.value
}
