/*
 * Holds one recorded upgrade request, plus the app version and the time in milliseconds at which
 * it was saved.
 */
package com.talletec.androidagent

data class PendingUpgrade(
    val commandId: Long,
    val version: String,
    val packageUrl: String,
    val checksum: String,
    val releaseId: Long,
    val apkPath: String,
    val fromPackageVersionName: String,
    val fromPackageVersionCode: Long,
    val submittedAt: Long
)
