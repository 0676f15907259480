package no.renrolor.mobil.app.view.util

import no.renrolor.mobil.app.constants.PlugConstants

object EmphasisUtil {

    /**
     * High and breaking emphasis (in any letter case) count as high; null and every other value
     * do not.
     */
    fun isHighEmphasis(emphasis: String?): Boolean {
        val value = emphasis?.uppercase() ?: return false
        return value == PlugConstants.EMPHASIS_HIGH || value == PlugConstants.EMPHASIS_BREAKING
    }
}
