/*
 * Exercises AdapterHolder, which wraps one target and adapts it to many small interfaces. Each
 * test builds a holder around a different target, such as a map, a view, an HTTP call, a list
 * state, a key mapper, a broadcast receiver or an options object, and then checks the adapted
 * behavior.
 */
package app.input

import android.app.*
import android.content.BroadcastReceiver.*
import android.util.*
import android.view.*
import android.view.KeyEvent.*
import android.view.inputmethod.*
import android.widget.*
import androidx.profileinstaller.*
import com.google.android.material.appbar.*
import com.google.firebase.messaging.*
import config.*
import crypto.*
import delivery.*
import descriptors.*
import http.*
import jobs.*
import kotlinx.coroutines.*
import layoutmodel.*
import lazylist.*
import loaders.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.*
import org.robolectric.*
import org.robolectric.shadows.*
import schema.*
import selection.*
import specs.*
import store.*
import text.*
import textrange.*
import transport.*
import java.io.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class AdapterHolderTest {
    @Test fun mapLookup() {
        val (h, d, k) = Triple(AdapterHolder(20), TypeDescriptor("d"), SchemaKey("k"))
        (h.target as MutableMap<Any, Any>)[d] = mapOf(k to "v")
        // Lookup goes two levels deep: first the descriptor, then the schema key inside its map.
        assertEquals("v", h[d, k])
        // A missing descriptor or a missing key gives null rather than throwing, so the elvis
        // chain ends in null.
        assertNull(h[TypeDescriptor("x"), k] ?: h[d, SchemaKey("x")])
    }

    @Test fun keyboard() {
        val c = Robolectric.buildActivity(Activity::class.java).setup()
        val edit = EditText(c.get()).also { c.get().setContentView(it); c.windowFocusChanged(true) }
        val imm = Shadows.shadowOf(c.get().getSystemService(InputMethodManager::class.java))
        val h = AdapterHolder(edit)
        // showKeyboard takes effect only once the main looper runs, so the looper is idled before
        // the check.
        h.showKeyboard()
        ShadowLooper.idleMainLooper()
        assertTrue(imm.isSoftInputVisible)
        // hideKeyboard takes effect at once, with no idle needed.
        h.hideKeyboard()
        assertFalse(imm.isSoftInputVisible)
        // A holder built without a view must not throw when asked to show the keyboard.
        AdapterHolder().showKeyboard()
    }

    @Test fun http() {
        val h = AdapterHolder()
        // adapt returns a CallFuture immediately, and the request's sleep keeps it pending for the
        // first check.
        val ok = h.adapt(PendingHttpCall { Thread.sleep(300); "body" }) as CallFuture
        assertFalse(ok.isDone)
        assertEquals("body", ok.get())
        val bad = h.adapt(PendingHttpCall { throw IOException() }) as CallFuture
        // An IOException thrown by the request reaches get as the cause of the exception that get
        // throws.
        assertTrue(runCatching { bad.get() }.exceptionOrNull()?.cause is IOException)
        val call = PendingHttpCall { Thread.sleep(9000) }
        (h.adapt(call) as CallFuture).cancel(true)
        // Cancelling the future with interruption marks the underlying call canceled, so the call
        // never reports to its callback.
        assertTrue(call.isCanceled)
    }

    @Test fun runGuarded(): Unit = runBlocking {
        val h = AdapterHolder()
        var seen: Any? = null
        // The spec receives the holder itself and the given index, here 3.
        h.runGuarded(3, JobSpec { o, i -> seen = o to i })
        assertEquals(h to 3, seen)
        // An abort that names this holder is swallowed, so runGuarded returns normally.
        h.runGuarded(0, JobSpec { _, _ -> throw GuardAbortException(h) })
        // An abort naming a different holder, and any other exception, escape unwrapped, which
        // assertSame confirms.
        for (e in listOf(GuardAbortException(AdapterHolder()), IOException())) {
            assertSame(e, runCatching { h.runGuarded(0, JobSpec { _, _ -> throw e }) }.exceptionOrNull())
        }
    }

    @Test fun lazyList() {
        // Twenty items of size 50, except 100, 120 and 80 at indexes 4 to 6, in a viewport 300
        // tall with spacing 10.
        val h = AdapterHolder(ListState(IntArray(20) { 50 }.also { it[4] = 100; it[5] = 120; it[6] = 80 }, 300, 10))
        h.snapToItem(4, 30)
        val info = listOf(h.itemCount(), h.firstVisibleItemIndex(), h.firstVisibleItemScrollOffset(), h.lastVisibleItemIndex())
        // With offset 30 the items start at -30, 80 and 210, and item 7 would start at 300, the
        // viewport's edge, so 6 is the last visible item. The distance to item 5 is its top, 80.
        // For item 10, which is out of view, 630 equals (10 - 4) times 110, the visible items'
        // average size of 100 plus the spacing, minus the 30 offset.
        assertEquals(listOf(20, 4, 30, 6, 80f, 630f), info + h.calculateDistanceTo(5) + h.calculateDistanceTo(10))
        val empty = AdapterHolder(ListState(IntArray(0), 300, 10))
        // An empty list reports 0 as its last visible index and 0 as any distance.
        assertEquals(0 to 0f, empty.lastVisibleItemIndex() to empty.calculateDistanceTo(3))
    }

    @Test fun keys() {
        val h = AdapterHolder(BaseKeyMapper())
        fun key(code: Int, meta: Int) = h.map(KeyEvent(0, 0, ACTION_DOWN, code, 0, meta))
        val (l, c, s) = Triple(KEYCODE_DPAD_LEFT, META_CTRL_ON, META_SHIFT_ON)
        // The modifier combinations give their own codes: ctrl+shift+left 35, ctrl+left 4, ctrl+H
        // 43, shift+home 41 and alt+delete 24. Shift+left on its own still gives the base code 1.
        val codes = listOf(key(l, c or s), key(l, c), key(KEYCODE_H, c), key(KEYCODE_MOVE_HOME, s), key(KEYCODE_DEL, META_ALT_ON))
        assertEquals(listOf(35, 4, 43, 41, 24, 1), codes + key(l, s))
    }

    @Test fun profileInstall() {
        // A pending result is attached because setting the result code writes into it.
        val r = ProfileInstallReceiver().apply { pendingResult = PendingResult(0, null, null, 0, true, false, null, 0, 0) }
        val (h, io) = AdapterHolder(r) to IOException()
        h.reportResult(1, null)
        assertEquals(1, r.resultCode)
        // A failing code with data logs at error level and keeps the exception as the log entry's
        // throwable.
        h.reportResult(7, io)
        h.reportCompressedProfile()
        // Each log entry is flattened into its level, message and throwable, so the whole sequence
        // is compared at once.
        val logs = ShadowLog.getLogsForTag("ProfileInstaller").flatMap { listOf(it.type, it.msg, it.throwable) }
        val want = listOf(Log.DEBUG, "RESULT_INSTALL_SUCCESS", null, Log.ERROR, "RESULT_IO_EXCEPTION", io)
        assertEquals(want + listOf(Log.DEBUG, "DIAGNOSTIC_PROFILE_IS_COMPRESSED", null), logs)
    }

    @Test fun selectionMode() {
        val m = SelectionManager(TextRange(3, 3))
        val (h, text) = AdapterHolder(m) to LayoutHandle("hello world")
        // Index 3 with None leaves the range at (3,3), which is collapsed, so the mode is Cursor.
        h.setSelectionMode(text, 3, false, SelectionAdjustment.None)
        assertEquals(SelectionMode.Cursor, m.mode)
        // With Word the handle snaps out to an edge of hello, the range is no longer collapsed,
        // and the mode becomes Selection.
        h.setSelectionMode(text, 3, false, SelectionAdjustment.Word)
        assertEquals(SelectionMode.Selection, m.mode)
    }

    @Test fun handleCreateConvert() {
        val c = StoreConnection()
        // handle passes the connection to the wrapped lambda and returns the lambda's result
        // unchanged.
        assertSame(c, AdapterHolder { s: StoreConnection -> s }.handle(c))
        val (engines, n) = AdapterHolder(CipherEngines()) to "AES/CBC/PKCS5Padding"
        // create returns a Cipher whose algorithm is exactly the requested transformation.
        assertEquals(n, (engines.create(n) as javax.crypto.Cipher).algorithm)
        // An unknown name passes the lookup error through as NoSuchAlgorithmException.
        assertThrows(java.security.NoSuchAlgorithmException::class.java) { engines.create("Nope") }
        val conv = AdapterHolder(ValueConverter { (it as ResponseContent).body.ifEmpty { null } })
        // convert wraps the converter's output in an Optional: a value becomes present and null
        // becomes empty.
        assertEquals(listOf(java.util.Optional.of("x"), java.util.Optional.empty()), listOf("x", "").map { conv.convert(ResponseContent(it)) })
    }

    @Test fun insets() {
        // fitsSystemWindows must be on for the bar to keep the insets. The layout pass clears any
        // pending layout request, so the later isLayoutRequested check only sees what the insets
        // caused.
        val bar = AppBarLayout(RuntimeEnvironment.getApplication()).apply { fitsSystemWindows = true; layout(0, 0, 9, 9) }
        val insets = WindowInsets.CONSUMED
        val h = AdapterHolder(bar)
        // The insets come back as the very same object.
        assertSame(insets, h.onApplyInsets(bar, insets))
        assertTrue(bar.lastInsets === insets && bar.isLayoutRequested)
        bar.fitsSystemWindows = false
        // With fitsSystemWindows off the bar stores no insets but still returns them.
        assertTrue(h.onApplyInsets(bar, insets) === insets && bar.lastInsets == null)
    }

    @Test fun stackFrames() {
        // Includes a., and excludes a.b. and a second package prefix.
        val h = AdapterHolder(MonitoringOptions(listOf("a."), listOf("a.b.", "io.sentry.")))
        fun el(cls: String, line: Int = 1) = StackTraceElement(cls, "m", null, line)
        // Line -2 should give no line number, and the null element must be skipped.
        val input = arrayOf(el("a.b.C"), el("io.sentry.B"), el("io.sentry.mobile.C"), el("x.D", -2), null)
        val kept = listOf("x.D" to null, "io.sentry.mobile.C" to 1, "a.b.C" to 1)
        // Frames come out in reverse order. Without the flag, the class directly in the second
        // excluded package is dropped, while the one in a subpackage below it is kept.
        assertEquals(kept, h.toStackFrames(input, false)!!.map { it.module to it.lineno })
        // With the flag set, that frame is kept as well. a.b.C is in-app even though it matches an
        // exclude, so the include prefix wins; x.D matches neither and gets null.
        assertEquals(listOf(null, false, false, true), h.toStackFrames(input, true)!!.map { it.inApp })
        // Only 100 of the 150 frames are kept.
        assertEquals(100, h.toStackFrames(Array<StackTraceElement?>(150) { el("x.Y") }, false)!!.size)
        // A null array and an empty array both give null, not an empty list.
        assertNull(h.toStackFrames(null, false) ?: h.toStackFrames(arrayOf(), false))
    }

    @Test fun interceptRoutesGet() {
        Executors.newSingleThreadExecutor { Thread(it, "loader") }.asCoroutineDispatcher().use {
            // A single-thread dispatcher with a named thread shows that intercept runs the chain
            // on the loader's context; use closes the dispatcher afterwards.
            assertEquals("loader", AdapterHolder(LoaderState(it)).intercept { Thread.currentThread().name })
        }
        val routes = AdapterHolder(28)
        (routes.target as MutableSet<Any>) += ConnectionRoute("h")
        // removeRoute takes an equal route out of the holder's route set.
        routes.removeRoute(ConnectionRoute("h"))
        assertEquals(setOf<Any>(), routes.target)
        val t = object : MessageTransport {}
        assertSame(t, AdapterHolder(v_2().apply { r = t }).get())
        assertThrows(NullPointerException::class.java) { AdapterHolder(v_2()).get() }
    }

    @Test fun vectorAnimation() {
        val (from, to) = AnimVector(0f, 10f) to AnimVector(100f, 30f)
        // Every component uses a spec that lasts 100.
        val a = VectorAnimation(FixedAnimationSet(1, SimpleFloatSpec(100)))
        // At 50 of 100 the values are halfway, 50 and 20. The velocities 1 and 0.2 are the
        // distances 100 and 20 divided by 100, and the end velocity is the same.
        val got = listOf(a.valueAt(50, from, to, from), a.velocityAt(50, from, to, from), a.endVelocity(from, to, from))
        assertEquals(listOf(listOf(50f, 20f), listOf(1f, 0.2f), listOf(1f, 0.2f)), got.map { it.values.toList() })
        // Component 0 lasts 200 and component 1 lasts 350, and the whole animation lasts as long
        // as the longer one, 350.
        assertEquals(350L, VectorAnimation { SimpleFloatSpec(if (it == 0) 200L else 350L) }.duration(from, to, from))
    }
}
