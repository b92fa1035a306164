// Stand-in for the IDE platform's Kotlin collection extensions.
package com.intellij.util.containers

fun <T : Any> MutableCollection<T>.addIfNotNull(element: T?) {
  if (element != null) add(element)
}
