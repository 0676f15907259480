/*
 * Holds the data GoogleAnalyticsLogger needs for one hit. type chooses the hit, and only the
 * fields that hit reads are filled. The companion factories are the way to build one, since each
 * sets the fields its type needs and composes logMessage for AbstractLogger's debug output.
 */
package no.renrolor.mobil.app.logging.model

data class GaEvent(
        val type: GaEventType,

        val category: String? = null,

        val action: String? = null,

        val label: String? = null,

        val value: Long? = null,

        val screenName: String? = null,

        override val logMessage: String
) : Event() {
    companion object {
        fun fromView(screenName: String): GaEvent {
            return GaEvent(
                    type = GaEventType.VIEW,
                    screenName = screenName,
                    logMessage = generateLogMessage(GaEvent::class.simpleName, GaEventType.VIEW,
                            "View: $screenName"))
        }

        /**
         * action and value are nullable here, but GoogleAnalyticsLogger.log requires both to be
         * non-null for EVENT.
         */
        fun fromEvent(category: String, action: String?, value: Long?): GaEvent {
            return GaEvent(
                    type = GaEventType.EVENT,
                    category = category,
                    action = action,
                    value = value,
                    logMessage = generateLogMessage(GaEvent::class.simpleName, GaEventType.EVENT,
                            "Category: $category",
                            "action: $action"))
        }

        fun fromEventNoValue(category: String, action: String?, label: String?): GaEvent {
            return GaEvent(
                    type = GaEventType.EVENT_NO_VALUE,
                    category = category,
                    action = action,
                    label = label,
                    logMessage = generateLogMessage(GaEvent::class.simpleName, GaEventType.EVENT_NO_VALUE,
                            "Category: $category",
                            "action: $action",
                            "label: $label"
                    ))
        }
    }
}
