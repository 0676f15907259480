/*
 * Base for loggable events. Each subclass supplies logMessage, usually built with
 * generateLogMessage.
 */
package no.renrolor.mobil.app.logging.model

abstract class Event {
    abstract val logMessage: String

    companion object {
        @JvmStatic
        protected fun generateLogMessage(clazz: String?, type: Enum<*>, vararg params: String): String {
            // For example, "GaEvent", VIEW and "View: Home" give "Class: GaEvent\nType:
            // VIEW\nView: Home", with each param on its own line.
            var logMsg = "Class: $clazz\nType: $type"
            for (param in params) {
                logMsg += """
                    
                    ${param}
                    """.trimIndent()
            }
            return logMsg
        }
    }

}
