// Stand-in for the SDK's clock interface.
package io.intercom.android.sdk.utilities.commons

fun interface TimeProvider { fun currentTimeMillis(): Long }
