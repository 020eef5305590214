package referrer

/** What an app store tells of this app's install; times as the store reports them. */
data class StoreReferrerDetails(val store: String, val referrer: String, val clickTime: Long, val installBeginTime: Long)
