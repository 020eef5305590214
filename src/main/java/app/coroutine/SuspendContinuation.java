/*
 * Continuation whose invokeSuspend rethrows a failed result and otherwise returns it unchanged;
 * the completion handler is passed to the base class.
 */
package app.coroutine;

import kotlin.ResultKt;

import continuation.RestrictedSuspendBase;

import suspension.CompletionHandler;

public final class SuspendContinuation extends RestrictedSuspendBase {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }

    public SuspendContinuation(CompletionHandler completion) {
        super(completion);
    }
}
