// Stand-in for an obfuscated view-model store class of the lifecycle library.
package androidx.lifecycle

class l0_2
