package com.obvera.taprelay.ui

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.devices.ui.ActivityAccessor
import app.devices.ui.AodViewModel
import app.devices.ui.AppTheme
import app.devices.ui.HomeScreen
import app.devices.ui.HomeViewModel
import app.devices.ui.OpenItemIntents
import app.devices.ui.TagEventHandler
import app.devices.ui.readTagId
import app.devices.ui.StartNfcAction
import app.devices.ui.WriteTagCoroutine
import app.devices.ui.actionScope
import kotlinx.coroutines.launch
import selriRen.id
import app.dispatch.Dispatcher
import com.obvera.taprelay.TapRelayApplication

/** The launcher: the home screen, its tag list on AodViewModel and the licence on HomeViewModel. */
class MainActivity : ComponentActivity() {
    val viewModelFactory = ViewModelLazy(
        AodViewModel::class,
        { ActivityAccessor(this, 2)() as ViewModelStore },
        { ActivityAccessor(this, 1)() as ViewModelProvider.Factory },
    )
    val viewModel: AodViewModel get() = viewModelFactory.value

    /** The licence state and the last scan's feedback. */
    val homeViewModel by lazy { ViewModelProvider(this)[HomeViewModel::class.java] }

    fun modelFactory(): ViewModelProvider.Factory = defaultViewModelProviderFactory

    fun modelStore(): ViewModelStore = viewModelStore

    val nfc get() = (application as TapRelayApplication).container.nfc
    val controllerManager get() = (application as TapRelayApplication).container.controllerManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { AppTheme(false, false) { HomeScreen(homeViewModel, viewModel, Dispatcher(this, 16)) } }
    }

    /** While the app is in front, scanned tags come here instead of to NfcTrampolineActivity. */
    override fun onResume() {
        super.onResume()
        val onTag = TagEventHandler(this, 1)
        NfcAdapter.getDefaultAdapter(this)?.enableReaderMode(this, { onTag(it) }, READER_FLAGS, null)
    }

    override fun onPause() {
        super.onPause()
        NfcAdapter.getDefaultAdapter(this)?.disableReaderMode(this)
    }

    /** Controller keys and D-pad motion reach the controller manager first, as in remote mode. */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        controllerManager.handleKeyEvent(event, true) || super.dispatchKeyEvent(event)

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean =
        controllerManager.handleMotionEvent(event) || super.dispatchGenericMotionEvent(event)

    /** A scanned tag's id goes on to run its tag, or to the editor when no tag has it (StartNfcAction). */
    suspend fun handleTag(tag: Tag) {
        viewModel.selectedTag.value?.let { stored ->
            runCatching { WriteTagCoroutine(this, tag, stored.id).write() }.onFailure { viewModel.showError(it.message) }
            viewModel.selectedTag.value = null
            return
        }
        val tagId = readTagId(this, tag) ?: return
        viewModel.actionScope.launch(block = StartNfcAction(tagId, viewModel))
    }

    companion object {
        private const val READER_FLAGS = NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or
            NfcAdapter.FLAG_READER_NFC_F or NfcAdapter.FLAG_READER_NFC_V

        @JvmStatic
        fun tagIntent(context: Context, tagId: String): Intent = OpenItemIntents.createOpenItemIntent(context, tagId)
    }
}
