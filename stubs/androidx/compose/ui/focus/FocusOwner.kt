// Stand-in for the focus owner, holding the root focus node.
package androidx.compose.ui.focus

class FocusOwner(@JvmField val rootFocusNode: Any)
