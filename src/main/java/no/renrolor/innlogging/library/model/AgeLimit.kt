/*
 * Models a user's age limit as parcelable singletons pairing a label such as "12+" with its age,
 * with None holding nulls; the companion maps text to one of them.
 */
package no.renrolor.innlogging.library.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Age limit for the user.
 */
sealed class AgeLimit(
    val value: String?,
    val age: Int?
) : Parcelable {
    @Parcelize
    object None : AgeLimit(null, null)

    @Parcelize
    object Six : AgeLimit("6+", 6)

    @Parcelize
    object Nine : AgeLimit("9+", 9)

    @Parcelize
    object Twelve : AgeLimit("12+", 12)

    @Parcelize
    object Fifteen : AgeLimit("15+", 15)

    @Parcelize
    object Eighteen : AgeLimit("18+", 18)

    companion object {
        /**
         * Both the bare number and the plus label match, so "15" and "15+" give Fifteen; null or
         * other text such as "16" gives None.
         */
        fun mapFromString(value: String?): AgeLimit {
            return when(value) {
                "6" -> Six
                "6+" -> Six
                "9" -> Nine
                "9+" -> Nine
                "12" -> Twelve
                "12+" -> Twelve
                "15" -> Fifteen
                "15+" -> Fifteen
                "18" -> Eighteen
                "18+" -> Eighteen
                else -> None
            }
        }
    }
}
