package app.focus

/** A node that can take focus. */
class FocusTargetNode
