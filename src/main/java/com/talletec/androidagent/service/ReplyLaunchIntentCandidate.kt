/*
 * A file-private pairing of a stage string with an Intent, shaped like LaunchIntentCandidate.
 */
package com.talletec.androidagent.service

import android.content.Intent

private data class ReplyLaunchIntentCandidate(val stage: String, val intent: Intent)
