/*
 * Carries a success flag and message; errorCode, logSnippet and finalStatus default to null, and
 * each instance gets its own empty resultJson by default.
 */
package com.talletec.androidagent.service

import org.json.JSONObject

data class ReplyExecutionResult(
    val success: Boolean,
    val message: String,
    val errorCode: String? = null,
    val resultJson: JSONObject = JSONObject(),
    val logSnippet: String? = null,
    val finalStatus: String? = null
)
