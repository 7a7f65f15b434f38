package selriRen

/** The names the run path reads a tag by. */
val TagEntity.id: String get() = tagId
val TagEntity.name: String get() = friendlyName

/** A tag with its own activation mode. */
val TagEntity.customActivation: Boolean get() = activationMode != null

