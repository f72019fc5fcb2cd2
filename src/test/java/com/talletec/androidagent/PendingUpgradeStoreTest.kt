/*
 * Checks that PendingUpgradeStore keeps only the latest saved record and fills in the installed
 * version and the save time. It also checks that load returns null after a clear or when the
 * stored value is blank, malformed or has no positive command id.
 */
package com.talletec.androidagent

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PendingUpgradeStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The version is built from the command id, so each save is told apart by its number, for
     * example 8 gives 2.0.8.
     */
    private fun save(commandId: Long) =
        PendingUpgradeStore.save(context, commandId, "2.0.$commandId", "https://agent.test/p.apk", "sum", 3L, "/data/p.apk")

    /**
     * Writes a raw string under the same preferences file and key the store reads, so the test can
     * feed load input that save would never produce.
     */
    private fun store(raw: String) =
        context.getSharedPreferences("talletec_agent_upgrade", Context.MODE_PRIVATE).edit().putString("pending_upgrade", raw).apply()

    @Test
    fun saveThenLoadGivesTheLatestRecordWithTheInstalledVersion() {
        val before = System.currentTimeMillis()
        save(7L)
        save(8L)
        val loaded = PendingUpgradeStore.load(context)!!
        // The second save replaces the first. Load adds the app's installed version 1.0.0 and code
        // 1, and submittedAt is copied from the result because it is checked by range below.
        assertEquals(PendingUpgrade(8L, "2.0.8", "https://agent.test/p.apk", "sum", 3L, "/data/p.apk", "1.0.0", 1L, loaded.submittedAt), loaded)
        assertTrue(loaded.submittedAt in before..System.currentTimeMillis())
    }

    @Test
    fun loadReturnsNullWhenClearedBlankUnparseableOrWithoutAPositiveCommandId() {
        save(7L)
        PendingUpgradeStore.clear(context)
        assertNull(PendingUpgradeStore.load(context))
        store(" ")
        assertNull(PendingUpgradeStore.load(context))
        store("{not json")
        assertNull(PendingUpgradeStore.load(context))
        // A record saved with command id zero still loads as null.
        save(0L)
        assertNull(PendingUpgradeStore.load(context))
    }
}
