/*
 * Runs saving and loading settings, reading the app version, saving, loading and clearing a
 * pending upgrade, and logging out, one after another on one context. It prints each result for a
 * reader to check by eye and asserts nothing.
 */
package com.talletec.androidagent

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Plays the app's part on Robolectric's application context and prints what comes back. Run it with
 * `mvn -q test -Dtest=AgentExample`; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class AgentExample {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()

        // The padded values show the trimming in the printed settings.
        AgentConfig.save(context, AgentSettings(" https://agent.test/api/ ", " D-100 ", " secret ", "", ""))
        val settings = AgentConfig.load(context)
        println("settings: $settings, logged in ${settings.isLoggedIn}")

        println("client version ${AppVersion.clientVersion(context)}, version code ${AppVersion.packageVersionCode(context)}")

        PendingUpgradeStore.save(context, 42L, "1.1.0", "https://agent.test/agent-1.1.0.apk", "abc123", 7L, "/data/agent-1.1.0.apk")
        println("pending upgrade: ${PendingUpgradeStore.load(context)}")
        PendingUpgradeStore.clear(context)
        // After clear, load gives null.
        println("after clear: ${PendingUpgradeStore.load(context)}")

        // Logging out keeps the base URL but blanks code and token, so the last line prints logged
        // in false.
        AgentConfig.clearLogin(context)
        val loggedOut = AgentConfig.load(context)
        println("after logout: $loggedOut, logged in ${loggedOut.isLoggedIn}")
    }
}
