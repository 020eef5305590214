/*
 * Single-method callbacks: one consumes a value, and the other maps a value to another.
 */
package functional

fun interface Acceptor { fun accept(value: Any?) }

fun interface Applier { fun apply(value: Any?): Any? }
