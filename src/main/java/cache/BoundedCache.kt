package cache

typealias BoundedCache = android.util.LruCache<Any, Any>
