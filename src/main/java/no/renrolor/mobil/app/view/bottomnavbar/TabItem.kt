/*
 * Describes one tab; both icon forms are optional and default to null.
 */
package no.renrolor.mobil.app.view.bottomnavbar

data class TabItem(
    val label: String,
    val icon: TabIcon? = null,
    val iconUrl: TabIconUrl? = null,
    val type: TabType,
    val onClick: () -> Unit,
)
