package app.ui

/** A parsed line: key, category and its entries as (lowercased name, had a leading "!"). */
class ParsedEntry(val key: String, val category: String, val entries: List<Pair<String, Boolean>>)
