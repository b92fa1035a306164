// Stand-in for the IDE platform's LibraryDependency: a module's dependency on a project library, by name.
package com.intellij.platform.workspace.jps.entities;

import org.jetbrains.annotations.NotNull;

public record LibraryDependency(@NotNull String libraryName) implements ModuleDependencyItem {
}
