/*
 * Builds a value, which may be null, from a serialized key record.
 */
package components

import serialization.ProtoRecord

fun interface TagProvider { fun create(container: ProtoRecord): Any? }
