/*
 * Resumes NortanoRepository.saveAll; its Collection and Iterator fields give saveAll a place to
 * keep iteration state between steps, and each resume re-enters saveAll with this object.
 */
package app.tuya.repo;

import java.util.Collection;
import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NortanoSaveAllContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final NortanoRepository repository;
   public Collection items;
   public Collection pending;
   public NortanoRepository savedRepository;
   public Iterator iterator;

   public NortanoSaveAllContinuation(NortanoRepository repository, ContinuationImpl continuation) {
      super(continuation);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Only this object carries state in; the other argument is null.
      Object outcome = this.repository.saveAll(null, this);
      return outcome;
   }
}
