/*
 * Pairs drawable resource IDs for a tab's active and inactive icon.
 */
package no.renrolor.mobil.app.view.bottomnavbar

import androidx.annotation.DrawableRes

data class TabIcon(@DrawableRes val active: Int, @DrawableRes val inactive: Int)
