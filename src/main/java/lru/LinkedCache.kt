package lru

typealias LinkedCache = java.util.LinkedHashMap<Any, Any>
