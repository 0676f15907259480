package no.renrolor.snowplow.types

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * The plain value a JSON element holds: String, Boolean, Long or Double for primitives, null for
 * JSON null, and Map/List for objects and arrays, so that the tracker can send it as JSON again.
 */
fun JsonElement.getExtractedContent(): Any? = when (this) {
    is JsonNull -> null
    is JsonPrimitive -> when {
        isString -> content
        else -> booleanOrNull ?: longOrNull ?: doubleOrNull ?: content
    }
    is JsonObject -> mapValues { it.value.getExtractedContent() }
    is JsonArray -> map { it.getExtractedContent() }
}
