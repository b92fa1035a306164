// Stand-in for the Ruby support's top-level symbol provider extension point: other plug-ins tell Ruby about
// top-level names (classes, constants) its own code does not define. Register them with
// RubyTopLevelSymbolProviders.register.
package org.jetbrains.plugins.ruby.ruby.model.api;

import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;

import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;

public interface RubyTopLevelSymbolProvider<T extends Symbol> {
  /** The symbol of the name, or null when this provider knows none. */
  @Nullable T find(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull FQN fqn);

  /** Every symbol this provider knows in the scope. */
  @NotNull Stream<T> stream(@NotNull Project project, @NotNull SearchScope searchScope);
}
