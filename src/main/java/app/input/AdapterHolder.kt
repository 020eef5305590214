/*
 * AdapterHolder wraps one untyped target and implements many unrelated interfaces. Each method
 * casts target to the single type it needs and forwards the call to it. The constructor that runs
 * decides what target holds: a view, a store-connection lambda, a container built from an integer
 * mode, a model provider core, or any object passed in. Within this class only the constructors
 * assign target, so callers must pair each method with a holder whose target has the matching
 * type. A mismatch shows up only as a cast failure at call time.
 */
package app.input

import android.content.Context
import android.util.Log
import android.util.LruCache
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.profileinstaller.ProfileInstallReceiver
import callbacks.ResultCallback
import com.google.android.material.appbar.AppBarLayout
import common.Capability
import config.MonitoringOptions
import config.SelectionAdjustment
import creation.CreationArgs
import crypto.CipherEngines
import crypto.EngineSource
import delivery.MessageTransport
import descriptors.TypeDescriptor
import frames.StackFrame
import http.CallFuture
import http.HttpCall
import http.PendingHttpCall
import http.ResponseAdapter
import http.ValueConverter
import imaging.RequestInterceptor
import insets.InsetsListener
import jobs.GuardAbortException
import jobs.JobSpec
import keyinput.KeyFactory
import keyvalue.KeyEquality
import layoutmodel.LayoutHandle
import lazylist.ListState
import loaders.LoaderState
import loaders.LoaderTask
import plugins.Plugin
import profile.InstallCallback
import providers.ModelProviderCore
import registry.Registry
import requests.RequestChain
import scheduling.TaskScheduler
import schema.SchemaKey
import scrolling.ScrollScope
import selection.SelectionManager
import store.ConnectionHandler
import store.StoreConnection
import supply.ValueSupplier
import tasks.Tasks
import text.BaseKeyMapper
import text.KeyCodes
import text.KeyMapper
import text.SelectionMode
import textrange.RangeMath
import timing.ExpiringStore
import transport.ConnectionRoute
import transport.ResponseContent
import viewtasks.ViewTask
import java.io.Serializable
import java.lang.reflect.Type
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.coroutineScope

class AdapterHolder : AnimationSet, ValueSupplier, Capability, RequestInterceptor, ScrollScope, EngineSource,
    InstallCallback, ResponseAdapter, ValueConverter, KeyMapper, Plugin, InsetsListener, ConnectionHandler {
    constructor() {
    }

    /**
     * Each method casts this delegate to its own expected type. It is null after the no-arg
     * constructor or mode 15, so methods that cast it without a null check then fail.
     */
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Looks up descriptor in the target ConcurrentHashMap to get an inner map, then looks up key
     * in that map. It returns null when either level is missing.
     */
    operator fun get(descriptor: TypeDescriptor, key: SchemaKey): Any? {
        val methodMap = (target as ConcurrentHashMap<*, *>)[descriptor] as Map<*, *>?
        return methodMap?.get(key)
    }

    fun noop() {
    }

    /**
     * Does nothing when target is null. Otherwise it asks the input method manager to hide the
     * soft keyboard for the view's window, with flags 0.
     */
    fun hideKeyboard() {
        val view = target as View? ?: return
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Picks the view that receives the keyboard. An editor, or a view in edit mode, takes focus
     * itself; any other view defers to whatever has focus in its root, and the root content view
     * is the fallback. The ViewTask is posted only if the chosen view's window has focus, so
     * nothing happens while the window is in the background.
     */
    fun showKeyboard() {
        val view = target as View? ?: return
        var focused: View? = if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            view.rootView.findFocus()
        } else {
            view.requestFocus()
            view
        }
        if (focused == null) {
            focused = view.rootView.findViewById(android.R.id.content)
        }
        if (focused != null && focused.hasWindowFocus()) {
            focused.post(ViewTask(9, focused))
        }
    }

    /**
     * Stores the lambda that handle() later invokes for each connection.
     */
    constructor(block: (StoreConnection) -> Any?) {
        target = block
    }

    /**
     * Any mode not listed falls back to a LinkedHashMap with capacity 5, and mode 15 leaves target
     * null.
     */
    constructor(mode: Int) {
        // Each mode builds a fresh container. Mode 17 nests another holder built with mode 18, so
        // its target is a holder whose own target is a Registry.
        target = when (mode) {
            10 -> LruCache<Any, Any>(26)
            11 -> LinkedHashMap<Any, Any>()
            15 -> null
            17 -> AdapterHolder(18)
            18 -> Registry()
            20 -> ConcurrentHashMap<Any, Any>(16)
            24 -> AtomicBoolean(false)
            25 -> ExpiringStore(TaskScheduler.shared, TimeUnit.MINUTES)
            28 -> LinkedHashSet<Any>()
            else -> LinkedHashMap<Any, Any>(5, 1.0f, false)
        }
    }

    /**
     * Keeps a ModelProviderCore built from the store, the factory and the default creation extras
     * as the target.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, defaultCreationExtras: CreationArgs) {
        target = ModelProviderCore(store, factory, defaultCreationExtras)
    }

    /**
     * Requires a PendingHttpCall. The future is created before the callback so the callback can
     * complete it, and the call is enqueued before the future is returned, so the result arrives
     * asynchronously.
     */
    override fun adapt(call: HttpCall): Any {
        call as PendingHttpCall
        return CallFuture(call).apply { call.enqueue(ResultCallback(15, this)) }
    }

    /**
     * spec.start receives this holder and the index. coroutineScope returns only after every
     * coroutine that spec launched inside it has finished, or after it throws.
     */
    suspend fun runGuarded(index: Int, spec: JobSpec) {
        try {
            coroutineScope {
                spec.start(this@AdapterHolder, index)
            }
        } catch (e: GuardAbortException) {
            // Only swallow the abort raised on behalf of this holder
            if (e.owner !== this) {
                throw e
            }
        }
    }

    override fun itemCount(): Int {
        return (target as ListState).layoutInfo().totalItemsCount
    }

    /**
     * The modifier groups are checked in the order Shift+Ctrl, Ctrl, Shift, Alt, so only the first
     * group that fits is used. For example, Ctrl+Alt+Backspace yields 22, not the Alt-only 24. A
     * result of 0 means no match and sends the event to the target BaseKeyMapper, so these codes
     * only take precedence over the default mapping.
     */
    override fun map(event: KeyEvent): Int {
        // Handle key combinations
        return when {
            event.isShiftPressed && event.isCtrlPressed -> {
                val key = KeyFactory.fromNativeCode(event.keyCode)
                when {
                    KeyEquality.same(key, KeyCodes.arrowLeft) -> 35
                    KeyEquality.same(key, KeyCodes.arrowRight) -> 36
                    KeyEquality.same(key, KeyCodes.arrowUp) -> 38
                    KeyEquality.same(key, KeyCodes.arrowDown) -> 37
                    else -> 0
                }
            }
            event.isCtrlPressed -> {
                val key = KeyFactory.fromNativeCode(event.keyCode)
                when {
                    KeyEquality.same(key, KeyCodes.arrowLeft) -> 4
                    KeyEquality.same(key, KeyCodes.arrowRight) -> 3
                    KeyEquality.same(key, KeyCodes.arrowUp) -> 6
                    KeyEquality.same(key, KeyCodes.arrowDown) -> 5
                    KeyEquality.same(key, KeyCodes.backslash) -> 20
                    KeyEquality.same(key, KeyCodes.delete) -> 23
                    KeyEquality.same(key, KeyCodes.backspace) -> 22
                    KeyEquality.same(key, KeyCodes.keyH) -> 43
                    else -> 0
                }
            }
            event.isShiftPressed -> {
                val key = KeyFactory.fromNativeCode(event.keyCode)
                when {
                    KeyEquality.same(key, KeyCodes.home) -> 41
                    KeyEquality.same(key, KeyCodes.end) -> 42
                    else -> 0
                }
            }
            event.isAltPressed -> {
                val key = KeyFactory.fromNativeCode(event.keyCode)
                when {
                    KeyEquality.same(key, KeyCodes.backspace) -> 24
                    KeyEquality.same(key, KeyCodes.delete) -> 25
                    else -> 0
                }
            }
            else -> 0
        }.takeIf { it != 0 } ?: (target as BaseKeyMapper).map(event)
    }

    /**
     * Maps the code to its name, which is empty for unlisted codes, then logs it. Codes 6, 7 and 8
     * are logged as errors with data attached as the Throwable; all other codes are logged at
     * debug level. Finally the code is passed to the receiver.
     */
    override fun reportResult(code: Int, data: Serializable?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * Updates the selection through the manager, then chooses the mode from the resulting range. A
     * collapsed range gives Cursor and anything else gives Selection, so the mode matches the
     * range just produced.
     */
    fun setSelectionMode(
        position: LayoutHandle,
        index: Long,
        isStartHandle: Boolean,
        adjustment: SelectionAdjustment
    ) {
        val selectionMode = RangeMath.isCollapsed(
            SelectionManager.updateSelection(
                target as SelectionManager,
                position,
                index,
                isStartHandle,
                false,
                adjustment,
                false
            )
        ).let {
            if (it) SelectionMode.Cursor else SelectionMode.Selection
        }

        (target as SelectionManager).setMode(selectionMode)
    }

    /**
     * Invokes the lambda stored by the function constructor. A target of any other type fails the
     * cast.
     */
    override fun handle(connection: StoreConnection): Any? {
        return (target as (StoreConnection) -> Any?)(connection)
    }

    override fun snapToItem(index: Int, offset: Int) {
        (target as ListState).scrollToItem(index, offset)
    }

    /**
     * Obtains the engine named s from the target, passing null as the second argument. The checked
     * exceptions are declared for callers to handle.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun create(s: String): Any? {
        return (target as CipherEngines).obtain(s, null)
    }

    /**
     * Converts with the target converter and wraps the result in an Optional, so a null conversion
     * becomes an empty Optional rather than null.
     */
    override fun convert(value: Any?): Any {
        value as ResponseContent
        return Optional.ofNullable((target as ValueConverter).convert(value))
    }

    /**
     * Stores the insets only when the app bar fits system windows, and null otherwise. Layout is
     * redone only when the stored value changes, and the incoming insets are returned unconsumed
     * in every case.
     */
    override fun onApplyInsets(view: View, windowInsetsCompat: WindowInsets?): WindowInsets? {
        val appBar = target as AppBarLayout
        val insets = if (appBar.fitsSystemWindows) windowInsetsCompat else null
        // Check to see if the insets have changed
        if (appBar.lastInsets != insets) {
            appBar.lastInsets = insets
            // Drawing is enabled only when appBar.statusBarForeground is non-null and the top
            // inset is positive.
            appBar.setWillNotDraw(!(appBar.statusBarForeground != null && appBar.topInset > 0))
            appBar.requestLayout()
        }

        return windowInsetsCompat
    }

    /**
     * Returns null for a null or empty array. Otherwise it skips null elements and, unless
     * includeAll is set, classes under the io.sentry. prefix other than its samples and mobile
     * subpackages. It keeps at most 100 frames.
     */
    fun toStackFrames(elements: Array<StackTraceElement?>?, includeAll: Boolean): ArrayList<StackFrame>? {
        var list: ArrayList<StackFrame>? = null
        if (elements != null && elements.isNotEmpty()) {
            list = ArrayList()
            for (element in elements) {
                if (element != null) {
                    val className = element.className
                    if (includeAll || !className.startsWith("io.sentry.") || className.startsWith("io.sentry.samples.")
                        || className.startsWith("io.sentry.mobile.")
                    ) {
                        val frame = StackFrame()
                        // In-app includes win over excludes; an unmatched class stays undecided
                        frame.inApp = if (className.isNullOrEmpty()) {
                            true
                        } else {
                            // Includes are checked before excludes. For example, with app. in
                            // includes and app.util. in excludes, the class app.util.X is in-app.
                            val options = target as MonitoringOptions
                            if (options.inAppIncludes.any { className.startsWith(it) }) {
                                true
                            } else if (options.inAppExcludes.any { className.startsWith(it) }) {
                                false
                            } else {
                                null
                            }
                        }
                        frame.module = className
                        frame.function = element.methodName
                        frame.filename = element.fileName
                        // Negative line numbers mark unknown or native positions and leave lineno
                        // unset.
                        if (element.lineNumber >= 0) {
                            frame.lineno = element.lineNumber
                        }
                        frame.isNative = element.isNativeMethod
                        list.add(frame)
                        // The limit is checked after each add, so the list stops at exactly 100
                        // frames and any remaining elements are ignored.
                        if (list.size >= 100) {
                            break
                        }
                    }
                }
            }
            // Reversing puts the element that came first in the input, the innermost call, at the
            // end of the list.
            Collections.reverse(list)
            return list
        }
        return list
    }

    override fun firstVisibleItemScrollOffset(): Int {
        return (target as ListState).scrollPosition.offsetState.intValue()
    }

    override fun intercept(chain: RequestChain): Any? {
        val context = (target as LoaderState).context
        return Tasks.runWith(LoaderTask(0, context), chain)
    }

    override fun reportCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Synchronized on this holder so concurrent removals do not interleave on the LinkedHashSet,
     * which is not thread-safe by itself.
     */
    @Synchronized
    fun removeRoute(route: ConnectionRoute) {
        (target as LinkedHashSet<ConnectionRoute>).remove(route)
    }

    /**
     * Returns 0 both when no item is visible and when item 0 is the last visible item.
     */
    override fun lastVisibleItemIndex(): Int {
        val item = (target as ListState).layoutInfo().visibleItems.lastOrNull()
        return item?.index ?: 0
    }

    /**
     * Returns 0 when nothing is visible, and the item's offset when targetIndex is on screen.
     * Otherwise it extrapolates from the first visible item's position.
     */
    override fun calculateDistanceTo(targetIndex: Int): Float {
        val layoutInfo = (target as ListState).layoutInfo()
        val items = layoutInfo.visibleItems
        return if (items.isEmpty()) 0.0f else {
            val currentVisibleItem = items.firstOrNull {
                it.index == targetIndex
            }

            if (currentVisibleItem == null) {
                // Estimate from the average size of the visible items
                val estimatedItemSize = items.sumOf { it.size } / items.size + layoutInfo.itemSpacing
                (estimatedItemSize * (targetIndex - firstVisibleItemIndex())).toFloat() - firstVisibleItemScrollOffset()
            } else {
                currentVisibleItem.offset.toFloat()
            }
        }
    }

    override fun firstVisibleItemIndex(): Int {
        return (target as ListState).scrollPosition.indexState.intValue()
    }

    /**
     * Casts the target to the Type describing the response.
     */
    override fun responseType(): Type {
        return target as Type
    }

    /**
     * Ignores index and returns the same single spec for every position.
     */
    override fun get(index: Int): FloatSpec {
        return target as SimpleFloatSpec
    }

    /**
     * Reads field r from the target and returns it as the transport. requireNonNull throws if that
     * field is null.
     */
    override fun get(): Any {
        val result = (target as com.google.firebase.messaging.v_2).r as MessageTransport
        Objects.requireNonNull(result)
        return result
    }

}
