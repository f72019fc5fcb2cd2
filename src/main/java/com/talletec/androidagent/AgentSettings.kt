/*
 * Holds one snapshot of the agent settings; isLoggedIn requires both code and token to be
 * non-blank.
 */
package com.talletec.androidagent

data class AgentSettings(
    val apiBaseUrl: String,
    val deviceCode: String,
    val deviceToken: String,
    val installId: String,
    val stableDeviceId: String
) {
    val isLoggedIn: Boolean
        get() = deviceCode.isNotBlank() && deviceToken.isNotBlank()
}
