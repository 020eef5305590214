package layoutmodel

/** The laid-out text a selection handle moves over. */
class LayoutHandle(val text: String)
