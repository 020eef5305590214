package app.host

/** One entry that a host keeps in its entry list while an effect is active. */
class Entry
