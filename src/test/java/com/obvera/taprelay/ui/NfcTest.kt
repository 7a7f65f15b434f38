package com.obvera.taprelay.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.INfcTag
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.TagTechnology
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.devices.ui.WriteTagCoroutine
import app.devices.ui.checkNdefMessage
import app.devices.ui.readTagId
import com.obvera.taprelay.TapRelayApplication
import app.model.ActionType
import app.model.TargetType
import errors.ApiException
import kotlinx.coroutines.runBlocking
import selriRen.TagEntity
import standin.PointTheAppAt
import standin.goveeWithLight
import errors.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNfcAdapter
import java.time.Duration

/** A tag as the NFC service presents it: NDEF extras, and a service that keeps what is written. */
internal class TagMemory(var message: NdefMessage?, val maxSize: Int = 1024, val writable: Boolean = true, val keepsWrites: Boolean = true) :
    INfcTag.Default() {
    /**
     * Every service call reports 0, and the tag always counts as present, NDEF and up to date, so
     * reads and writes reach this object.
     */
    override fun connect(handle: Int, tech: Int) = 0
    override fun isNdef(handle: Int) = true
    override fun isPresent(handle: Int) = true
    override fun isTagUpToDate(cookie: Long) = true
    override fun ndefRead(handle: Int) = message
    /**
     * With keepsWrites false the write is acknowledged but the old message stays;
     * writeFailuresCarryTheirReason expects WRITE_INTERRUPTED for this case.
     */
    override fun ndefWrite(handle: Int, written: NdefMessage): Int {
        if (keepsWrites) message = written
        return 0
    }

    /** The tag as a scan delivers it, with the message it holds now. */
    fun scan(): Tag {
        val ndef = Bundle().apply {
            putParcelable("ndefmsg", message)
            putInt("ndefmaxlength", maxSize)
            // The card state is 2 for a writable tag and 3 otherwise; the TAG_READ_ONLY case
            // relies on 3.
            putInt("ndefcardstate", if (writable) 2 else 3)
            putInt("ndeftype", 2)
        }
        // Robolectric's BasicTagTechnology.connect() only sets a flag; the real one also marks the tag connected.
        return Tag(byteArrayOf(4, 1, 2, 3), intArrayOf(TagTechnology.NDEF), arrayOf(ndef), 1, 0L, this)
            .apply { setConnectedTechnology(TagTechnology.NDEF) }
    }
}

/** The app on a phone with NFC: the feature is there before the app's start creates its container (and NFC reader). */
class NfcPhoneApplication : TapRelayApplication() {
    override fun onCreate() {
        shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        super.onCreate()
    }
}

@RunWith(AndroidJUnit4::class)
class NfcTest {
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
     * Launches MainActivity, runs block on its main thread, closes the scenario, and only then
     * returns the result; runCatching carries an exception thrown inside, such as a failed
     * assertion, out to the test.
     */
    private fun <T> onMain(block: (MainActivity) -> T): T {
        var result: Result<T>? = null
        ActivityScenario.launch(MainActivity::class.java).use { it.onActivity { activity -> result = runCatching { block(activity) } } }
        return result!!.getOrThrow()
    }

    private fun tagUri(id: String) = NdefRecord.createUri("https://nfc-link.example/t/$id")

    @Test
    fun writingATagPutsItsUriAndAppRecordThereAndReadsBackAsItsId() {
        val memory = TagMemory(null)
        onMain { activity ->
            WriteTagCoroutine(activity, memory.scan(), "tag-42").write()
            // The written message holds exactly two records: the tag's URI first and the app's
            // Android application record second.
            assertEquals(listOf(tagUri("tag-42"), NdefRecord.createApplicationRecord("com.obvera.taprelay")), memory.message!!.records.toList())
            // A fresh scan sees the message the write left in memory.
            val rescanned = memory.scan()
            assertTrue(checkNdefMessage(activity, rescanned))
            assertEquals("tag-42", readTagId(activity, rescanned))
        }
    }

    @Test
    fun writeFailuresCarryTheirReason() {
        // Yields the ConnectionState of the ApiException the write throws; a write that succeeds
        // yields null, and the !! then fails the test.
        fun failure(memory: TagMemory): ConnectionState = onMain { activity ->
            try {
                WriteTagCoroutine(activity, memory.scan(), "tag-42").write()
                null
            } catch (e: ApiException) {
                e.error
            }
        }!!
        assertEquals(ConnectionState.TAG_READ_ONLY, failure(TagMemory(null, writable = false)))
        // 16 bytes of NDEF space cannot hold the URI and the application record.
        assertEquals(ConnectionState.TAG_TOO_SMALL, failure(TagMemory(null, maxSize = 16)))
        // The tag acknowledged the write but reads back its old message: the check catches it.
        assertEquals(ConnectionState.WRITE_INTERRUPTED, failure(TagMemory(NdefMessage(tagUri("old")), keepsWrites = false)))
    }

    @Test
    fun tagsWithoutTheAppsUriGiveNoId() {
        // Same path and id, but not the app's host, so it yields no id and fails the message
        // check.
        val foreign = TagMemory(NdefMessage(NdefRecord.createUri("https://example.org/t/tag-42"))).scan()
        onMain { activity ->
            assertNull(readTagId(activity, foreign))
            assertFalse(checkNdefMessage(activity, foreign))
        }
    }

    /**
     * An explicit NDEF_DISCOVERED intent to the trampoline, with the tag in EXTRA_TAG.
     */
    private fun scanIntent(tag: Tag) = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setClass(
        ApplicationProvider.getApplicationContext(), NfcTrampolineActivity::class.java,
    ).putExtra(NfcAdapter.EXTRA_TAG, tag)

    @Test
    fun aKnownTagRunsAtTheProviderShowsTheRunsFeedbackThenFinishes() {
        val container = ApplicationProvider.getApplicationContext<TapRelayApplication>().container
        runBlocking {
            container.goveeRepository.loadDevices("govee-key")
            container.dispatcher.update(TagEntity(
                "tag-7", "Desk lamp", "bulb", "govee_cloud", "AA:BB", "H6008", ActionType.TURN_ON, TargetType.DEVICE, null, null,
                emptyList(), true, 0, 1L, 1L, null, false, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
            ))
        }
        val tag = TagMemory(NdefMessage(arrayOf(tagUri("tag-7"), NdefRecord.createApplicationRecord("com.obvera.taprelay")))).scan()
        ActivityScenario.launch<NfcTrampolineActivity>(scanIntent(tag)).use { scenario ->
            lateinit var trampoline: NfcTrampolineActivity
            scenario.onActivity { trampoline = it }
            // The trampoline takes the id from the scanned URI.
            assertEquals("tag-7", trampoline.tagId)
            // Up to 100 rounds, each a 50 ms sleep plus a main-looper idle, about 5 s in all; once
            // the feedback is no longer busy, the remaining rounds do nothing.
            repeat(100) { if (trampoline.feedback.value?.isBusy == false) return@repeat; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
            assertEquals(1, govee.devices["AA:BB"]!!.state["powerSwitch"])
            val shown = trampoline.feedback.value!!.message
            compose.onNodeWithText(shown).assertExists()
            // Looper time is advanced by hand: the trampoline is still open 2.5 s on and finishing
            // by 2.7 s, so it closes within that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_500))
            assertFalse(trampoline.isFinishing)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertTrue(trampoline.isFinishing)
        }
    }

    @Test
    fun trampolineFinishesAtOnceForATagWithoutAnId() {
        val tag = TagMemory(NdefMessage(NdefRecord.createUri("https://example.org/"))).scan()
        ActivityScenario.launch<NfcTrampolineActivity>(scanIntent(tag)).use { scenario ->
            assertEquals(Lifecycle.State.DESTROYED, scenario.state)
        }
    }

    @Test
    @Config(application = NfcPhoneApplication::class)
    fun mainActivityTakesScannedTagsOnlyWhileInFront() {
        val context = ApplicationProvider.getApplicationContext<TapRelayApplication>()
        // The shadow records whether reader mode is on and can deliver a discovered tag.
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(context))
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            assertTrue(adapter.isInReaderMode)
            adapter.dispatchTagDiscovered(TagMemory(NdefMessage(tagUri("tag-7"))).scan())
            shadowOf(Looper.getMainLooper()).idle()
            // Going back to STARTED pauses the activity, and reader mode must be off by then.
            scenario.moveToState(Lifecycle.State.STARTED)
            assertFalse(adapter.isInReaderMode)
        }
    }

    @Test
    fun withoutNfcHardwareTheAppStartsAndReportsNfcUnavailable() {
        ShadowNfcAdapter.setNfcHardwareExists(false)
        // Launching and closing MainActivity once is enough before the container's NFC state is
        // read.
        onMain { }
        val nfc = ApplicationProvider.getApplicationContext<TapRelayApplication>().container.nfc
        assertFalse(nfc.isAvailable.value)
        assertFalse(nfc.isEnabled.value)
    }

    @Test
    fun withoutNfcHardwareTheHomeScreenSaysNfcIsOff() {
        ShadowNfcAdapter.setNfcHardwareExists(false)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(5_000) { compose.onAllNodesWithText("NFC is off", substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
