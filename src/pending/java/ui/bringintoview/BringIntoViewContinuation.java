/*
 * Continuation frame tied to one ExecutionListener. It records the resumed result and flags its
 * label before calling the listener again.
 */
package ui.bringintoview;

import j3.ContinuationImpl;

public final class BringIntoViewContinuation extends ContinuationImpl {
   public final ExecutionListener listener;
   public Object result;
   public int label;
   public Object[] values;
   public int size;
   public b0.d_2 bounds;
   public int index;

   public BringIntoViewContinuation(ExecutionListener listener, ContinuationImpl completion) {
      super(completion);
      this.listener = listener;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks the frame as resumed for the suspend function.
      this.label |= Integer.MIN_VALUE;
      // Whatever bringChildIntoView returns, including a suspension marker, is passed back
      // unchanged to the caller.
      return this.listener.bringChildIntoView(null, this);
   }
}
