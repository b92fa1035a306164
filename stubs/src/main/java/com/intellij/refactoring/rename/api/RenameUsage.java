// Stand-in for the IDE platform's RenameUsage: one place a rename has to touch.
package com.intellij.refactoring.rename.api;

public interface RenameUsage {
}
