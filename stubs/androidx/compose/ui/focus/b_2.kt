// Stand-in for the focus owner, holding the root focus node in f.
package androidx.compose.ui.focus

class b_2(@JvmField val f: Any)
