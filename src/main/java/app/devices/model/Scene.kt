/*
 * A scene offered by a provider: its id, display name and provider.
 */
package app.devices.model

data class Scene(val id: String, val name: String, val provider: String)
