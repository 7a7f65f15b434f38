package webhook

/** The HTTP method of a webhook tag; stored by name in TagEntity.webhookMethod. */
enum class WebhookMethod { GET, POST, PUT, PATCH, DELETE }
