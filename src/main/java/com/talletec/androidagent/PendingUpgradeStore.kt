/*
 * Persists at most one pending upgrade as a JSON string in its own preferences file. save
 * overwrites any earlier entry and adds the running package's version name, version code and the
 * current time. load parses the entry back into a PendingUpgrade, and clear removes it.
 */
package com.talletec.androidagent

import android.content.Context
import org.json.JSONObject

object PendingUpgradeStore {
    private const val PREFS = "talletec_agent_upgrade"
    private const val KEY_PENDING = "pending_upgrade"

    fun save(
        context: Context,
        commandId: Long,
        version: String,
        packageUrl: String,
        checksum: String,
        releaseId: Long,
        apkPath: String
    ) {
        // The version fields record the package that is installed at the moment save runs, not the
        // target version.
        val payload = JSONObject()
            .put("commandId", commandId)
            .put("version", version)
            .put("packageUrl", packageUrl)
            .put("checksum", checksum)
            .put("releaseId", releaseId)
            .put("apkPath", apkPath)
            .put("fromPackageVersionName", AppVersion.packageVersionName(context))
            .put("fromPackageVersionCode", AppVersion.packageVersionCode(context))
            .put("submittedAt", System.currentTimeMillis())
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_PENDING, payload.toString())
            .apply()
    }

    fun load(context: Context): PendingUpgrade? {
        val raw = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_PENDING, "")
            .orEmpty()
        if (raw.isBlank()) {
            return null
        }
        // Unparsable JSON yields null instead of throwing. Missing fields read as 0 or an empty
        // string, so an entry without a positive commandId is also treated as absent.
        return runCatching {
            val payload = JSONObject(raw)
            PendingUpgrade(
                commandId = payload.optLong("commandId"),
                version = payload.optString("version").orEmpty(),
                packageUrl = payload.optString("packageUrl").orEmpty(),
                checksum = payload.optString("checksum").orEmpty(),
                releaseId = payload.optLong("releaseId"),
                apkPath = payload.optString("apkPath").orEmpty(),
                fromPackageVersionName = payload.optString("fromPackageVersionName").orEmpty(),
                fromPackageVersionCode = payload.optLong("fromPackageVersionCode"),
                submittedAt = payload.optLong("submittedAt")
            )
        }.getOrNull()?.takeIf { it.commandId > 0L }
    }

    /**
     * Only the pending entry key is removed, and apply() makes the removal asynchronous.
     */
    fun clear(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_PENDING)
            .apply()
    }
}
