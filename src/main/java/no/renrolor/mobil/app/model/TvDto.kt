/*
 * Wraps tv hits in the same hit type as RadioDto, defaulting to empty.
 */
package no.renrolor.mobil.app.model

data class TvDto(val hits: List<HitRadioTvDto> = emptyList())
