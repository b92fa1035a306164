// Stand-in for the Ruby support's extension point registry of RubyTopLevelSymbolProvider (stand-in only): the host
// registers the providers plugin.xml lists; Ruby name resolution (RTypeUtil) and the example ask them all.
package org.jetbrains.plugins.ruby.ruby.model.api;

import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;

public final class RubyTopLevelSymbolProviders {
  private static final List<RubyTopLevelSymbolProvider<?>> ourProviders = new CopyOnWriteArrayList<>();

  public static void register(@NotNull RubyTopLevelSymbolProvider<?> provider) {
    ourProviders.add(provider);
  }

  /** What each provider finds for the name, in registration order; empty when none knows it. */
  public static @NotNull List<Symbol> find(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull FQN fqn) {
    List<Symbol> result = new ArrayList<>();
    for (RubyTopLevelSymbolProvider<?> provider : ourProviders) {
      Symbol symbol = provider.find(project, searchScope, fqn);
      if (symbol != null) result.add(symbol);
    }
    return result;
  }
}
