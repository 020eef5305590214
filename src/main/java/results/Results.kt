/*
 * Reply helpers: success wraps a value in a Kotlin Result, wrap puts it in a one-element list, and
 * map applies an Applier to it.
 */
package results

import functional.Applier

object ResultEncoder {
    @JvmStatic fun success(value: Any?): Any? = Result.success(value)

    /** The one-element reply list that carries a result. */
    @JvmStatic fun wrap(value: Any?): Any? = listOf(value)
}

object ResultMapper {
    @JvmStatic fun map(target: Any?, mapper: Applier): Any? = mapper.apply(target)
}
