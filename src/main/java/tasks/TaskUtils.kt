package tasks

object TaskUtils {
    @JvmStatic
    fun singletonList(element: Any?): List<Any?> = listOf(element)
}
