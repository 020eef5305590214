/*
 * Tag annotations are kept in a mutable registry that can be shared through the companion field. A
 * TagSet pairs a set of tags with its registry.
 */
package tags

class TagAnnotation

class TagRegistry {
    @JvmField var tags: MutableSet<TagAnnotation> = HashSet()

    companion object {
        /** The one shared registry, made on first use. */
        @JvmField var sTagRegistry: TagRegistry? = null
    }
}

class TagSet(@JvmField val tags: Set<TagAnnotation>, @JvmField val registry: TagRegistry?)
