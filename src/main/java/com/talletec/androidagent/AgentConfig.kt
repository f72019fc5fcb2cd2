/*
 * Stores the agent's connection settings in a private SharedPreferences file and derives a hashed
 * device identifier. load reads the four stored keys and creates the install ID on first use. It
 * also recomputes the device ID on every call, because save never writes it. save and clearLogin
 * write the same four keys back. clearLogin keeps the base URL and install ID but blanks the code
 * and token.
 */
package com.talletec.androidagent

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

object AgentConfig {
    private const val PREFS = "talletec_agent"
    private const val KEY_API_BASE_URL = "api_base_url"
    private const val KEY_DEVICE_CODE = "device_code"
    private const val KEY_DEVICE_TOKEN = "device_token"
    private const val KEY_INSTALL_ID = "install_id"
    private const val DEFAULT_API_BASE_URL = "https://api.example"

    fun load(context: Context): AgentSettings {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A missing or blank install ID becomes a random UUID without dashes, which is 32 hex
        // characters. It is written back straight away so later loads reuse it; apply() writes
        // asynchronously.
        val installId = prefs.getString(KEY_INSTALL_ID, "").orEmpty().ifBlank {
            UUID.randomUUID().toString().replace("-", "").also { generated ->
                prefs.edit().putString(KEY_INSTALL_ID, generated).apply()
            }
        }
        // The default covers an absent key, and ifBlank also covers a stored blank value.
        val baseUrl = prefs.getString(KEY_API_BASE_URL, DEFAULT_API_BASE_URL).orEmpty()
            .ifBlank { DEFAULT_API_BASE_URL }
        return AgentSettings(
            apiBaseUrl = baseUrl,
            deviceCode = prefs.getString(KEY_DEVICE_CODE, "").orEmpty(),
            deviceToken = prefs.getString(KEY_DEVICE_TOKEN, "").orEmpty(),
            installId = installId,
            stableDeviceId = buildStableDeviceId(context, installId)
        )
    }

    fun save(context: Context, settings: AgentSettings) {
        // Values are trimmed, and one trailing slash is removed from the base URL; stableDeviceId
        // is never stored.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_API_BASE_URL, settings.apiBaseUrl.trim().removeSuffix("/"))
            .putString(KEY_DEVICE_CODE, settings.deviceCode.trim())
            .putString(KEY_DEVICE_TOKEN, settings.deviceToken.trim())
            .putString(KEY_INSTALL_ID, settings.installId.trim())
            .apply()
    }

    fun clearLogin(context: Context) {
        // Calling load first carries over the base URL and install ID, and may create the install
        // ID itself; the blank code and token make isLoggedIn false.
        val current = load(context)
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_API_BASE_URL, current.apiBaseUrl.trim().removeSuffix("/"))
            .putString(KEY_DEVICE_CODE, "")
            .putString(KEY_DEVICE_TOKEN, "")
            .putString(KEY_INSTALL_ID, current.installId)
            .apply()
    }

    /**
     * The install ID feeds the hash alone when every device field is dropped, and beside the model
     * fields when the Android ID is dropped. Otherwise the result depends on device values alone.
     */
    private fun buildStableDeviceId(context: Context, installId: String): String {
        val parts = listOf(
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty(),
            Build.MANUFACTURER.orEmpty(),
            Build.BRAND.orEmpty(),
            Build.MODEL.orEmpty(),
            Build.DEVICE.orEmpty(),
            Build.BOARD.orEmpty()
        )
        // Drop blank values, the shared legacy Android ID and "unknown" placeholders
        val usable = { value: String -> value.isNotBlank() && value != "9774d56d682e549c" && value != "unknown" }
        // Each field is trimmed and lowercased before filtering, so "Unknown" is dropped too; kept
        // values keep their list order.
        val normalized = parts
            .map { it.trim().lowercase(Locale.ROOT) }
            .filter(usable)
            .joinToString("|")
        val seed = if (normalized.isBlank()) {
            "install|$installId"
        } else if (!usable(parts.first().trim().lowercase(Locale.ROOT))) {
            // Model fields are shared by every unit of the model, so the install ID tells units apart
            "$normalized|install|$installId"
        } else {
            normalized
        }
        val digest = MessageDigest.getInstance("SHA-256").digest(seed.toByteArray(Charsets.UTF_8))
        // Each of the 32 digest bytes becomes two lowercase hex digits, negative bytes included,
        // so the result is "android-" followed by 64 hex digits.
        val stableHex = digest.joinToString(separator = "") { "%02x".format(it) }
        return "android-$stableHex"
    }
}
