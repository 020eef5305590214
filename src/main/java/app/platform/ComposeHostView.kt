/*
 * Hosts the node tree in an Android FrameLayout. It keeps the set of drop targets taking part in a
 * drag and a child container for embedded Android views.
 */
package app.platform

import android.content.Context
import android.widget.FrameLayout
import app.draganddrop.DragAndDropNode

/** The drop targets that asked to take part in the current drag. */
class DragDropManager {
    /**
     * A HashSet keeps each node once; DragAndDropNode does not override equals, so sameness is by
     * identity.
     */
    val interestedNodes = HashSet<DragAndDropNode>()
}

/** The Android view hosting the node tree; embedded Android views go into [androidViewsHandler], made on first use. */
class ComposeHostView(context: Context) : FrameLayout(context) {
    val dragAndDropManager = DragDropManager()
    /**
     * The container is made and added as a child once, on first read; until then the host has no
     * such child.
     */
    val androidViewsHandler by lazy { FrameLayout(context).also { addView(it) } }
}
