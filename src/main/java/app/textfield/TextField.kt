/*
 * Holds what a text field needs to draw: its last layout, the observable selection and composition
 * ranges, a highlight paint and the highlight colour. Also holds link interaction flags and the
 * scopes where link styles are added.
 */
package app.textfield

import app.drawing.DrawPaint
import app.runtime.ValueState
import app.text.AnnotatedString
import app.text.TextLayoutResult
import app.text.TextRange
import app.textinput.TextFieldValue
import state.IntState

class TextLayoutResultProxy(@JvmField val value: TextLayoutResult)

/** A text field's drawing state; [selectionState] and [compositionState] hold TextRanges. */
class TextFieldState(@JvmField val selectionBackgroundColor: Long) {
    @JvmField
    var layout: TextLayoutResultProxy? = null

    /**
     * Both states start collapsed at 0 and hold TextRange objects, not the packed Longs that
     * TextFieldValue uses.
     */
    @JvmField
    val selectionState = ValueState(TextRange(0, 0))

    @JvmField
    val compositionState = ValueState(TextRange(0, 0))

    @JvmField
    val highlightPaint = DrawPaint()

    /**
     * Null until a layout has been assigned.
     */
    fun layoutResult() = layout
}

fun interface ValueChangeCallback {
    fun invoke(value: TextFieldValue)
}

/** A link's interaction state: bit 1 focused, 2 hovered, 4 pressed. */
class LinkStateHolder {
    @JvmField
    val interactionFlags = IntState(0)
}

/** The links of one text. */
class TextLinkScope

/** Where link styles are added to the text being built. */
class StyleScope(@JvmField val builder: AnnotatedString.Builder)

