/*
 * Connects Android's view translation API to the semantics nodes reported by an ExecutionListener.
 * sendTranslationRequests looks up each requested id among the current semantics nodes and gives
 * the sink one text request per node that has text. dispatchTranslationResponses later takes the
 * returned responses, keyed by the same node ids, and makes sure they are applied on the main
 * thread. applyTranslationResponses passes each translated string to the node's setTranslatedText
 * semantics action.
 */
package core.cont

import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import compat.TranslationApi
import functions.ComposeLambda1
import platform.SemanticsNodeEntry
import semantics.Outcome
import semantics.Processor
import semantics.SemanticsAction
import text.StyledText
import util.ColourMath
import app.work.CallbackRunnable
import java.util.function.Consumer

object ViewTranslationHelper {
    @JvmStatic
    fun applyTranslationResponses(
        composeView: ExecutionListener,
        composeFormFields: LongSparseArray<ViewTranslationResponse>,
    ) {
        // Each key is a semantics node id. A response with no text value is skipped without
        // notice, and so is an id that no longer matches a current node.
        for (i in 0 until composeFormFields.size()) {
            val request = composeFormFields.keyAt(i)
            val formField = composeFormFields[request]
            val value = formField?.let { TranslationApi.getTextValue(it) }?.text
            if (value != null) {
                val layoutCoordinates =
                    (composeView.currentSemanticsNodes().get(request.toInt()) as SemanticsNodeEntry?)?.node
                // If the node has no setTranslatedText action, the null-safe cast skips the invoke
                // and the node stays unchanged.
                if (layoutCoordinates != null) {
                    val contentDescription =
                        layoutCoordinates.config.props.get(Processor.setTranslatedText)
                            as SemanticsAction?
                    (contentDescription?.action as ComposeLambda1?)?.invoke(
                        StyledText(6, value.toString(), null)
                    )
                }
            }
        }
    }

    fun sendTranslationRequests(
        composeView: ExecutionListener,
        composeFormFieldIds: LongArray,
        sourceSpec: IntArray,
        composeFormFieldsSink: Consumer<ViewTranslationRequest>,
    ) {
        for (id in composeFormFieldIds) {
            val fieldForId = (composeView.currentSemanticsNodes().get(id.toInt()) as SemanticsNodeEntry?)?.node
            // An id missing from the current nodes is dropped before any request builder is made.
            if (fieldForId == null) continue
            TranslationApi.requireTranslationApi()
            val requestBuilder =
                TranslationApi.newRequestBuilder(
                    composeView.view.autofillId,
                    fieldForId.id,
                )
            // The node's text list goes to ColourMath.join with a newline separator. A node with
            // no text is skipped through continue, so the sink can get fewer requests than there
            // are ids.
            val text =
                (fieldForId.config.props.get(Outcome.text)
                        as List<*>?)
                    ?.let { ColourMath.join(it, "\n") } ?: continue
            val textValue = StyledText(6, text, null)
            TranslationApi.setTextValue(
                requestBuilder,
                TranslationRequestValue.forText(
                    textValue
                ),
            )
            composeFormFieldsSink.accept(requestBuilder.build())
        }
    }

    fun dispatchTranslationResponses(
        composeView: ExecutionListener,
        composeFormFields: LongSparseArray<ViewTranslationResponse>,
    ) {
        // Below API 31 the responses are dropped and nothing is applied.
        if (Build.VERSION.SDK_INT >= 31) {
            // Responses must be applied on the main thread
            if (Looper.getMainLooper().thread == Thread.currentThread()) {
                applyTranslationResponses(composeView, composeFormFields)
            } else {
                // Off the main thread, the listener and responses are captured in a runnable and
                // posted to the view's message queue.
                composeView.view.post(CallbackRunnable(8, composeView, composeFormFields))
            }
        }
    }
}
