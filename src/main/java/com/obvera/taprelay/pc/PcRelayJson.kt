package com.obvera.taprelay.pc

import kotlinx.serialization.json.Json

/** The JSON form of the PC relay protocol's messages. */
object PcRelayJson {
    val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}
