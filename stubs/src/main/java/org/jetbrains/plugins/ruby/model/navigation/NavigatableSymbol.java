// Stand-in for the Ruby plug-in's NavigatableSymbol: a symbol that lists where it is declared.
package org.jetbrains.plugins.ruby.model.navigation;

import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface NavigatableSymbol extends Symbol {
  @NotNull Collection<? extends NavigationTarget> getNavigationTargets(@NotNull Project project);
}
