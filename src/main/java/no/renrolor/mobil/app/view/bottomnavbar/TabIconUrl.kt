/*
 * Pairs string icon sources for a tab's active and inactive state.
 */
package no.renrolor.mobil.app.view.bottomnavbar

data class TabIconUrl(val active: String, val inactive: String)
