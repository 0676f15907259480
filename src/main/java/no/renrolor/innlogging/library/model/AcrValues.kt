package no.renrolor.innlogging.library.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

/**
 * Represents an ACR value used to inject parameters into Oauth requests.
 */
data class AcrValues constructor(
    val values: List<AcrValue> = emptyList(),
) : Parcelable {

    constructor(value: AcrValue): this(listOf(value))

    val valuesString: String
        get() {
            // Entries are separated by spaces, e.g. [EnglishLanguage, AddProfile] gives
            // "language=enGB session=add".
            return values.joinToString(" ") { it.get() }
        }

    /**
     * Returns the value of ACR as passed in requests. If PORTABILITY is not included
     * in the existing requirements, append PORTABILITY to the existing requirements.
     * If PORTABILITY already exists, keep existing values
     * If Requirements do not exist, add PORTABILITY.
     * @return acr values
     */
    fun getAcrValuesWithEea() : String {
            // Only the first Requirements entry is checked.
            val requirement = values.firstOrNull { it is AcrValue.Requirements }

            if(requirement == null){
                // If no requirements add PORTABILITY
                return values.toMutableList().apply {
                    add(AcrValue.Requirements(listOf(Requirement.PORTABILITY)))
                }.joinToString(" ") { it.get() }
            } else if(requirement is AcrValue.Requirements && !requirement.values.contains(Requirement.PORTABILITY)){
                // Add PORTABILITY if not included
                val newRequirements = requirement.values.toMutableList().apply {
                    add(Requirement.PORTABILITY)
                }
                // Every Requirements entry is dropped and one combined entry is appended, so
                // requirements end up last.
                return values.filter { it !is AcrValue.Requirements }.toMutableList().apply {
                    add(AcrValue.Requirements(newRequirements))
                }.joinToString(" ") { it.get() }

            } else {
                // PORTABILITY is already present, so the order is left as it is.
                return values.joinToString(" ") { it.get() }
            }
        }

    /**
     * This will return a new {@link AcrValues} instance without modifying values in `this`.
     * Use it for scenarios where you want to add an {@link AcrValue} instance to an already existing
     * {@link AcrValues} object that might already contain other {@link AcrValue}.
     *
     * @param acrValue the additional {@link AcrValue} you want to add.
     * @return a new {@link AcrValues} instance with the additional value added.
     */
    fun copyAndAdd(acrValue: AcrValue): AcrValues =
        merge(listOf(acrValue))

    /**
     * Adds the provided lists of AcrValues to the current object. Any Requirements among the values will
     * be merged and placed last.
     */
    fun merge(values: List<AcrValue>):AcrValues{
        val requirements = mutableListOf<Requirement>()
        // Only the first Requirements entry of each list counts. Its values come before those from
        // the incoming list.
        val existingRequirements = this.values.firstOrNull { it is AcrValue.Requirements }
        if (existingRequirements is AcrValue.Requirements) {
            requirements.addAll(existingRequirements.values)
        }
        val additionalRequirement = values.firstOrNull { it is AcrValue.Requirements }
        if(additionalRequirement is AcrValue.Requirements) {
            requirements.addAll(additionalRequirement.values)
        }
        // distinct keeps each requirement where it first appears, so existing requirements stay
        // ahead of new ones.
        val distinctRequirements = requirements.distinct()

        // Start with copy of values
        val newValues = values.toMutableList()

        // Add any existing value not added by values
        (this.values).forEach {
            // Incoming values come first. An existing value is kept only if no incoming value
            // equals it. Most entries compare by identity, but NrkSession compares by key, so an
            // incoming session replaces the old one.
            if(!values.contains(it)){
                newValues.add(it)
            }
        }

        // Remove all requirements
        newValues.removeAll { it is AcrValue.Requirements }

        // Add requirements if not empty
        if(distinctRequirements.isNotEmpty())
            // When neither list has requirements, no empty "requirements=" entry is added.
            newValues.add(AcrValue.Requirements(distinctRequirements))

        return AcrValues(newValues.distinct())

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // The count is written first so createFromParcel knows how many entries to read.
            writeInt(values.size)
            values.forEach { writeParcelable(it, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AcrValues> {
            override fun createFromParcel(parcel: Parcel) = parcel.readInt().let { classCount ->
                val acrValues = ArrayList<AcrValue>(classCount)
                repeat(classCount) {
                    // `!!` throws if an entry reads back as null.
                    acrValues.add(parcel.readParcelable(AcrValues::class.java.classLoader)!!)
                }
                AcrValues(acrValues)
            }

            override fun newArray(size: Int): Array<AcrValues?> {
                return arrayOfNulls(size)
            }
        }
    }
}
