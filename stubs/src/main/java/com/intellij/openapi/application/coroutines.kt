// Stand-in for the IDE platform's coroutine helpers: readAction runs its block (the stand-in host
// has no read/write lock), and Dispatchers.EDT is one daemon thread standing in for the UI thread.
package com.intellij.openapi.application

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

suspend fun <T> readAction(action: () -> T): T = action()

private val edtDispatcher: CoroutineDispatcher by lazy {
  Executors.newSingleThreadExecutor { runnable -> Thread(runnable, "Stand-in EDT").apply { isDaemon = true } }
    .asCoroutineDispatcher()
}

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineContext
  get() = edtDispatcher
