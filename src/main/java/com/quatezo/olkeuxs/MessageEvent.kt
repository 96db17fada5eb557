package com.quatezo.olkeuxs

/**
 * EventBus message, e.g. "update_schedule" to reload the schedule lists.
 */
class MessageEvent(val message: String?) {
    companion object {
        fun getInstance(message: String) = MessageEvent(message)
    }
}
