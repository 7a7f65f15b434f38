package com.obvera.taprelay.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.TargetType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import selriRen.TagEntity

/** The home screen's "Add action": a kind's fields reach its save step. */
@RunWith(AndroidJUnit4::class)
class AddActionTest {
    init {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun awaitTag(pick: (TagEntity) -> Boolean): TagEntity {
        var found: TagEntity? = null
        compose.waitUntil(5_000) { found = runBlocking { compose.activity.viewModel.container.tagRepository.getAllTags() }.firstOrNull(pick); found != null }
        return found!!
    }

    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextInput(text)

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test
    fun webhookAndPhoneActionsAreStored() {
        compose.onNodeWithText("Add action").performClick(); click("Webhook")
        type("Name", "Door")
        type("URL", "http://127.0.0.1:9/hook")
        click("PUT")
        type("Body", "{\"open\":true}")
        click("Save")
        val hook = awaitTag { it.webhookUrl != null }
        assertEquals(listOf("Door", "http://127.0.0.1:9/hook", "PUT", "{\"open\":true}"), listOf(hook.friendlyName, hook.webhookUrl, hook.webhookMethod, hook.webhookBody))

        compose.onNodeWithText("Add action").performClick(); click("Phone"); click("Flashlight on")
        assertEquals("flashlight_on", awaitTag { it.targetType == TargetType.PHONE }.deviceId)
    }
}
