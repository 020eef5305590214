package providers

import androidx.lifecycle.j0_2
import androidx.lifecycle.l0_2
import creation.CreationArgs

class ModelProviderCore(val store: l0_2, val factory: j0_2, val extras: CreationArgs)
