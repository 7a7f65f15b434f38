package app.discovery

/** Where relay discovery asks ([address] on [port]) and how long it waits for each reply (ms). */
data class DiscoverOptions(val port: Int, val timeout: Int = 1500, val address: String = "255.255.255.255")
