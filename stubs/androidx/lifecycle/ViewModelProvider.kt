// Stand-in for the lifecycle library's view-model provider, for its Factory interface.
package androidx.lifecycle

class ViewModelProvider {
    interface Factory
}
