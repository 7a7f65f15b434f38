/*
 * Finds the stored binding an input's key triggers for one tag, where a row for that tag wins over
 * the row stored under "*"; null means neither exists.
 */
package app.controller

import input.ControllerInput
import selriRen.ControllerBinding

class ResolveBindingContinuation(
    private val owner: MappingRepository,
    private val tagId: String,
    private val binding: ControllerInput,
) {
    suspend fun resolve(): ControllerBinding? {
        val key = binding.key
        // Try tag-specific binding first
        val tagSpecific = owner.dao.findBinding(tagId, key)
        if (tagSpecific != null) return tagSpecific
        // Fall back to global binding
        return owner.dao.findBinding("*", key)
    }
}
