package com.quatezo.olkeuxs

/**
 * EventBus message for the WiFi screen, e.g. "update_net_speed".
 */
class MessageWrap(val message: String?) {
    companion object {
        fun getInstance(message: String) = MessageWrap(message)
    }
}
