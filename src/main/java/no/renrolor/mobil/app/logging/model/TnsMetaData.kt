/*
 * Supplies screen and player metadata to Meta, with the screen size read once at construction.
 */
package no.renrolor.mobil.app.logging.model

import android.content.Context
import de.ixravan.mobile.Meta
import no.renrolor.mobil.app.util.UiUtil
import kotlin.math.max
import kotlin.math.min

class TnsMetaData(context: Context) : Meta() {

    private val deviceWidth = UiUtil.getScreenWidthNoOrientation(context)
    private val deviceHeight = UiUtil.getScreenHeightNoOrientation(context)

    /**
     * The longer side is always the width and the shorter the height, so 1080 and 2340 give width
     * 2340 and height 1080; a value at or below zero becomes 1.
     */
    override fun getScreenWidth(): Int {
        return max(deviceWidth, deviceHeight).takeIf { it > 0 } ?: 1
    }

    override fun getScreenHeight(): Int {
        return min(deviceWidth, deviceHeight).takeIf { it > 0 } ?: 1
    }

    override fun getPlayerVersion(): String {
        return "5.4.2"
    }

    override fun getPlayerName(): String {
        return "Android Player"
    }
}
