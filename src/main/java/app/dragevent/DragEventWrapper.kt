/*
 * Holds one platform drag event as a single value.
 */
package app.dragevent

class DragEventWrapper(val dragEvent: android.view.DragEvent)
