package ui.bringintoview;

import j3.ContinuationImpl;

import q3.Function0;

import t0.Z_2;

public interface BringIntoViewResponder {
   /**
    * Both implementations do nothing when boundsProvider returns null.
    */
   Object bringIntoView(Z_2 coordinates, Function0 boundsProvider, ContinuationImpl continuation);
}
