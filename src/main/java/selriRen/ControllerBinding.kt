package selriRen

import app.model.ActivationMode

/**
 * One row of controller_mappings: a controller input bound to a tag. id 0 asks for a new key;
 * controllerDescriptor "*" binds the input on any controller.
 */
data class ControllerBinding(
    val id: Long,
    val controllerDescriptor: String,
    val controllerName: String,
    val inputKey: String,
    val inputLabel: String,
    val tagId: String,
    val enabled: Boolean,
    val createdAt: Long,
    val activationMode: ActivationMode?,
)
