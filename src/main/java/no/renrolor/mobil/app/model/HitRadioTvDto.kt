/*
 * One radio or tv hit; only url and title are non-null.
 */
package no.renrolor.mobil.app.model

data class HitRadioTvDto(
	val url: String,
	val title: String,
	val description: String?,
	val imagesByWidth: Map<Int, String>?,
	val id: String?,
	val idType: String?,
	val sourceMedium: String?)
