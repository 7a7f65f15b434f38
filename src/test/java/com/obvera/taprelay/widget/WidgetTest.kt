/*
 * Tests the home-screen widgets under Robolectric: choosing tags for RemoteWidget and
 * ActionKeyWidget in WidgetConfigActivity, the widget views that the providers rebuild, and runs
 * started through WidgetActionReceiver. place registers a provider with the shadow
 * AppWidgetManager and binds a widget id to it. A test then stores targets through the config
 * screen or WidgetTargetStore's prefs and broadcasts an update. viewWhen then polls until the
 * shadow manager's view for that id shows the expected text or visibility. Each test uses its own
 * widget id, from 11 to 15.
 */
package com.obvera.taprelay.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.ActionType
import app.model.TargetType
import app.widget.BaseWidgetProvider
import app.widget.RunState
import app.widget.WidgetTargetStore
import com.obvera.taprelay.R
import com.obvera.taprelay.TapRelayApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import selriRen.TagEntity
import standin.PointTheAppAt
import standin.goveeWithLight

@RunWith(AndroidJUnit4::class)
class WidgetTest {
    companion object {
        /** The Govee cloud stand-in; the app's container is pointed at it before the app starts. */
        val govee = goveeWithLight("AA:BB", "Lamp")

        @JvmField
        @ClassRule
        val pointTheApp = PointTheAppAt.govee(govee)
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Both are read once, when the test instance is built; the shadow manager offers
     * addInstalledProvider, bindAppWidgetId and getViewFor.
     */
    private val app = ApplicationProvider.getApplicationContext<TapRelayApplication>()
    private val manager = shadowOf(AppWidgetManager.getInstance(app))

    /**
     * Saves "tag-7" (Desk lamp) and "tag-8" (Fan), both for light AA:BB, after the Govee devices
     * are loaded.
     */
    private fun saveTags() = runBlocking {
        app.container.goveeRepository.loadDevices("govee-key")
        for ((id, name) in listOf("tag-7" to "Desk lamp", "tag-8" to "Fan")) {
            app.container.dispatcher.update(TagEntity(
                id, name, "bulb", "govee_cloud", "AA:BB", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
                emptyList(), true, 0, 1L, 1L, null, false, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
            ))
        }
    }

    /**
     * Places a widget of [provider] as the launcher would; its id. Robolectric hands an explicit
     * broadcast to every receiver whose filter has its action, so the other widget provider is
     * unregistered: a launcher's update reaches only the widget's own provider.
     */
    private fun place(provider: Class<*>, appWidgetId: Int): Int {
        shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
            .filter { it is BaseWidgetProvider && it.javaClass != provider }.forEach { app.unregisterReceiver(it) }
        val component = ComponentName(app, provider)
        // The provider info carries only the component, which is enough for bindAppWidgetId to
        // accept the id.
        manager.addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = component })
        manager.bindAppWidgetId(appWidgetId, component)
        return appWidgetId
    }

    /** The widget's view once [ready] holds for it (the providers rebuild off the main thread). */
    private fun viewWhen(appWidgetId: Int, ready: (View) -> Boolean): View {
        // Makes up to 200 rounds of 25 ms. The main looper is idled first in each round so that
        // posted rebuilds land, and takeIf returns the view only when ready holds.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            manager.getViewFor(appWidgetId)?.takeIf(ready)?.let { return it }
            Thread.sleep(25)
        }
        // On timeout, the error names the class, id and resource name of the view's first child,
        // to show which layout the widget had instead.
        throw AssertionError("widget $appWidgetId never got there: " + manager.getViewFor(appWidgetId)?.let { v -> (v as? android.view.ViewGroup)?.getChildAt(0)?.let { it.javaClass.name + " " + it.id + " " + it.resources.getResourceName(it.id) } })
    }

    /**
     * Gives null when the view has no TextView with this id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    /**
     * !! fails the test if the id is missing.
     */
    private fun View.at(id: Int) = findViewById<View>(id)!!

    @Test
    fun configuringARemoteWidgetStoresThePickedTagsInPickOrder() {
        saveTags()
        val id = place(RemoteWidget::class.java, 11)
        // The config screen gets the widget id as EXTRA_APPWIDGET_ID.
        val intent = Intent(app, WidgetConfigActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        ActivityScenario.launchActivityForResult<WidgetConfigActivity>(intent).use { scenario ->
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Desk lamp").fetchSemanticsNodes().isNotEmpty() }
            // The picks go Fan, Desk lamp, Fan, Fan, so the list runs [tag-8], [tag-8, tag-7],
            // [tag-7], [tag-7, tag-8].
            compose.onNodeWithText("Fan").performClick()
            compose.onNodeWithText("Desk lamp").performClick()
            // A second tap unpicks (ResultHandler), so a third puts Fan last.
            compose.onNodeWithText("Fan").performClick()
            compose.onNodeWithText("Fan").performClick()
            compose.onNodeWithText("Save").performClick()
            // scenario.result waits until the activity has finished, so Save is what ends it with
            // RESULT_OK.
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        }
        assertEquals(listOf("tag-7", "tag-8"), WidgetTargetStore(app).getTargets(id))
    }

    @Test
    fun anActionKeySavesItsOneTagOnTheFirstPick() {
        saveTags()
        val id = place(ActionKeyWidget::class.java, 12)
        val intent = Intent(app, WidgetConfigActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        ActivityScenario.launchActivityForResult<WidgetConfigActivity>(intent).use { scenario ->
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Fan").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Fan").performClick()
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        }
        assertEquals(listOf("tag-8"), WidgetTargetStore(app).getTargets(id))
    }

    @Test
    fun theWidgetListsItsTagsAndATapRunsTheTagAtTheProviderAndShowsTheOutcome() {
        saveTags()
        val id = place(RemoteWidget::class.java, 13)
        // Writes the targets as "tag-8|tag-7" under key "targets_13", so slot 0 shows Fan and slot
        // 1 shows Desk lamp.
        WidgetTargetStore(app).prefs.edit().putString("targets_$id", "tag-8|tag-7").apply()
        // Asks the widget's provider to rebuild, which then reads the stored targets.
        BaseWidgetProvider.broadcastUpdate(app, id)
        val view = viewWhen(id) { it.text(R.id.widget_slot_1) == "Desk lamp" }
        assertEquals("Fan", view.text(R.id.widget_slot_0))
        // With targets stored, the empty-state view is hidden.
        assertEquals(View.GONE, view.at(R.id.widget_remote_empty).visibility)

        // Clicking slot 1 runs tag-7, Desk lamp, on light AA:BB.
        view.at(R.id.widget_slot_1).performClick()
        val done = viewWhen(id) { it.text(R.id.widget_slot_1)?.contains("\u2713") == true }
        assertEquals(1, govee.devices["AA:BB"]!!.state["powerSwitch"])
        // Slot 1 keeps the name and adds a second line, "✓ Desk lamp"; slot 0 stays as it was.
        assertEquals("Desk lamp\n\u2713 Desk lamp", done.text(R.id.widget_slot_1))
        assertEquals("Fan", done.text(R.id.widget_slot_0))
    }

    @Test
    fun aRunOfAMissingTagSavesItsFailureAndAKeyWithoutTargetShowsTheEmptyState() {
        // No tags are saved and no target is stored for this key.
        val id = place(ActionKeyWidget::class.java, 14)
        // Sends the RUN broadcast directly to WidgetActionReceiver for widget 14, with a tag id
        // that was never saved.
        app.sendBroadcast(Intent("com.obvera.taprelay.widget.RUN").setClass(app, WidgetActionReceiver::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("tagId", "gone"))
        // Waits for both the saved FAILED state and the key's empty title, "No action chosen".
        viewWhen(id) { WidgetTargetStore(app).loadState(id)?.state == RunState.FAILED && it.text(R.id.widget_key_title) == "No action chosen" }
        assertEquals("Tag not found", WidgetTargetStore(app).loadState(id)!!.text)
    }

    @Test
    fun aRemoteWidgetWithoutTargetsShowsTheEmptyState() {
        // No targets are stored for id 15.
        val id = place(RemoteWidget::class.java, 15)
        BaseWidgetProvider.broadcastUpdate(app, id)
        // Without targets, the empty-state view is shown and slot 0 is hidden.
        val view = viewWhen(id) { it.findViewById<View>(R.id.widget_remote_empty)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, view.at(R.id.widget_slot_0).visibility)
    }
}
