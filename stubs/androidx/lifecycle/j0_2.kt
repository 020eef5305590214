// Stand-in for an obfuscated view-model factory interface of the lifecycle library.
package androidx.lifecycle

interface j0_2
