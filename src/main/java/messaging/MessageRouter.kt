package messaging

object MessageRouter {
    /**
     * Throws the exception of a failed Kotlin [Result]; any other value passes. A continuation is handed the
     * failure unboxed, which [Result.success] wraps back as it is.
     */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        (if (result is Result<*>) result else Result.success(result)).getOrThrow()
    }
}
