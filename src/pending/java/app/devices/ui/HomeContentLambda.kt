/*
 * Lays out the scrolling home page: a Providers heading, five elevated cards, an optional error
 * line and a full-width primary button. firstState and secondState go to each of the first four
 * cards, so those cards share that state. secondState also serves as the error source read below
 * the cards. The button runs the content lambda, and its label content depends on showHint.
 */
package app.devices.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.ProviderFormContent
import app.ui.StateContent

internal class HomeContentLambda(
    private val content: () -> Unit,
    private val titleState: MutableState<String>,
    private val host: HomeViewModel,
    private val firstState: MutableState<Any?>,
    private val secondState: MutableState<Any?>,
    private val thirdState: MutableState<Any?>,
    private val fourthState: MutableState<Any?>,
    private val fifthState: MutableState<Any?>,
    private val sixthState: MutableState<Any?>,
    private val seventhState: MutableState<Any?>,
    private val eighthState: MutableState<Any?>,
    private val ninthState: MutableState<Any?>,
    private val tenthState: MutableState<Any?>,
    private val showHint: Boolean,
) {
    @Composable
    operator fun invoke(paddings: PaddingValues) {
        // Order matters here. The scaffold paddings come before fillMaxSize and the scroll, which
        // keeps the insets outside the scrolling area. The last 20 dp padding sits inside the
        // scroll and moves with the content.
        Column(
            modifier = Modifier
                .padding(paddings)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            Text("Providers", style = MaterialTheme.typography.titleMedium)
            ElevatedCard(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                // The two ProviderCardContent cards differ only by their own state and by the
                // trailing 0 or 1.
                ProviderCardContent(titleState, host, firstState, secondState, 0)(this)
            }
            ElevatedCard(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                ProviderFormContent(
                    thirdState, host, fourthState, fifthState, sixthState, firstState, secondState,
                )(this)
            }
            ElevatedCard(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                ProviderCardContent(seventhState, host, firstState, secondState, 1)(this)
            }
            ElevatedCard(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                ProviderCardBody(eighthState, host, ninthState, firstState, secondState)(this)
            }
            // The fifth card gets tenthState alone, with no view model or shared state.
            ElevatedCard(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
                StateContent(tenthState, 13)(this)
            }
            // The safe cast shows a message only when secondState holds an ErrorState; null or any
            // other value shows nothing.
            val error = secondState.value as? ErrorState
            if (error != null) {
                Text(
                    error.message,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The column also puts 20 dp on each side of this spacer, so the button sits 56 dp
            // below the item above it.
            Spacer(Modifier.height(16.dp))
            // The button has a fixed 52 dp height and full width, and a click calls content
            // directly.
            Button(
                onClick = content,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
            ) {
                PrimaryButtonContent(showHint)(this)
            }
        }
    }
}
