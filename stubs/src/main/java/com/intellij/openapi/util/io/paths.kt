// Stand-in for the IDE platform's Path.toCanonicalPath: the normalized path with '/' separators.
package com.intellij.openapi.util.io

import java.nio.file.Path

fun Path.toCanonicalPath(): String = normalize().toString().replace('\\', '/')
