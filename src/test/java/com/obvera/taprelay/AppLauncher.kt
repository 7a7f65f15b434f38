/*
 * The companion opens the three cloud servers once for the class and publishes their URLs as
 * system properties before any activity starts. After the class it clears those properties and
 * closes the servers. launch waits for Compose to settle and dumps the semantics tree. It then
 * draws the decor view into an ARGB bitmap and writes it out as PNG; the taprelay.screenshotDir
 * property overrides the output directory.
 */
package com.obvera.taprelay

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.obvera.taprelay.ui.MainActivity
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import standin.GoveeCloudStandIn
import standin.NortanoCloudStandIn
import standin.TuyaCloudStandIn

/**
 * Starts the app for a person: TapRelayApplication and MainActivity under Robolectric with native graphics;
 * prints what the screen shows and saves target/screenshots/main.png. The app's clouds are stand-ins on this machine.
 *   mvn -q test -Dtest=AppLauncher
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp-xxhdpi")
class AppLauncher {
    companion object {
        /** The clouds the app commands, as stand-ins on 127.0.0.1 (stubs/standin); the app is pointed at them. */
        private val govee = GoveeCloudStandIn("govee-key")
        private val tuya = TuyaCloudStandIn("tuya-id", "tuya-secret", "tuya-user")
        private val nortano = NortanoCloudStandIn("nortano-key")

        @JvmStatic
        @BeforeClass
        fun startStandIns() {
            // Only the Govee URL gets the /router/api/v1 path appended; the other two properties
            // take the bare server URL.
            System.setProperty("taprelay.govee.url", govee.url + "/router/api/v1")
            System.setProperty("taprelay.tuya.url", tuya.url)
            System.setProperty("taprelay.nortano.url", nortano.url)
            println("stand-ins: Govee ${govee.url} (key govee-key), Tuya ${tuya.url} (tuya-id/tuya-secret), Nortano ${nortano.url} (nortano-key)")
        }

        @JvmStatic
        @AfterClass
        fun stopStandIns() {
            // The properties are cleared before the servers close, so later classes in the same
            // JVM do not pick up addresses of closed servers.
            listOf("govee", "tuya", "nortano").forEach { System.clearProperty("taprelay.$it.url") }
            govee.close(); tuya.close(); nortano.close()
        }
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun launch() {
        val dir = File(System.getProperty("taprelay.screenshotDir", "target/screenshots")).apply { mkdirs() }
        compose.waitForIdle()
        println("=== MainActivity on screen ===\n" + compose.onRoot().printToString())
        val view = compose.activity.window.decorView
        // The bitmap matches the decor view's laid-out size; under w411dp-h800dp at xxhdpi (3x)
        // that is about 1233 by 2400 pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(dir, "main.png")
        // PNG is lossless, so the quality value 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }
}
