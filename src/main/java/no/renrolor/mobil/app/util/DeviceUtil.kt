package no.renrolor.mobil.app.util

import android.content.Context
import no.renrolor.mobil.app.R

object DeviceUtil {

    /**
     * R.bool.isTablet is true in the resource set for large screens (sw600dp).
     */
    fun isTablet(context: Context): Boolean = context.resources.getBoolean(R.bool.isTablet)
}
