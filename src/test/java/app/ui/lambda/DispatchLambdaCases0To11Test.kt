/*
 * Drives DispatchLambda through ids 0 to 11, one test per id. Each test builds the three captured
 * arguments from the app's own types and then invokes the lambda with a single parameter. Results
 * are read from what those objects record: the shared got list, the handled list fed by the
 * CoroutineExceptionHandler ctx, placeable positions, state values or drawn pixels. GraphicsMode
 * NATIVE makes Robolectric really draw, so case9 can read bitmap pixels.
 */
package app.ui.lambda

import android.graphics.*
import android.support.v4.media.session.u_2
import android.text.TextPaint
import app.coroutines.CancellableTask
import app.coroutines.select.SelectionImpl
import app.disposal.*
import app.drawing.DrawScope
import app.edit.*
import app.graphics.ColorValue
import app.host.Entry
import app.layout.*
import app.layout.LayoutDirection.*
import app.layout.offset.*
import app.media.*
import app.runtime.*
import app.scroll.*
import app.snapshot.SnapshotList
import app.text.*
import app.text.style.*
import app.textfield.*
import app.textinput.*
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.jvm.internal.Ref
import app.text.AnnotatedString as AS
import app.text.TextRange as TR

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DispatchLambdaCases0To11Test {
    /**
     * Every test here builds its lambda through this helper, which always passes false as the last
     * argument.
     */
    fun L(id: Int, a: Any?, b: Any?, c: Any?) = DispatchLambda(id, a, b, c, false)

    val handled = mutableListOf<Throwable>()
    val ctx = CoroutineExceptionHandler { _, e -> handled += e }
    val boom = IllegalStateException()
    val got = mutableListOf<Any?>()
    /**
     * Records its argument and then throws boom, so a test sees both that the handler ran and that
     * its failure reached ctx.
     */
    val thrower: (Any?) -> Unit = { got += it; throw boom }

    @Test fun case0() {
        // Only "e" reaches thrower; with EMPTY_MARKER as the element nothing is recorded, so the
        // single boom in handled comes from the "e" run.
        for (e in listOf("e", ChannelSymbols.EMPTY_MARKER)) L(0, ElementChannel(thrower), e, SelectionImpl(ctx))(Throwable())
        assertEquals(listOf("e"), got)
        assertEquals(listOf(boom), handled)
    }

    @Test fun case1() {
        val entries = SnapshotList()
        // Case 1 adds the entry to the list and returns a disposer that takes it out again.
        val disposer = L(1, Entry(), entries, EntryHost())(DisposableScope()) as EffectDisposer
        assertEquals(1, entries.size)
        disposer.dispose()
        assertTrue(entries.isEmpty())
    }

    @Test fun case2() {
        // Both handlers get the same event, a before b.
        L(2, MediaHandler { got += "a" + it.action }, u_2(0, false), MediaHandler { got += "b" + it.action })(MediaEvent("play"))
        assertEquals(listOf("aplay", "bplay"), got)
    }

    @Test fun case3() {
        // Unlike case 0, here the marker itself is passed on to thrower.
        L(3, thrower, ChannelSymbols.EMPTY_MARKER, ctx)(Throwable())
        assertEquals(listOf(ChannelSymbols.EMPTY_MARKER), got)
        assertEquals(listOf(boom), handled)
    }

    /**
     * Runs case 4 with a scroll of 10 and returns the amount ScrollLogic was asked to scroll,
     * paired with the job's cancel message, or null if the job was not cancelled.
     */
    fun scroll(reverse: Boolean, consumed: Float): Any {
        var sent = 0f
        var cause: Throwable? = null
        val logic = ScrollLogic(Orientation.Vertical, false) { sent = it; consumed }
        val job = Job().apply { invokeOnCompletion { cause = it } }
        L(4, CancellableTask(job), ScrollNode(logic, reverse), ScrollingScope(logic))(10)
        return sent to cause?.message
    }

    @Test fun case4() {
        // When not reversed, 10 is sent as -10, and consuming only -4 cancels the job with the
        // message quoting 4.0 < 10.0. Consuming the full -10 leaves the job alone, and when
        // reversed the 10 is sent as is.
        assertEquals(-10f to "Scroll animation cancelled because scroll was not consumed (4.0 < 10.0)", scroll(false, -4f))
        assertEquals(-10f to null, scroll(false, -10f))
        assertEquals(10f to null, scroll(true, 10f))
    }

    @Test fun case5And6() {
        val p = Placeable(10, 10)
        for ((id, node) in listOf(5 to OffsetNode(3.2f, 4f, false), 6 to OffsetModifierNode(3.2f, 4f, true))) {
            L(id, p, node, MeasureScope(2f, Rtl, false))(PlacementScope(100, Rtl))
            // At density 2, the offset (3.2, 4) becomes x 6 (6.4 truncated) and y 8. The node
            // built with true gives 84 in Rtl, which matches 100 - 10 - 6.
            assertEquals((if (id == 5) 6 else 84) to 8, p.x to p.y)
        }
    }

    @Test fun case7() {
        val p = Placeable(10, 10)
        val node = PaddingNode(PaddingValues(1f, 2f, 5f))
        L(7, MeasureScope(2f, Rtl, false), p, node)(PlacementScope(100, Rtl))
        // Top 2 at density 2 gives y 4. In Rtl, x 10 is the third padding value 5 times 2; in Ltr,
        // x 2 is the first value 1 times 2.
        assertEquals(10 to 4, p.x to p.y)
        L(7, MeasureScope(2f, Ltr, false), p, node)(PlacementScope(100, Ltr))
        assertEquals(2, p.x)
    }

    @Test fun case8() {
        val value = ValueState(null)
        val text = ValueState("a")
        val lambda = L(8, value, { t: Any? -> got += t }, text)
        lambda(TextFieldValue(AS("ab"), 0L))
        val moved = TextFieldValue(AS("ab"), 1L)
        // Only the selection differs from the previous value, so value now holds moved. The
        // callback, fired once when the text changed from "a" to "ab", is not called again.
        lambda(moved)
        assertSame(moved, value.value)
        assertEquals("ab", text.value)
        assertEquals(listOf("ab"), got)
    }

    /**
     * Lays out "ab cd\nef" at text size 20 and width 100 with the given overflow, runs case 9 into
     * a 100 by 60 bitmap, and returns two lists: the pixels of the first h rows, and the
     * non-transparent pixels below them.
     */
    fun draw(sel: TR, comp: TR, valueSel: TR, overflow: Int): Pair<List<Int>, List<Int>> {
        val para = MultiParagraph("ab cd\nef", TextPaint().also { it.textSize = 20f }, 100, 1)
        val style = TextStyle(SpanStyle(Foreground(ColorValue.of(Color.BLUE))))
        val h = para.height.toInt()
        val state = TextFieldState(ColorValue.of(Color.RED)).apply {
            // Packs the size with width 100 in the high 32 bits and height h in the low 32.
            layout = TextLayoutResultProxy(TextLayoutResult(TextLayoutInput(style, overflow), para, (100L shl 32) or h.toLong()))
            selectionState.value = sel
            compositionState.value = comp
        }
        val bmp = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)
        L(9, TextFieldValue(AS(""), valueSel.packed), state, OffsetMapping { it })(DrawScope(Canvas(bmp)))
        val px = IntArray(6000).also { bmp.getPixels(it, 0, 100, 0, 0, 100, 60) }.toList()
        return px.take(100 * h) to px.drop(100 * h).filter { it != 0 }
    }

    @Test fun case9() {
        val none = TR(0, 0)
        val (sel, belowClip) = draw(TR(0, 3), TR(1, 2), none, 1)
        // A selection of 0..3 draws the red selection colour under blue text, and with overflow 1
        // nothing shows below the layout height.
        assertTrue(Color.RED in sel && Color.BLUE in sel && belowClip.isEmpty())
        val (comp, visible) = draw(none, TR(0, 2), TR(0, 2), 3)
        // With no selection, composition 0..2 draws no red but does draw blue at alpha 0x33. With
        // overflow 3, pixels do show below h.
        assertTrue(Color.RED !in comp && comp.any { Color.alpha(it) == 0x33 && it or 0xff000000.toInt() == Color.BLUE })
        assertTrue(visible.isNotEmpty())
        // When the selection state is empty, the value's own selection of 0..2 still draws red.
        assertTrue(Color.RED in draw(none, none, TR(0, 2), 1).first)
    }

    @Test fun case10A() {
        val ref = Ref.ObjectRef<Any?>()
        // Start is "ab" with 1..2 selected, so committing "x" replaces "b" and gives "ax"; "y" and
        // "z" then append to give "axyz".
        val lambda = L(10, ValueChangeCallback { got += it.annotatedString.text }, EditProcessor(TextFieldValue(AS("ab"), TR(1, 2).packed)), ref)
        lambda(listOf(CommitText("x")))
        // Only once ref holds a session do the later commits also reach that session's state.
        val session = InputSession().also { ref.element = it }
        lambda(listOf(CommitText("y"), CommitText("z")))
        assertEquals(listOf("ax", "axyz"), got)
        assertEquals("axyz", session.state!!.annotatedString.text)
    }

    @Test fun case11() {
        val base = SpanStyle(textDecoration = TextDecoration.UNDERLINE)
        val hovered = SpanStyle(Foreground(ColorValue.of(Color.RED)))
        val pressed = SpanStyle(textDecoration = TextDecoration.LINE_THROUGH)
        val state = LinkStateHolder()
        val builder = AS.Builder()
        fun add(styles: TextLinkStyles, flags: Int) {
            state.interactionFlags.value = flags
            L(11, StyledRange(LinkAnnotation(styles), 2, 5), TextLinkScope(), state)(StyleScope(builder))
        }
        val all = TextLinkStyles(base, null, hovered, pressed)
        // Flags 6 merges the last two styles over base, so the first range gets LINE_THROUGH from
        // pressed and red from hovered.
        add(all, 6)
        // Flags 1 picks a slot that has no style in all, so base is added alone, as the same
        // instance.
        add(all, 1)
        // This call's only style sits in the second slot, which flags 6 does not pick, so it adds
        // nothing and just two ranges remain.
        add(TextLinkStyles(null, hovered, null, null), 6)
        val (a, b) = builder.styles.map { it.item as SpanStyle }
        assertEquals(2 to 5, builder.styles[0].start to builder.styles[0].end)
        assertEquals(listOf(TextDecoration.LINE_THROUGH, ColorValue.of(Color.RED)), listOf(a.textDecoration, a.foreground.color()))
        assertSame(base, b)
    }
}
