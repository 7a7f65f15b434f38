package app.feedback

/** A feedback step's state; ContinuationResumer resumes its waiter once it is no longer pending. */
class FeedbackState(val pending: Boolean)
