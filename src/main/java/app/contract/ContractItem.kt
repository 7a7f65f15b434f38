package app.contract

/** One loggable item of the partner app's contract (LoadContractItems): its name, id, unit and default amount. */
data class ContractItem(val name: String, @JvmField val itemId: Long, val unit: String, val amount: String)
