/*
 * Resume frame for ArrayHolder.consume, with slots for a holder, a channel iterator, the result
 * and the label.
 */
package core.cont;

import continuation.ContinuationImpl;

import kotlinx.coroutines.channels.ChannelIterator;

public final class ChannelIteratorContinuation extends ContinuationImpl {
	public final ArrayHolder owner;

	public ArrayHolder holder;
	public ChannelIterator iterator;
	public Object result;
	public int label;

	public ChannelIteratorContinuation(ArrayHolder owner, ContinuationImpl continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// The top bit marks a resume before consume is re-entered with this frame.
		this.label |= Integer.MIN_VALUE;
		return this.owner.consume(this);
	}
}
