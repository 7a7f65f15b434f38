/*
 * Chain element that holds a three-argument function and reports no inspector information.
 */
package app.combinators

import androidx.compose.ui.Modifier.Element as ChainElement
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.platform.NoInspectorInfo

class WrappedFunction(val function: Function3<*, *, *, *>) : InspectorValueInfo(NoInspectorInfo), ChainElement
