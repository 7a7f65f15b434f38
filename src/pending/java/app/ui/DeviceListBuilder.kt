/*
 * Fills a lazy list with six items in a fixed order: a header, a device row, three sections built
 * from modeFlow with indexes 0 to 2, and a shared footer. The constructor's state holders and
 * lists are only passed through to those renderers, and the order of the calls here is the order
 * of the items in the list.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance

class DeviceListBuilder(
    val modeFlow: MutableState<Any?>,
    val deviceFlow: MutableState<Any?>,
    val sceneFlow: MutableState<Any?>,
    val heartRateFlow: MutableState<Any?>,
    val fennoLinFlow: MutableState<Any?>,
    val cards: ArrayList<Any?>,
    val devices: List<Any?>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // No key is given, so each item is identified by its position; reordering these calls
        // changes item identity.
        scope.item(content = composableLambdaInstance(-524427084, true, HeaderRenderer(cards, modeFlow, deviceFlow, 1)))
        scope.item(content = composableLambdaInstance(-945448099, true, DeviceRowRenderer(cards, devices, sceneFlow, modeFlow, heartRateFlow, fennoLinFlow, 0)))
        scope.item(content = composableLambdaInstance(765830268, true, SectionRenderer(modeFlow, 0)))
        scope.item(content = composableLambdaInstance(-1817858661, true, SectionRenderer(modeFlow, 1)))
        scope.item(content = composableLambdaInstance(-106580294, true, SectionRenderer(modeFlow, 2)))
        scope.item(content = ComposableSingletons.footer)
    }
}
