/*
 * Small holders: a channel reference, something that supplies one, and a listener.
 */
package channel

class ChannelRef(@JvmField val target: Any?)

fun interface ChannelOwner { fun channel(): ChannelRef }

class ListenerHolder(@JvmField val listener: Any)
