/*
 * Reads a JSON string holding a JWT ID token into a wrapper that keeps the raw string and the exp
 * claim from its payload. The payload is parsed by a separate Moshi instance with Kotlin
 * reflection.
 */
package no.renrolor.innlogging.library.infrastructure

import android.util.Base64
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import no.renrolor.innlogging.core.tokens.Tokens

const val AMOUNT_OF_PARTS_IN_JWT_TOKEN: Int = 3

internal val idTokenMoshi = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()

internal val idTokenAdapter = idTokenMoshi.adapter(Tokens.IdToken::class.java)

internal class IDTokenJsonAdapter : JsonAdapter<Tokens.IdTokenWrapper>() {
    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): Tokens.IdTokenWrapper? =
        if (reader.peek() == JsonReader.Token.NULL)
            // A JSON null yields a null wrapper instead of an error.
            reader.nextNull()
        else {
            val token = reader.nextString()
            val content = token?.split('.')
            // Needs exactly three dot-separated parts: "a.b.c" passes, while "a.b" or "a.b.c.d"
            // throws IllegalStateException.
            check(content?.size == AMOUNT_OF_PARTS_IN_JWT_TOKEN) {
                "Invalid token"
            }
            // Only the middle part, the payload, is URL-safe Base64 decoded and parsed.
            val idToken = idTokenAdapter.fromJson(
                Base64.decode(content!![1],Base64.URL_SAFE).decodeToString()
            )
            check(idToken != null) {
                "Invalid token"
            }
            Tokens.IdTokenWrapper(token, idToken.exp)
        }

    override fun toJson(writer: JsonWriter, value: Tokens.IdTokenWrapper?) {
        // Writing is not supported; this is a no-op.
    }
}
