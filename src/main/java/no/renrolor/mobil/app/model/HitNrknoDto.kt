/*
 * One search hit: url and title are required, and the other fields may be null.
 */
package no.renrolor.mobil.app.model

data class HitNrknoDto(
	val url: String,
	val title: String,
	val description: String?,
	val date: String?,
	val type: String?,
	val imagesByWidth: Map<Int, List<String>>?)
