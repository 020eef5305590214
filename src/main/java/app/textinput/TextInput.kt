/*
 * Carries a text field's value to the input method session and maps offsets from the original text
 * to the displayed text.
 */
package app.textinput

import app.text.AnnotatedString

/** A text field's text with its [selection] (a packed TextRange). */
class TextFieldValue(@JvmField val annotatedString: AnnotatedString, @JvmField val selection: Long)

/** Maps offsets in the original text to offsets in the transformed (displayed) text. */
fun interface OffsetMapping {
    fun originalToTransformed(offset: Int): Int
}

/** A connection to the input method; [state] is the value last sent to it. */
class InputSession {
    var state: TextFieldValue? = null
        private set

    /**
     * state becomes newValue whatever oldValue is, and only this method can change it.
     */
    fun updateState(oldValue: TextFieldValue?, newValue: TextFieldValue) {
        state = newValue
    }
}
