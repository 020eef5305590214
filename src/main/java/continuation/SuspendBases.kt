/*
 * Abstract bases for suspend steps, one of which also takes an execution context; each subclass
 * supplies invokeSuspend, which is handed the value the step resumes with.
 */
package continuation

import suspension.CompletionHandler
import suspension.ExecutionContext

abstract class RestrictedSuspendBase(completion: CompletionHandler) {
    abstract fun invokeSuspend(result: Any?): Any?
}

abstract class ContextSuspendBase(completion: CompletionHandler, context: ExecutionContext) {
    abstract fun invokeSuspend(result: Any?): Any?
}
