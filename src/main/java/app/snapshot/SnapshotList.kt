package app.snapshot

/** A list of state entries that effects add to and remove from. */
class SnapshotList : ArrayList<Any?>()
