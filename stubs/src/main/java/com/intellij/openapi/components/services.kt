// Stand-in for the IDE platform's Kotlin service accessors: the project's instance of a service,
// created on first request by Project#getService.
package com.intellij.openapi.components

import com.intellij.openapi.project.Project

inline fun <reified T : Any> Project.service(): T = getService(T::class.java)

@Suppress("RedundantSuspendModifier")
suspend inline fun <reified T : Any> Project.serviceAsync(): T = getService(T::class.java)
