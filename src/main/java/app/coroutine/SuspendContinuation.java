package app.coroutine;

import messaging.MessageRouter;

import continuation.RestrictedSuspendBase;

import suspension.CompletionHandler;

public final class SuspendContinuation extends RestrictedSuspendBase {
    @Override
    public final Object invokeSuspend(Object result) {
        MessageRouter.throwOnFailure(result);
        return result;
    }

    public SuspendContinuation(CompletionHandler completion) {
        super(completion);
    }
}
