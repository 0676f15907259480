package no.renrolor.innlogging.androidservice.ui

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * [Parcelable] class used to store additional url parameters in a HashMap
 */
@Parcelize
data class AdditionalUrlParameters(val parameters: HashMap<String, String> = HashMap()) : Parcelable
