/*
 * A file-private record of a launchable flag, an optional foreground JSONObject snapshot and a
 * JSONArray of attempts.
 */
package com.talletec.androidagent.service

import org.json.JSONArray
import org.json.JSONObject

private data class ReplyLaunchResult(
    val launchable: Boolean,
    val foregroundSnapshot: JSONObject?,
    val attempts: JSONArray
)
