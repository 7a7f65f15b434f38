/*
 * Continuation object that PrefFlowMapper.emit uses to keep its result and label while suspended.
 */
package aod.settings;

import continuation.ContinuationImpl;
import coroutines.Continuation;

public final class FlowEmitContinuationC extends ContinuationImpl {
	public final PrefFlowMapper owner;

	public Object result;
	public int label;

	public FlowEmitContinuationC(PrefFlowMapper prefFlowMapper, Continuation continuation) {
		super(continuation);
		this.owner = prefFlowMapper;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Resuming sets the label's sign bit, then hands this frame back to emit with a null
		// value.
		this.label |= Integer.MIN_VALUE;
		return this.owner.emit(null, this);
	}
}
