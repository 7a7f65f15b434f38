/*
 * Continuation frame for SemanticsCoroutines.onDrag. On resumption it keeps the incoming result,
 * flags its label, and calls onDrag again with null arguments and itself, then reports
 * COROUTINE_SUSPENDED.
 */
package ui.a11y;

import h3.Continuation;

import i3.CoroutineSingletons;

import j3.ContinuationImpl;

public final class PageActionContinuation extends ContinuationImpl {
   public Object result;
   public int label;

   public PageActionContinuation(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sign bit marks the frame as resumed for the suspend function.
      this.label |= Integer.MIN_VALUE;
      SemanticsCoroutines.onDrag(null, null, this);
      return CoroutineSingletons.COROUTINE_SUSPENDED;
   }
}
