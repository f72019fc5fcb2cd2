/*
 * Holds node-matching criteria as plain values; both text lists default to empty, and all five
 * Boolean flags default to null.
 */
package com.talletec.androidagent.service

data class NodeSelector(
    val anyTextEquals: List<String> = emptyList(),
    val anyTextContains: List<String> = emptyList(),
    val editable: Boolean? = null,
    val clickable: Boolean? = null,
    val enabled: Boolean? = null,
    val visibleToUser: Boolean? = null,
    val scrollable: Boolean? = null
)
