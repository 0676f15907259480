/*
 * Joins three sections: nrkno is required, and radio and tv may be null.
 */
package no.renrolor.mobil.app.model

data class SearchResultDto(val nrkno: NrkNoDto, val radio: RadioDto?, val tv: TvDto?)
