/*
 * Continuation that also carries an execution context: invokeSuspend rethrows a failed result,
 * otherwise returns it as is, and both constructor arguments go to the base class.
 */
package app.coroutine;

import kotlin.ResultKt;

import continuation.ContextSuspendBase;

import suspension.CompletionHandler;
import suspension.ExecutionContext;

public final class SuspendContinuationWithContext extends ContextSuspendBase {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }

    public SuspendContinuationWithContext(CompletionHandler completion, ExecutionContext context) {
        super(completion, context);
    }
}
