/*
 * Closed set of four tab kinds; BottomNavBar receives one as its selected tab.
 */
package no.renrolor.mobil.app.view.bottomnavbar

sealed class TabType {
    data object Frontpage : TabType()
    data object User : TabType()
    data object FeatureTab : TabType()
    data object Categories : TabType()
}
