/*
 * Runs one of many small callbacks through a single function object: the constructor fixes a case
 * number and up to three captured values, and each call to invoke casts its argument and those
 * values to the types that case expects. The cases cover coroutine error reporting, scroll and
 * slider animation, layout placement, text field drawing and editing, link styling, disposable
 * effect registration, drag-and-drop and focus traversal, and enter/exit transition graphics.
 * Nothing is shared between cases except the captured fields, which are set once and never
 * reassigned, so each instance always runs the same body. A wrong case number or captured type
 * shows up only at call time, as a ClassCastException.
 */
package app.ui.lambda

import android.view.View

import androidx.compose.ui.focus.FocusOwner

import androidx.lifecycle.LifecycleOwner

import app.anchored.AnchoredDragNode

import app.callback.DispatchedCallback

import app.coroutines.CancellableTask
import app.coroutines.CoroutineSupport
import app.coroutines.internal.CoroutineScopeImpl
import app.coroutines.internal.UndeliveredElements
import app.coroutines.select.Selection
import app.coroutines.select.SelectionImpl

import app.disposal.EffectDisposer
import app.disposal.EntryHost

import app.dispatch.CallbackDispatcher

import app.draganddrop.DragAndDropNode

import app.dragevent.DragEventWrapper

import app.drawing.DrawScope
import app.drawing.FillStyle

import app.edit.EditProcessor

import app.effect.DisposableAction

import app.focus.FocusTargetNode

import app.geometry.Rects

import app.graphics.CanvasBridge
import app.graphics.ColorValue
import app.graphics.GraphicsLayerScope
import app.graphics.ReusableLayerScope
import app.graphics.Shadow
import app.graphics.TransformOrigin

import app.hittest.DragHitTest

import app.host.Entry
import app.host.LifecycleCallback

import app.input.AnimatedState

import app.layout.MeasureScope
import app.layout.Placeable
import app.layout.PlacementScope
import app.layout.offset.OffsetModifierNode
import app.layout.offset.OffsetNode
import app.layout.offset.PaddingNode

import app.media.MediaEvent
import app.media.MediaHandler

import app.node.LayoutNode
import app.node.NodeOwners
import app.node.TraversableNode
import app.node.TraversalAction

import app.platform.ComposeHostView

import app.position.Offsets

import app.runtime.DisposableScope
import app.runtime.ValueState

import app.saveable.SaveableEntry
import app.saveable.SaveableRegistry

import app.scroll.Orientation
import app.scroll.ScrollLogic
import app.scroll.ScrollNode
import app.scroll.ScrollingScope

import app.slider.SettleBlock
import app.slider.SettleCompletion
import app.slider.SliderState

import app.snapshot.SnapshotList

import app.text.LinkAnnotation
import app.text.MultiParagraph
import app.text.StyledRange
import app.text.TextRange
import app.text.overflow.Overflows
import app.text.style.TextDecoration
import app.text.style.UnspecifiedForeground

import app.textfield.LinkStateHolder
import app.textfield.StyleScope
import app.textfield.TextFieldState
import app.textfield.TextLinkScope
import app.textfield.ValueChangeCallback

import app.textinput.InputSession
import app.textinput.OffsetMapping
import app.textinput.TextFieldValue

import app.transition.EnterExitState
import app.transition.EnterTransition
import app.transition.EnterTransitionImpl
import app.transition.ExitTransition
import app.transition.ExitTransitionImpl
import app.transition.TransitionObserver

import app.util.Sizes

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt

/** One function object shared by several call sites; [caseId] selects which body runs on the captured values. */
class DispatchLambda(
    @JvmField val caseId: Int,
    @JvmField val capturedA: Any?,
    @JvmField val capturedB: Any?,
    @JvmField val capturedC: Any?,
    marker: Boolean,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds case 12 (slider settling): the slider state goes into capturedA, the scope into
     * capturedB and the finish callback into capturedC, which is the order case 12 reads them.
     */
    constructor(scope: CoroutineScopeImpl, state: SliderState, onFinished: () -> Any?) :
        this(12, state, scope, onFinished, false)

    /**
     * Argument order differs from the primary constructor: the first value becomes capturedB and
     * the second capturedA, so swapping them at a call site silently feeds a case the wrong
     * objects.
     */
    constructor(capturedB: Any?, capturedA: Any?, capturedC: Any?, caseId: Int) :
        this(caseId, capturedA, capturedB, capturedC, false)

    /**
     * Builds case 19 (focus search step): owner becomes capturedA, the starting target capturedB
     * and the predicate capturedC.
     */
    constructor(target: FocusTargetNode, owner: FocusOwner, predicate: (Any?) -> Any?) :
        this(19, owner, target, predicate, false)

    @Suppress(
        "UNCHECKED_CAST",
        "CAST_NEVER_SUCCEEDS",
        "KotlinConstantConditions",
        "RedundantCast",
        "DuplicatedCode",
    )
    /**
     * Dispatches on caseId; 0 to 21 have their own bodies, and every other value falls to the
     * transition-origin branch at the end, so an unknown id does not fail fast.
     */
    override fun invoke(p0: Any?): Any? = when (caseId) {
        0 -> {
            p0 as Throwable
            val emptyMarker = ChannelSymbols.EMPTY_MARKER
            val element = capturedB
            // The empty marker means no element was held, so there is nothing to hand to the
            // undelivered-element handler.
            if (element !== emptyMarker) {
                val channel = capturedA as ElementChannel
                val context = (capturedC as Selection as SelectionImpl).context
                // Errors from the handler are caught and returned rather than thrown; a non-null
                // result is routed to the selection's context instead of escaping this callback.
                val exception = UndeliveredElements.callCatching(channel.onUndeliveredElement, element, null)
                if (exception != null) {
                    CoroutineSupport.handleException(context, exception)
                }
            }
            Unit
        }

        1 -> {
            p0 as DisposableScope
            val entries = capturedB as SnapshotList
            val entry = capturedA as Entry
            // The entry is added before the disposer is built, so it is already in the list when
            // the effect is active, and the disposer gets the same host, entry and list to undo
            // it.
            entries.add(entry)
            val host = capturedC as EntryHost
            EffectDisposer(host, entry, entries, 0)
        }

        2 -> {
            p0 as MediaEvent
            val handler = capturedC as MediaHandler
            android.support.v4.media.session.u_2.forwardMediaEvent(
                capturedB as android.support.v4.media.session.u_2,
                p0,
                capturedA as MediaHandler,
                handler,
            )
        }

        3 -> {
            p0 as Throwable
            // Same error routing as case 0, but the handler, element and context are captured
            // directly instead of being read from a channel and selection.
            val exception = UndeliveredElements.callCatching(capturedA as (Any?) -> Unit, capturedB, null)
            if (exception != null) {
                CoroutineSupport.handleException(capturedC as CoroutineContext, exception)
            }
            Unit
        }

        4 -> {
            val floatValue = (p0 as Number).toFloat()
            val node = capturedB as ScrollNode
            // Flips the sign unless the node is reversed. Example: floatValue 10 on a non-reversed
            // node gives delta -10, and the consumed amount is multiplied by -1 again so it
            // compares against the original 10.
            val direction = if (node.reverseDirection) 1.0f else -1.0f
            val delta = direction * floatValue
            val logic = node.scrollLogic
            val offset = logic.reverseIfNeeded(logic.floatToOffset(delta))
            val scopeLogic = (capturedC as ScrollingScope).logic
            val consumed = logic.offsetToFloat(
                logic.reverseIfNeeded(ScrollLogic.dispatchScroll(scopeLogic, scopeLogic.nestedScope, offset, 1)),
            ) * direction
            // If nested scrolling used less than was requested, the animation is cancelled.
            // Example: request 10, consumed 4, so the task is cancelled with a message naming 4.0
            // < 10.0.
            if (abs(consumed) < abs(floatValue)) {
                val message = "Scroll animation cancelled because scroll was not consumed (" +
                    consumed + " < " + floatValue + ")"
                val task = capturedA as CancellableTask
                val cancellation = CancellationException(message)
                cancellation.initCause(null)
                task.cancel(cancellation)
            }
            Unit
        }

        5 -> {
            p0 as PlacementScope
            val node = capturedB as OffsetNode
            val rtlAware = node.rtlAware
            val density = capturedC as MeasureScope
            val placeable = capturedA as Placeable
            // Both node offsets are rounded to whole pixels by the measure scope; rtlAware selects
            // placeRelative instead of place with the same coordinates.
            if (rtlAware) {
                PlacementScope.placeRelative(p0, placeable, density.roundToPx(node.x), density.roundToPx(node.y))
            } else {
                PlacementScope.place(p0, placeable, density.roundToPx(node.x), density.roundToPx(node.y))
            }
            Unit
        }

        6 -> {
            p0 as PlacementScope
            val node = capturedB as OffsetModifierNode
            val rtlAware = node.rtlAware
            val density = capturedC as MeasureScope
            val placeable = capturedA as Placeable
            // Same placement rule as case 5, read from an OffsetModifierNode instead of an
            // OffsetNode.
            if (rtlAware) {
                PlacementScope.placeRelative(p0, placeable, density.roundToPx(node.x), density.roundToPx(node.y))
            } else {
                PlacementScope.place(p0, placeable, density.roundToPx(node.x), density.roundToPx(node.y))
            }
            Unit
        }

        7 -> {
            p0 as PlacementScope
            val node = capturedC as PaddingNode
            val paddingValues = node.paddingValues
            val scope = capturedA as MeasureScope
            // Only the horizontal padding depends on layout direction; the top padding is read
            // without it.
            val x = scope.roundToPx(paddingValues.leftPadding(scope.layoutDirection))
            val y = scope.roundToPx(node.paddingValues.topPadding())
            PlacementScope.place(p0, capturedB as Placeable, x, y)
            Unit
        }

        8 -> {
            p0 as TextFieldValue
            (capturedA as ValueState).value = p0
            val textState = capturedC as ValueState
            val unchanged = (textState.value as String?) == p0.annotatedString.text
            val annotatedString = p0.annotatedString
            textState.value = annotatedString.text
            // The change callback runs only when the plain text differs, so selection-only or
            // composition-only updates do not call it.
            if (!unchanged) {
                (capturedB as (Any?) -> Any?).invoke(annotatedString.text)
            }
            Unit
        }

        9 -> {
            p0 as DrawScope
            val state = capturedB as TextFieldState
            val layoutHolder = state.layoutResult()
            // Without a layout result there is nothing to paint, and the whole draw is skipped.
            if (layoutHolder != null) {
                val canvas = p0.drawContext().canvas()
                val selection = (state.selectionState.value as TextRange).packed
                val composition = (state.compositionState.value as TextRange).packed
                val selectionColor = state.selectionBackgroundColor
                val selectionCollapsed = TextRange.collapsed(selection)
                val offsetMapping = capturedC as OffsetMapping
                val layoutResult = layoutHolder.value
                val paint = state.highlightPaint
                val layoutInput = layoutResult.layoutInput
                // Highlight priority: a non-collapsed selection in the state wins, then a
                // non-collapsed composition, and only then the captured value's selection.
                if (!selectionCollapsed) {
                    paint.setColor(selectionColor)
                    val start = offsetMapping.originalToTransformed(TextRange.start(selection))
                    val end = offsetMapping.originalToTransformed(TextRange.end(selection))
                    // An empty transformed range yields no path to draw, which can happen when the
                    // offset mapping collapses the range.
                    if (start != end) {
                        canvas.drawPath(layoutResult.pathForRange(start, end), paint)
                    }
                } else if (!TextRange.collapsed(composition)) {
                    val styleColor = layoutInput.style.color()
                    var specifiedColor: ColorValue? = ColorValue(styleColor)
                    if (styleColor == ColorValue.UNSPECIFIED) {
                        specifiedColor = null
                    }
                    val baseColor = specifiedColor?.value ?: ColorValue.UNSPECIFIED
                    // Composition highlight uses the style colour at one fifth of its alpha;
                    // example: alpha 1.0 becomes 0.2, alpha 0.5 becomes 0.1.
                    paint.setColor(ColorValue.withAlpha(baseColor, ColorValue.alpha(baseColor) * 0.2f))
                    val start = offsetMapping.originalToTransformed(TextRange.start(composition))
                    val end = offsetMapping.originalToTransformed(TextRange.end(composition))
                    if (start != end) {
                        canvas.drawPath(layoutResult.pathForRange(start, end), paint)
                    }
                } else {
                    val value = capturedA as TextFieldValue
                    if (!TextRange.collapsed(value.selection)) {
                        paint.setColor(selectionColor)
                        val range = value.selection
                        val start = offsetMapping.originalToTransformed(TextRange.start(range))
                        val end = offsetMapping.originalToTransformed(TextRange.end(range))
                        if (start != end) {
                            canvas.drawPath(layoutResult.pathForRange(start, end), paint)
                        }
                    }
                }
                val size = layoutResult.size
                val multiParagraph = layoutResult.multiParagraph
                // Size is packed with width in the high 32 bits and height in the low 32. Example:
                // a size of 100 by 40 against a paragraph 120 wide clips, unless the overflow
                // check on 3 matches.
                val clipNeeded = ((size shr 32).toInt() < multiParagraph.width ||
                    multiParagraph.didExceedMaxLines ||
                    (size and 0xffffffffL).toInt() < multiParagraph.height) &&
                    !Overflows.matches(layoutInput.overflow, 3)
                if (clipNeeded) {
                    val bounds = Rects.fromOffsetAndSize(
                        0L,
                        Sizes.packSize((size shr 32).toInt(), (size and 0xffffffffL).toInt()),
                    )
                    // Saved before clipping so the clip can be undone; the restore sits in the
                    // finally block so it runs even if painting throws.
                    canvas.save()
                    canvas.clipRect(bounds, 1)
                }
                val spanStyle = layoutInput.style.spanStyle
                val decoration = spanStyle.textDecoration ?: TextDecoration.NONE
                val foreground = spanStyle.foreground
                val shadow = spanStyle.shadow ?: Shadow.NONE
                val drawStyle = spanStyle.drawStyle ?: FillStyle
                try {
                    val brush = foreground.brush()
                    // A foreground with a brush paints through the brush path; otherwise a plain
                    // colour is used. An unspecified foreground gets alpha 1.0 or an unspecified
                    // colour.
                    if (brush != null) {
                        MultiParagraph.paintWithBrush(
                            multiParagraph,
                            canvas,
                            brush,
                            if (foreground !== UnspecifiedForeground) foreground.alpha() else 1.0f,
                            shadow,
                            decoration,
                            drawStyle,
                        )
                    } else {
                        MultiParagraph.paintWithColor(
                            multiParagraph,
                            canvas,
                            if (foreground !== UnspecifiedForeground) foreground.color() else ColorValue.UNSPECIFIED,
                            shadow,
                            decoration,
                            drawStyle,
                        )
                    }
                } finally {
                    if (clipNeeded) {
                        canvas.restore()
                    }
                }
            }
            Unit
        }

        10 -> {
            p0 as List<*>
            // The session is read from the ref on each call, so a session assigned after this
            // object was created is still seen; a null session skips the update but not the
            // callback.
            val session = (capturedC as Ref.ObjectRef<*>).element as InputSession?
            val value = (capturedB as EditProcessor).applyCommands(p0)
            if (session != null) {
                session.updateState(null, value)
            }
            (capturedA as ValueChangeCallback).invoke(value)
            Unit
        }

        11 -> {
            p0 as StyleScope
            val range = capturedA as StyledRange
            val item = range.item
            val styles = (item as LinkAnnotation).styles()
            val baseStyle = if (styles != null) styles.style else null
            val flags = (capturedC as LinkStateHolder).interactionFlags
            // Bit 1 enables the focused style, bit 2 the hovered style and bit 4 the pressed
            // style. Each enabled style is merged onto the result so far, so later states are
            // merged over earlier ones.
            val focusedStyle = if ((flags.intValue() and 1) != 0) item.styles()?.focusedStyle else null
            capturedB as TextLinkScope
            val withFocused = if (baseStyle != null) baseStyle.merge(focusedStyle) else focusedStyle
            val hoveredStyle = if ((flags.intValue() and 2) != 0) item.styles()?.hoveredStyle else null
            val withHovered = if (withFocused != null) withFocused.merge(hoveredStyle) else hoveredStyle
            val pressedStyle = if ((flags.intValue() and 4) != 0) item.styles()?.pressedStyle else null
            val mergedStyle = if (withHovered != null) withHovered.merge(pressedStyle) else pressedStyle
            // When no base style exists and no flag is set, nothing is added for this range.
            if (mergedStyle != null) {
                p0.builder.addStyle(mergedStyle, range.start, range.end)
            }
            Unit
        }

        12 -> {
            val value = (p0 as Number).toFloat()
            val sliderState = capturedA as SliderState
            val block = SettleBlock(sliderState, value, null)
            // Starts the settle animation in the captured scope; the completion handler receives
            // the slider state and the finish callback.
            val job = CoroutineSupport.launchDefault(capturedB as CoroutineScopeImpl, null, null, block, 3)
            job.invokeOnCompletion(SettleCompletion(sliderState, capturedC as () -> Any?, 1))
            Unit
        }

        13 -> {
            p0 as DisposableScope
            val callback = LifecycleCallback(2, capturedA as (Any?) -> Any?)
            val owner = capturedB as LifecycleOwner
            // The observer is registered as soon as the effect runs, and the returned disposer
            // holds the owner and callback.
            owner.lifecycle.addObserver(callback)
            EffectDisposer(capturedC as () -> Any?, owner, callback, 1)
        }

        14 -> {
            p0 as PlacementScope
            val lookingAhead = (capturedB as MeasureScope).isLookingAhead()
            val node = capturedA as AnchoredDragNode
            // During lookahead the node is placed at the anchor position of its target value
            // rather than at the current offset, so lookahead sees where the drag will settle.
            val offset = if (lookingAhead) {
                node.state.anchors().positionOf(node.state.targetValueState.value)
            } else {
                node.state.requireOffset()
            }
            val orientation = node.orientation
            // Only the axis matching the orientation receives the offset. Example: horizontal with
            // offset 12.6 places at (13, 0).
            val x = if (orientation == Orientation.Horizontal) offset else 0.0f
            val y = if (orientation != Orientation.Vertical) 0.0f else offset
            val roundedX = x.roundToInt()
            val roundedY = y.roundToInt()
            PlacementScope.place(p0, capturedC as Placeable, roundedX, roundedY)
            Unit
        }

        15 -> {
            p0 as DisposableScope
            val dispatcher = capturedB as CallbackDispatcher
            val owner = capturedA as LifecycleOwner
            val callback = capturedC as DispatchedCallback
            // Registration happens when the effect runs; the returned action receives the same
            // callback.
            dispatcher.addCallback(owner, callback)
            DisposableAction(9, callback)
        }

        16 -> {
            p0 as DisposableScope
            val registry = capturedA as SaveableRegistry
            val entries = registry.registeredEntries
            val key = capturedB
            // Each key may be registered only once while active; a second registration throws
            // before any state changes.
            if (entries.containsKey(key)) {
                throw IllegalArgumentException("Key $key was used multiple times ")
            }
            // Any pending value for the key is dropped before the new entry is stored.
            registry.pendingValues.remove(key)
            val entry = capturedC as SaveableEntry
            registry.registeredEntries.put(key, entry)
            EffectDisposer(entry, registry, key, 2)
        }

        17 -> {
            val drawCanvas = (p0 as DrawScope).drawContext().canvas()
            val holder = capturedB as ViewHolderLayout
            // Drawing is skipped for gone views; isDrawingView is true only while the draw call
            // runs.
            if (holder.view.visibility != View.GONE) {
                holder.isDrawingView = true
                val owner = (capturedA as LayoutNode).owner as? ComposeHostView
                // The child is drawn only when the node's owner is a ComposeHostView, through that
                // view's native canvas.
                if (owner != null) {
                    val canvas = CanvasBridge.nativeCanvas(drawCanvas)
                    owner.androidViewsHandler
                    (capturedC as ViewHolderLayout).draw(canvas)
                }
                holder.isDrawingView = false
            }
            Unit
        }

        18 -> {
            val traversed = p0 as TraversableNode
            val node = traversed as DragAndDropNode
            val manager = (NodeOwners.requireOwner(capturedA as DragAndDropNode) as ComposeHostView)
                .dragAndDropManager
            // Only nodes registered as interested are tested; a hit stores the node in the shared
            // ref and stops traversal, so the first hit found wins.
            if (manager.interestedNodes.contains(node)) {
                val event = (capturedC as DragEventWrapper).dragEvent
                if (DragHitTest.contains(node, Offsets.pack(event.getX(), event.getY()))) {
                    (capturedB as Ref.ObjectRef<Any?>).element = traversed
                    TraversalAction.CancelTraversal
                } else {
                    TraversalAction.ContinueTraversal
                }
            } else {
                TraversalAction.ContinueTraversal
            }
        }

        19 -> {
            p0 as FocusTargetNode
            // Reaching the node the search started from ends this step with false without calling
            // the predicate.
            if (p0 == (capturedB as FocusTargetNode?)) {
                false
            } else {
                // Hitting the root node is an error rather than a result.
                if (p0 == (capturedA as FocusOwner).rootFocusNode) {
                    throw IllegalStateException("Focus search landed at the root.")
                }
                (capturedC as (Any?) -> Any?).invoke(p0) as Boolean
            }
        }

        20 -> {
            p0 as DisposableScope
            val key = capturedB
            val observer = capturedC as TransitionObserver
            val entries = capturedA as SnapshotList
            EffectDisposer(entries, key, observer)
        }

        21 -> {
            val layer = p0 as GraphicsLayerScope
            val alphaState = capturedB as AnimatedState?
            val alpha = if (alphaState != null) (alphaState.value as Number).toFloat() else 1.0f
            val properties = layer as ReusableLayerScope
            properties.alpha = alpha
            val scaleState = capturedA as AnimatedState?
            properties.scaleX = if (scaleState != null) (scaleState.value as Number).toFloat() else 1.0f
            // Both scale axes come from the same state, so scaling is always uniform.
            properties.scaleY = if (scaleState != null) (scaleState.value as Number).toFloat() else 1.0f
            val originState = capturedC as AnimatedState?
            properties.transformOrigin =
                if (originState != null) (originState.value as TransformOrigin).packed else TransformOrigin.DEFAULT
            Unit
        }

        else -> {
            val ordinal = (p0 as EnterExitState).ordinal
            val enter = capturedA as EnterTransition
            val exit = capturedC as ExitTransition
            // Ordinal 0 prefers the enter scale's origin and then the exit one; ordinal 1 uses the
            // captured origin; ordinal 2 prefers the exit scale and then the enter one; any other
            // ordinal throws.
            val origin: TransformOrigin? = when (ordinal) {
                0 -> {
                    val scale = (enter as EnterTransitionImpl).data.scale
                    if (scale != null) {
                        TransformOrigin(scale.transformOrigin)
                    } else {
                        val exitScale = (exit as ExitTransitionImpl).data.scale
                        if (exitScale != null) TransformOrigin(exitScale.transformOrigin) else null
                    }
                }

                1 -> capturedB as TransformOrigin?

                2 -> {
                    val scale = (exit as ExitTransitionImpl).data.scale
                    if (scale != null) {
                        TransformOrigin(scale.transformOrigin)
                    } else {
                        val enterScale = (enter as EnterTransitionImpl).data.scale
                        if (enterScale != null) TransformOrigin(enterScale.transformOrigin) else null
                    }
                }

                else -> throw NoWhenBranchMatchedException()
            }
            // When no origin is found, the default packed origin is returned, so the result is
            // never null.
            val packed = if (origin != null) origin.packed else TransformOrigin.DEFAULT
            TransformOrigin(packed)
        }
    }
}
