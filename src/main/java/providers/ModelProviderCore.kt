/*
 * Groups the store, the factory and the creation extras that are needed to obtain view models.
 */
package providers

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import creation.CreationArgs

class ModelProviderCore(val store: ViewModelStore, val factory: ViewModelProvider.Factory, val extras: CreationArgs)
