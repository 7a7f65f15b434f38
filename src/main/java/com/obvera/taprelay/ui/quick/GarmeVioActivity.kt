/*
 * Shows one tag's controls: it reads a tag id from the launching intent, marks that tag active on
 * the shared controller manager, asks a GarmeVioViewModel to load it, then hands the UI to
 * GarmeVioContent. The view model lives on the activity's lifecycleScope and is reset in
 * onDestroy.
 */
package com.obvera.taprelay.ui.quick

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.lifecycleScope
import com.obvera.taprelay.TapRelayApplication
import app.garmevio.GarmeVioContent
import app.garmevio.GarmeVioViewModel

/**
 * Composable Quick Controls host.
 */
class GarmeVioActivity : ComponentActivity() {

    lateinit var session: GarmeVioViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = (application as TapRelayApplication).appContainer()
        // Created before the tag check so that onDestroy, which also runs after the early finish
        // below, never reads an unset lateinit session.
        session = GarmeVioViewModel(container, lifecycleScope)
        val tagId = intent.getStringExtra(EXTRA_TAG_ID)
        // A missing or blank id ends the activity before any content is set, and before the tag is
        // touched.
        if (tagId.isNullOrBlank()) {
            finish()
            return
        }
        container.controllerManager.setActiveTag(tagId)
        session.loadTag(tagId)
        setContent { GarmeVioContent(this, 1).invoke(currentComposer, 0) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, including the early-finish path, which is why session is assigned
        // before that path.
        session.cancelAndReset()
    }

    companion object {
        private const val EXTRA_TAG_ID = "com.obvera.taprelay.extra.TAG_ID"
    }
}
