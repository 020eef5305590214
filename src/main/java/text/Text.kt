/*
 * Keyboard mapping for text input. Key codes become Long keys through KeyFactory, and
 * BaseKeyMapper turns a key event into an int command, with 0 for keys it does not map. Matching
 * uses only keyCode, so meta state such as shift or ctrl never changes what the base mapper
 * returns.
 */
package text

import android.view.KeyEvent
import keyinput.KeyFactory

fun interface KeyMapper {
    fun map(event: KeyEvent): Int
}

enum class SelectionMode { Cursor, Selection }

object KeyCodes {
    /**
     * Every constant goes through the same conversion that map applies to the event, so the when
     * branches match by value.
     */
    val arrowLeft = KeyFactory.fromNativeCode(KeyEvent.KEYCODE_DPAD_LEFT)
    val arrowRight = KeyFactory.fromNativeCode(KeyEvent.KEYCODE_DPAD_RIGHT)
    val arrowUp = KeyFactory.fromNativeCode(KeyEvent.KEYCODE_DPAD_UP)
    val arrowDown = KeyFactory.fromNativeCode(KeyEvent.KEYCODE_DPAD_DOWN)
    val backslash = KeyFactory.fromNativeCode(KeyEvent.KEYCODE_BACKSLASH)
    val delete = KeyFactory.fromNativeCode(KeyEvent.KEYCODE_FORWARD_DEL)
    val backspace = KeyFactory.fromNativeCode(KeyEvent.KEYCODE_DEL)
    val keyH = KeyFactory.fromNativeCode(KeyEvent.KEYCODE_H)
    val home = KeyFactory.fromNativeCode(KeyEvent.KEYCODE_MOVE_HOME)
    val end = KeyFactory.fromNativeCode(KeyEvent.KEYCODE_MOVE_END)
}

/** Maps keys regardless of modifiers: character and line moves, deleting back a character; 0 is none. */
class BaseKeyMapper : KeyMapper {
    /**
     * For example, a left arrow held with shift still maps to 1. Up, down, forward delete,
     * backslash and H are defined above but fall to 0 here.
     */
    override fun map(event: KeyEvent) = when (KeyFactory.fromNativeCode(event.keyCode)) {
        KeyCodes.arrowLeft -> 1
        KeyCodes.arrowRight -> 2
        KeyCodes.home -> 39
        KeyCodes.end -> 40
        KeyCodes.backspace -> 43
        else -> 0
    }
}
