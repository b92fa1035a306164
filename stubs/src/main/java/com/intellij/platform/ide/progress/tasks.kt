// Stand-in for the IDE platform's withBackgroundProgress: the IDE shows the title in its progress bar while the
// action runs; the stand-in host has no UI, so it runs the action in the caller's coroutine.
package com.intellij.platform.ide.progress

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

@Suppress("UNUSED_PARAMETER")
suspend fun <T> withBackgroundProgress(project: Project, title: String, action: suspend CoroutineScope.() -> T): T =
  coroutineScope { action() }
