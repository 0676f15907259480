/*
 * Three dark mode choices: always on, always off, or following the system.
 */
package no.renrolor.mobil.app.model.domain

enum class DarkmodeSetting {
    On, Off, FollowSystem
}
