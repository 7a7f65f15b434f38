/*
 * Builds three actions and a ControllerObserver over the same controllerState, with sink going to
 * DispatchAction, and passes them with the given scope to s3.a_2.l.
 */
package aod

import app.actions.DispatchAction
import app.lambdas.OneArgLambda
import app.lambdas.ZeroArgLambda
import J.g0_2
import J.i0_2

internal class CollectEventsTask(
    val controllerState: g0_2,
    val sink: i0_2,
) {
    suspend fun run(scope: n0.C_2) {
        val oneArgLambda = OneArgLambda(controllerState, 12)
        val dispatchAction = DispatchAction(20, controllerState, sink)
        val zeroArgLambda = ZeroArgLambda(controllerState, 9)
        val observer = ControllerObserver(controllerState)
        s3.a_2.l(scope, o.C_2(oneArgLambda, observer, dispatchAction, zeroArgLambda, null))
    }
}
