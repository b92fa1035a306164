// Stand-in for the IDE platform's ModuleDependencyItem: one entry of a module's dependency list.
package com.intellij.platform.workspace.jps.entities;

public interface ModuleDependencyItem {
}
