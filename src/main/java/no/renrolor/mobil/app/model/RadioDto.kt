/*
 * Wraps radio hits in a list that defaults to empty.
 */
package no.renrolor.mobil.app.model

data class RadioDto(val hits: List<HitRadioTvDto> = emptyList())
