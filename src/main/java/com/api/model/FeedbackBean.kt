package com.api.model

/**
 * One piece of user feedback as posted to the server.
 */
class FeedbackBean(var content: String? = null)
