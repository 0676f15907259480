package no.renrolor.innlogging.library.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents an ACR value used to inject parameters into Oauth requests.
 */
open class AcrValue (val key: String, private val value: String) : Parcelable {

    /**
     * Returns the value of ACR as passed in requests.
     * @return the acr value as key=value
     */
    fun get(): String {
        // For example, FrontPagePromptAcrValue gives "nrkctx=nrktvFrontpagePrompt".
        return "$key=$value"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(key)
            writeString(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AcrValue> {
            // Reads in the same order writeToParcel writes; `!!` throws if either string was
            // written as null.
            override fun createFromParcel(parcel: Parcel) = AcrValue(parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<AcrValue?> {
                return arrayOfNulls(size)
            }
        }
    }

    class NrkLogOnContext(private val nrkCtxValue: String): AcrValue("nrkctx", nrkCtxValue)

    object FrontPagePromptAcrValue : AcrValue("nrkctx", "nrktvFrontpagePrompt")

    /**
     * A null session becomes the literal text "null". equals and hashCode use only the key, so any
     * two NrkSession instances are equal. In AcrValues.merge this lets an incoming session replace
     * the existing one.
     */
    class NrkSession(val session: String?): AcrValue("nrksession", session.toString()) {
        override fun equals(other: Any?): Boolean = (other as? NrkSession)?.key == key
        override fun hashCode(): Int = key.hashCode()
    }

    object AddProfile : AcrValue("session", "add")

    object LandingPageLoginUser : AcrValue("loginLandingPage", "LoginUser")

    object LandingPageRegisterUser : AcrValue("loginLandingPage", "RegisterUser")

    object IntroChildProfiles : AcrValue("intro", "child-profiles")

    object EnglishLanguage : AcrValue("language", "enGB")

    object ShowLoginConfirmation : AcrValue("showLoginConfirmation", "true")

    object DontShowLoginConfirmation : AcrValue("showLoginConfirmation", "false")

    /**
     * Requirement values are joined with commas into one entry, such as "requirements=<a>,<b>".
     */
    class Requirements(val values: List<Requirement>) : AcrValue("requirements", values.joinToString(",") { it.value }){
        constructor(requirement: Requirement): this(listOf(requirement))

        companion object {
            // Its own creator, so a parcelled Requirements comes back as Requirements and is
            // merged as one; the values are read back from the comma-joined text.
            @JvmField
            val CREATOR = object : Parcelable.Creator<Requirements> {
                override fun createFromParcel(parcel: Parcel): Requirements {
                    parcel.readString() // the key, always "requirements"
                    return Requirements(parcel.readString()!!.split(",").mapNotNull { value -> Requirement.values().firstOrNull { it.value == value } })
                }

                override fun newArray(size: Int): Array<Requirements?> = arrayOfNulls(size)
            }
        }
    }
}
