// Stand-in for the IDE platform's SymbolDocumentationTargetProvider: the extension that gives the documentation
// target of a symbol (the one under the caret, found through its declaration or a reference to it).
package com.intellij.platform.backend.documentation;

import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SymbolDocumentationTargetProvider {
  /** Null when the provider does not document this symbol. */
  @Nullable DocumentationTarget documentationTarget(@NotNull Project project, @NotNull Symbol symbol);
}
