/*
 * Checks that AppVersion builds the client version from the manifest version name with an
 * android-agent- prefix and reads the version code, and that a blank name gives zeros.
 */
package com.talletec.androidagent

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppVersionTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun versionComesFromTheManifestAndABlankNameGivesZeros() {
        assertEquals("android-agent-1.0.0", AppVersion.clientVersion(context))
        assertEquals(1L, AppVersion.packageVersionCode(context))

        // Edits the package info that Robolectric's package manager returns, so the next call
        // reads a blank version name.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = " "
        assertEquals("android-agent-0.0.0", AppVersion.clientVersion(context))
    }
}
