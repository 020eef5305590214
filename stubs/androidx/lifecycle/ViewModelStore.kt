// Stand-in for the lifecycle library's view-model store.
package androidx.lifecycle

class ViewModelStore
