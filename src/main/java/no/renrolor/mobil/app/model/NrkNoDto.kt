/*
 * Holds total, offset and the hits list, which defaults to empty.
 */
package no.renrolor.mobil.app.model

data class NrkNoDto(val total: Int, val offset: Int, val hits: List<HitNrknoDto> = emptyList())
