/*
 * Drives DispatchLambda through ids 12 to 22 and through its other constructors, which take a
 * scope, a focus owner, or a state with a trailing lambda. run builds the lambda with false as the
 * flag and invokes it with a fresh DisposableScope, unless a test passes its own parameter.
 * owner's Lifecycle sends each dispatched event to every observer added so far. Tests check
 * results through what the captured objects hold afterwards: maps, lists, placements, pixels or
 * returned values.
 */
package app.ui.lambda

import android.graphics.*
import android.view.View
import androidx.compose.ui.focus.FocusOwner
import androidx.lifecycle.*
import app.anchored.*
import app.callback.DispatchedCallback
import app.coroutines.internal.CoroutineScopeImpl
import app.dispatch.CallbackDispatcher
import app.disposal.EffectDisposer
import app.draganddrop.DragAndDropNode
import app.dragevent.DragEventWrapper
import app.drawing.DrawScope
import app.effect.DisposableAction
import app.focus.FocusTargetNode
import app.graphics.*
import app.input.AnimatedState
import app.layout.*
import app.node.LayoutNode
import app.node.TraversalAction.*
import app.platform.ComposeHostView
import app.runtime.*
import app.saveable.*
import app.scroll.*
import app.scroll.Orientation.*
import app.slider.SliderState
import app.snapshot.SnapshotList
import app.transition.*
import app.transition.EnterExitState.*
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.shadows.DragEventBuilder

@RunWith(RobolectricTestRunner::class)
class DispatchLambdaCases12To22Test {
    private fun run(id: Int, a: Any?, b: Any?, c: Any?, p: Any? = DisposableScope()) = DispatchLambda(id, a, b, c, false)(p)
    private val owner = object : LifecycleOwner { override val lifecycle = Lifecycle() }

    @Test fun case12() {
        val q = ArrayList<Runnable>()
        val state = SliderState(0.4f, 1)
        var finished = 0
        // Work is posted to q and runs only when the loop drains it, so nothing has finished right
        // after the call. After draining, the finish callback has run once and the value, starting
        // at 0.4 with a target of -1, ends at 0.
        DispatchLambda(CoroutineScopeImpl(Executor { q += it }.asCoroutineDispatcher()), state) { finished++ }(-1f)
        assertEquals(0, finished)
        while (q.isNotEmpty()) q.removeAt(0).run()
        assertEquals(1 to 0f, finished to state.value)
    }

    @Test fun case13() {
        val events = ArrayList<Any?>()
        // The observer sees events only while it is registered: "start" arrives, the third
        // argument runs on dispose, and "stop" after disposal is missed.
        val d = run(13, { e: Any? -> events.add(e) }, owner, { events.add("disposed") }) as EffectDisposer
        owner.lifecycle.dispatch("start")
        d.dispose()
        owner.lifecycle.dispatch("stop")
        assertEquals(listOf("start", "disposed"), events)
    }

    @Test fun case14() {
        val state = AnchoredDragState(DragAnchors(mapOf("a" to 0f, "b" to 40f)), ValueState("b"))
        fun place(o: Orientation, ahead: Boolean) = Placeable(1, 1).also {
            run(14, AnchoredDragNode(state, o), MeasureScope(1f, LayoutDirection.Ltr, ahead), it, PlacementScope(9, LayoutDirection.Ltr))
        }.let { it.x to it.y }
        state.offset = 12.4f
        // Horizontal with the look-ahead flag set places x at 40, the anchor of the current value
        // "b".
        assertEquals(40 to 0, place(Horizontal, true))
        // Vertical without that flag places y at the offset 12.4, rounded to 12.
        assertEquals(0 to 12, place(Vertical, false))
    }

    @Test fun case15() {
        val d = CallbackDispatcher()
        val c = DispatchedCallback()
        val a = run(15, owner, d, c) as DisposableAction
        // Registering maps the callback to the owner, and dispose removes it again.
        assertSame(owner, d.callbacks[c])
        a.dispose()
        assertTrue(d.callbacks.isEmpty())
    }

    @Test fun case16() {
        val r = SaveableRegistry(mapOf("k" to 1, "j" to 2))
        val entry = SaveableEntry()
        val disposer = run(16, r, "k", entry) as EffectDisposer
        // Registering "k" moves its pending value out, leaving only "j". A second registration of
        // the same key throws the quoted message, trailing space included.
        assertEquals(mapOf("k" to entry) to mapOf("j" to 2), r.registeredEntries to r.pendingValues)
        assertEquals("Key k was used multiple times ", assertThrows(IllegalArgumentException::class.java) { run(16, r, "k", entry) }.message)
        disposer.dispose()
        assertTrue(r.registeredEntries.isEmpty())
    }

    @Test fun case17() {
        val flags = ArrayList<Boolean>()
        val view = object : View(getApplication()) {
            override fun onDraw(canvas: Canvas) {
                flags += (parent as ViewHolderLayout).isDrawingView
            }
        }
        view.setBackgroundColor(Color.RED)
        val holder = ViewHolderLayout(getApplication(), view).apply { layout(0, 0, 9, 9) }
        view.layout(0, 0, 9, 9)
        val bm = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)
        fun draw(owner: Any?) = run(17, LayoutNode(owner), holder, holder, DrawScope(Canvas(bm)))
        // With no owner on the LayoutNode nothing is drawn; with a ComposeHostView, the holder
        // draws the view's red background.
        draw(null)
        assertEquals(0, bm.getPixel(5, 5))
        val host = ComposeHostView(getApplication())
        draw(host)
        assertEquals(Color.RED, bm.getPixel(5, 5))
        view.visibility = View.GONE
        draw(host)
        // onDraw ran once and saw the flag true; once the view is GONE it is not drawn again, and
        // the flag is false afterwards.
        assertEquals(listOf(true), flags)
        assertFalse(holder.isDrawingView)
    }

    @Test fun case18() {
        val host = ComposeHostView(getApplication())
        val node = LayoutNode(host)
        val hit = DragAndDropNode(node, RectF(0f, 0f, 9f, 9f))
        val missed = DragAndDropNode(node, RectF(7f, 7f, 9f, 9f))
        host.dragAndDropManager.interestedNodes += listOf(hit, missed)
        val ref = Ref.ObjectRef<Any?>()
        val event = DragEventWrapper(DragEventBuilder.newBuilder().setX(5f).setY(5f).build())
        fun visit(n: Any) = run(18, hit, ref, event, n)
        // A new node with hit's bounds and the node missing the point (5, 5) both continue
        // traversal and leave ref null.
        assertEquals(listOf(ContinueTraversal, ContinueTraversal), listOf(DragAndDropNode(node, hit.bounds), missed).map(::visit))
        assertNull(ref.element)
        // Only visiting hit itself cancels traversal and stores hit in ref.
        assertEquals(CancelTraversal, visit(hit))
        assertSame(hit, ref.element)
    }

    @Test fun case19() {
        val root = FocusTargetNode()
        val skipped = FocusTargetNode()
        val wanted = FocusTargetNode()
        val search = DispatchLambda(skipped, FocusOwner(root)) { it === wanted }
        // The search answers false for skipped and for an unrelated node and true for wanted, and
        // reaching root throws.
        assertEquals(listOf(false, true, false), listOf(skipped, wanted, FocusTargetNode()).map(search))
        assertEquals("Focus search landed at the root.", assertThrows(IllegalStateException::class.java) { search(root) }.message)
    }

    @Test fun case20() {
        val entries = SnapshotList().apply { add("k"); add("j") }
        (run(20, entries, "k", object : TransitionObserver {}) as EffectDisposer).dispose()
        assertEquals(listOf("j"), entries)
    }

    @Test fun case21() {
        val l = ReusableLayerScope()
        fun v() = listOf(l.alpha, l.scaleX, l.scaleY, l.transformOrigin)
        run(21, AnimatedState(0.5f), AnimatedState(0.25f), AnimatedState(TransformOrigin(7L)), l)
        // Alpha takes the second state, 0.25, while both scales and the origin take the first and
        // third, 0.5 and 7.
        assertEquals(listOf(0.25f, 0.5f, 0.5f, 7L), v())
        run(21, null, null, null, l)
        // With null states, every value resets to 1 and the origin to TransformOrigin.DEFAULT.
        assertEquals(listOf(1f, 1f, 1f, TransformOrigin.DEFAULT), v())
    }

    @Test fun case22() {
        val e = EnterTransitionImpl(TransitionData(Scale(1L)))
        val x = ExitTransitionImpl(TransitionData(Scale(2L)))
        val ne = EnterTransitionImpl(TransitionData())
        val nx = ExitTransitionImpl(TransitionData())
        // Runs case 22 with the enter transition a, optional origin b, exit transition c and state
        // s, and returns the packed origin.
        fun o(a: Any, c: Any, s: EnterExitState, b: Any? = null) = (run(22, a, b, c, s) as TransformOrigin).packed
        val d = TransformOrigin.DEFAULT
        // PreEnter takes the enter scale's origin 1, or the exit's 2 when enter has none. PostExit
        // takes the exit's 2, or the enter's 1 when exit has none. Visible takes the given origin
        // 5, or DEFAULT, as does a pair with no scale at all.
        assertEquals(listOf(1L, 2L, 2L, 1L, 5L, d, d), listOf(o(e, x, PreEnter), o(ne, x, PreEnter), o(e, x, PostExit),
            o(e, nx, PostExit), o(e, x, Visible, TransformOrigin(5L)), o(e, x, Visible), o(ne, nx, PreEnter)))
    }
}
