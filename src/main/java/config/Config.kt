package config

/** Package prefixes that mark a stack frame's class as in-app or not. */
class MonitoringOptions(val inAppIncludes: List<String>, val inAppExcludes: List<String>)

/** How a dragged selection handle snaps: to the character, or out to the word's edge. */
enum class SelectionAdjustment { None, Word }
