/*
 * Declares the select clause registration type and an implementation holding its context.
 */
package app.coroutines.select

import kotlin.coroutines.CoroutineContext

/** A select clause registration. */
interface Selection

class SelectionImpl(@JvmField val context: CoroutineContext) : Selection
