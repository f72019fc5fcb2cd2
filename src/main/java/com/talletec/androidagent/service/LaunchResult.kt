/*
 * Bundles a launchable flag, a nullable foreground JSONObject snapshot and a JSONArray of
 * attempts; private to this file.
 */
package com.talletec.androidagent.service

import org.json.JSONArray
import org.json.JSONObject

private data class LaunchResult(
    val launchable: Boolean,
    val foregroundSnapshot: JSONObject?,
    val attempts: JSONArray
)
