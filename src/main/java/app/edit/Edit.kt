/*
 * Applies input method edits to a text field value. Each EditCommand maps one value to the next.
 * EditProcessor runs a list of them in order and keeps the latest result in value.
 */
package app.edit

import app.text.AnnotatedString
import app.text.TextRange
import app.textinput.TextFieldValue

/** One edit from the input method. */
fun interface EditCommand {
    fun apply(value: TextFieldValue): TextFieldValue
}

/** Replaces the selection with [text] and puts the cursor after it. */
class CommitText(private val text: String) : EditCommand {
    /**
     * Example: "hello" with the backwards selection 3..1 gives start 1 and end 3. Committing "XY"
     * then gives "hXYlo" with the cursor collapsed at 3.
     */
    override fun apply(value: TextFieldValue): TextFieldValue {
        val old = value.annotatedString.text
        val start = TextRange.start(value.selection)
        val cursor = start + text.length
        return TextFieldValue(
            AnnotatedString(old.substring(0, start) + text + old.substring(TextRange.end(value.selection))),
            TextRange(cursor, cursor).packed,
        )
    }
}

/** Holds the edit buffer's current value. */
class EditProcessor(@JvmField var value: TextFieldValue) {
    /** Applies the [EditCommand]s in order and returns the new value. */
    fun applyCommands(commands: List<*>): TextFieldValue {
        // Each command sees the one before's result. Every element must be an EditCommand or the
        // cast throws ClassCastException. An empty list returns value unchanged.
        for (command in commands) value = (command as EditCommand).apply(value)
        return value
    }
}
