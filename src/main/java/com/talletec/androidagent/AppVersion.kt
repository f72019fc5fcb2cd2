/*
 * Reads this app's own version from the package manager, returning "0.0.0" or 0 when the lookup
 * throws or the name is blank.
 */
package com.talletec.androidagent

import android.content.Context
import android.os.Build

object AppVersion {
    fun clientVersion(context: Context): String {
        return "android-agent-${packageVersionName(context)}"
    }

    fun packageVersionName(context: Context): String {
        return runCatching {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            info.versionName.orEmpty().ifBlank { "0.0.0" }
        }.getOrDefault("0.0.0")
    }

    fun packageVersionCode(context: Context): Long {
        return runCatching {
            val info = context.packageManager.getPackageInfo(context.packageName, 0)
            // From API 28, longVersionCode also carries any major version in its upper 32 bits;
            // older releases offer only the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                info.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                info.versionCode.toLong()
            }
        }.getOrDefault(0L)
    }
}
