// Stand-in for the IDE platform's Kotlin logger accessor: the logger named after class T.
package com.intellij.openapi.diagnostic

inline fun <reified T : Any> logger(): Logger = Logger.getInstance(T::class.java)
