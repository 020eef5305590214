// Stand-in for the androidx fragment library's string-building helper.
package androidx.fragment.app

object G0_2 {
    @JvmStatic
    fun j(sb: StringBuilder, i: Int, c: Char): String = sb.append(i).append(c).toString()
}
