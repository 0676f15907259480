/*
 * An app lifecycle event whose logMessage holds only the class name and type.
 */
package no.renrolor.mobil.app.logging.model

class TNSGallupEvent(val type: Type) : Event() {

    enum class Type {
        START_UP, CLOSED, BACKGROUND, FOREGROUND
    }

    override val logMessage: String
        get() = generateLogMessage("TNSGallupEvent", type)
}
