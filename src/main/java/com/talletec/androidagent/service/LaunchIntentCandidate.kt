/*
 * Pairs a stage string with an Intent; being private, it is visible only in this file.
 */
package com.talletec.androidagent.service

import android.content.Intent

private data class LaunchIntentCandidate(
    val stage: String,
    val intent: Intent
)
