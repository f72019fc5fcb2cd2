/*
 * Checks on Robolectric that AgentConfig trims and stores settings, falls back to a default base
 * URL, derives a stable device id and clears the login. Every assertion reads through a fresh
 * load, so it sees what load computes from the stored values and from the Build and
 * Settings.Secure fields set just before.
 */
package com.talletec.androidagent

import android.content.Context
import android.provider.Settings
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class AgentConfigTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Gives the digest as lowercase hex, two characters per byte, so 32 bytes become the 64
     * characters the android- id pattern expects.
     */
    private fun sha256Hex(seed: String): String =
        MessageDigest.getInstance("SHA-256").digest(seed.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Sets ANDROID_ID in Robolectric's secure settings and the Build fields through ShadowBuild,
     * so the next load derives its device id from these values.
     */
    private fun setDevice(androidId: String, manufacturer: String, brand: String, model: String, device: String, board: String) {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, androidId)
        ShadowBuild.setManufacturer(manufacturer)
        ShadowBuild.setBrand(brand)
        ShadowBuild.setModel(model)
        ShadowBuild.setDevice(device)
        ShadowBuild.setBoard(board)
    }

    @Test
    fun saveThenLoadTrimsValuesAndFallsBackToTheDefaultBaseUrl() {
        assertEquals("https://api.example", AgentConfig.load(context).apiBaseUrl)

        // Surrounding spaces are trimmed from every field, and the trailing slash is also dropped
        // from the URL.
        AgentConfig.save(context, AgentSettings(" https://agent.test/api/ ", " code ", " token ", " id1 ", ""))
        val loaded = AgentConfig.load(context)
        assertEquals(listOf("https://agent.test/api", "code", "token", "id1"),
            listOf(loaded.apiBaseUrl, loaded.deviceCode, loaded.deviceToken, loaded.installId))

        // A blank URL saved later loads as the default again, not as an empty string.
        AgentConfig.save(context, loaded.copy(apiBaseUrl = "  "))
        assertEquals("https://api.example", AgentConfig.load(context).apiBaseUrl)
    }

    @Test
    fun deviceIdentityFollowsDeviceFieldsAndFallsBackToTheInstallId() {
        val first = AgentConfig.load(context)
        // With no install id stored, load makes a 32-character hex one, and later loads return the
        // same value.
        assertTrue(first.installId.matches(Regex("[0-9a-f]{32}")))
        assertEquals(first.installId, AgentConfig.load(context).installId)
        assertTrue(first.stableDeviceId.matches(Regex("android-[0-9a-f]{64}")))

        // Traced result: each field is trimmed and lowercased, the brand "unknown" and the empty
        // device are skipped, and the rest are joined with "|", giving abc123|acme|m1|b.
        setDevice("ABC123", " Acme ", "unknown", "M1", "", "b")
        val device = AgentConfig.load(context).stableDeviceId
        assertEquals("android-" + sha256Hex("abc123|acme|m1|b"), device)
        // The install id plays no part while the device fields are enough.
        AgentConfig.save(context, first.copy(installId = "other"))
        assertEquals(device, AgentConfig.load(context).stableDeviceId)

        // With this ANDROID_ID the id is skipped and the suffix install|other is added instead,
        // after the remaining non-blank fields.
        setDevice("9774d56d682e549c", "Acme", "", "M1", "", "")
        assertEquals("android-" + sha256Hex("acme|m1|install|other"), AgentConfig.load(context).stableDeviceId)

        // "Unknown", "unknown", "UNKNOWN" and a blank brand are all skipped, whatever their case,
        // so only the install part is left.
        setDevice("9774d56d682e549c", "Unknown", " ", "unknown", "", "UNKNOWN")
        assertEquals("android-" + sha256Hex("install|other"), AgentConfig.load(context).stableDeviceId)
    }

    @Test
    fun clearLoginBlanksCodeAndTokenAndKeepsTheRest() {
        AgentConfig.save(context, AgentSettings("https://agent.test", "code", "token", "id1", ""))
        val before = AgentConfig.load(context)
        assertTrue(before.isLoggedIn)
        // isLoggedIn needs both code and token to be non-blank, and whitespace counts as blank.
        assertFalse(before.copy(deviceToken = " ").isLoggedIn)
        assertFalse(before.copy(deviceCode = "").isLoggedIn)

        AgentConfig.clearLogin(context)
        val after = AgentConfig.load(context)
        // Only code and token become empty. The URL, the install id and the last field stay as
        // they were saved.
        assertEquals(before.copy(deviceCode = "", deviceToken = ""), after)
        assertFalse(after.isLoggedIn)
    }
}
