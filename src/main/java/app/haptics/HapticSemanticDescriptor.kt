/*
 * Ties a mapping, its source and physical input to an action class, target, transition and result.
 */
package app.haptics

data class HapticSemanticDescriptor(
    val mappingId: String,
    val source: HapticMappingSource,
    val physicalInput: String?,
    val actionClass: HapticFamily,
    val targetIdentity: String,
    val transition: HapticTransition,
    val result: HapticResult
)
