package model

/** One entry of the aod lists (ItemCard, ItemColumn): a tag's id, its name and the name shown when that is blank. */
data class AodItem(val id: String, val name: String, val fallbackName: String?)
