package registry

import app.tuya.repo.GoveeRepository
import kotlinx.coroutines.flow.MutableStateFlow

/** The connected smart-home providers by provider id. */
class ProviderRegistry {
    val providers = MutableStateFlow<Map<String, GoveeRepository>>(emptyMap())
}
