/*
 * Launches MainActivity for each test, opens Connections, fills a provider's fields and waits for
 * the status text the app shows. Two class rules point the app's Govee and Tuya URLs at the
 * companion's `govee` and `tuya` objects for the whole class. The Home Assistant tests create
 * their own server per test and type its url into the form. The compose rule is empty because
 * connections starts the activity through ActivityScenario and closes the scenario when the block
 * returns.
 */
package com.obvera.taprelay.ui

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obvera.taprelay.TapRelayApplication
import errors.ConnectionState
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import standin.PointTheAppAt
import standin.goveeWithLight
import standin.HomeAssistantStandIn
import standin.TuyaCloudStandIn

/** The home screen's Connections: each provider connected from its fields, against the stand-ins. */
// A phone-sized screen: the NFC-off notice takes room, and on the default 470dp the "Add tag" button covers the rows.
@Config(qualifiers = "h720dp")
@RunWith(AndroidJUnit4::class)
class ConnectionsTest {
    companion object {
        val govee = goveeWithLight("AA:BB", "Lamp")
        val tuya = TuyaCloudStandIn("access-id", "secret", "home-1")

        @JvmField
        @ClassRule
        val pointTheAppAtGovee = PointTheAppAt.govee(govee)

        @JvmField
        @ClassRule
        val pointTheAppAtTuya = PointTheAppAt(tuya, "taprelay.tuya.url")
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Scrolls before returning, since rows may sit below the visible part of the 720dp screen.
     */
    private fun node(text: String): SemanticsNodeInteraction = compose.onNodeWithText(text).performScrollTo()

    /**
     * Waits up to ten seconds for any node whose text equals the given text.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Taps Connections first, then runs the test block while the scenario is still open.
     */
    private fun connections(block: () -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        compose.onNodeWithText("Connections").performClick()
        block()
    }

    @Test
    fun goveeKeyConnectsAndTheHomeSummaryShowsItsDevices() = connections {
        node("Govee API key").performTextInput("govee-key")
        node("Connect Govee").performClick()
        // The text reads 1 devices for the single light at AA:BB.
        waitFor("Connected \u2022 1 devices")
        compose.onNodeWithText("Connections").performClick()
        compose.onNodeWithText("Govee").assertExists()
        // Disconnect forgets the key: the home summary shows nothing connected again.
        compose.onNodeWithText("Connections").performClick()
        node("Disconnect").performClick()
        compose.onNodeWithText("Connections").performClick()
        waitFor("Not connected")
        assertEquals(false, runBlocking { ApplicationProvider.getApplicationContext<TapRelayApplication>().container.goveeRepository.hasApiKey() })
    }

    @Test
    fun aStoredKeyShowsItsProviderConnectedAtStart() {
        // A key stored before launch, through loadDevices with the accepted key, is enough for
        // Govee to show at start without using the form.
        runBlocking { ApplicationProvider.getApplicationContext<TapRelayApplication>().container.goveeRepository.loadDevices("govee-key") }
        ActivityScenario.launch(MainActivity::class.java).use { waitFor("Govee") }
    }

    @Test
    fun wrongKeyOrSecretShowsTheAppsError() = connections {
        node("Govee API key").performTextInput("wrong")
        node("Connect Govee").performClick()
        // A wrong Govee key shows ConnectionState.AUTH's message; the Smart Life form then gets a
        // wrong secret and must show AUTH_TUYA's.
        waitFor(ConnectionState.AUTH.message)
        node("Access ID").performTextInput("access-id")
        node("Access Secret").performTextInput("not-the-secret")
        node("Project ID").performTextInput("home-1")
        node("Connect Smart Life").performClick()
        waitFor(ConnectionState.AUTH_TUYA.message)
    }

    @Test
    fun homeAssistantConnectsWithItsTokenAndListsItsEntities() = HomeAssistantStandIn("ha-token").use { ha ->
        ha.states["light.desk"] = "on" to JsonObject(mapOf("friendly_name" to JsonPrimitive("Desk")))
        ha.states["switch.fan"] = "off" to JsonObject(emptyMap())
        ha.states["scene.evening"] = "scening" to JsonObject(emptyMap())
        connections {
            node("Home Assistant URL").performTextInput(ha.url)
            node("Access token").performTextInput("ha-token")
            node("Connect").performClick()
            waitFor("Connected \u2022 3 things")
            val container = ApplicationProvider.getApplicationContext<TapRelayApplication>().container
            assertEquals(listOf("Desk", "switch.fan"), runBlocking { container.homeAssistant.fetchDevices() }.map { it.name })
        }
    }

    @Test
    fun homeAssistantTakesAPastedTokenWithSpacesAndACapitalisedAddress() = HomeAssistantStandIn("ha-token").use { ha ->
        connections {
            node("Home Assistant URL").performTextInput("Http" + ha.url.removePrefix("http") + "/lovelace")
            // The token has spaces around it and is still accepted.
            node("Access token").performTextInput(" ha-token ")
            node("Connect").performClick()
            // No states were added, so the count reads 0 things.
            waitFor("Connected \u2022 0 things")
        }
    }
}
