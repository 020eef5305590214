/*
 * Marker interfaces without members, one for a completion target and one for an execution context.
 */
package suspension

interface CompletionHandler

interface ExecutionContext
