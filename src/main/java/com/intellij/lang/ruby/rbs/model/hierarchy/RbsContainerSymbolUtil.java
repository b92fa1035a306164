package com.intellij.lang.ruby.rbs.model.hierarchy;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsMethodSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsSingletonSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Stream steps over container symbols, meant for {@link java.util.stream.Stream#mapMulti}.
 */
public final class RbsContainerSymbolUtil {
  public static final String NEW_METHOD_NAME = "new";
  public static final String INITIALIZE_METHOD_NAME = "initialize";

  private RbsContainerSymbolUtil() {
  }

  /**
   * Replaces a class or module alias by what it names, e.g. {@code Bar} of {@code class Bar = Foo}
   * by {@code Foo}; every other symbol passes unchanged.
   */
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull BiConsumer<Symbol, Consumer<Symbol>> followAliases(
    @NotNull Project project,
    @NotNull SearchScope searchScope
  ) {
    // Exactly one symbol goes out for each symbol that comes in.
    return (symbol, sink) -> {
      if (symbol instanceof RbsClassSymbol classSymbol) {
        RbsClassSymbol target = classSymbol.getTargetClassSymbol(project, searchScope);
        // A class that is not an alias has no target and passes as itself.
        sink.accept(target != null ? target : classSymbol);
      }
      else if (symbol instanceof RbsModuleSymbol moduleSymbol) {
        RbsModuleSymbol target = moduleSymbol.getTargetModuleSymbol(project, searchScope);
        sink.accept(target != null ? target : moduleSymbol);
      }
      else {
        sink.accept(symbol);
      }
    };
  }

  /**
   * {@code Foo.new} takes what {@code Foo#initialize} takes, so the {@code new} a class's singleton
   * inherits (from {@code Class}) is replaced by the class's {@code initialize}. A {@code self.new}
   * declared by the class or a superclass, and every other method, passes unchanged.
   */
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull BiConsumer<RbsMethodSymbol, Consumer<RbsMethodSymbol>> inlineInitialize(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsContainerSymbol container
  ) {
    return (method, sink) -> {
      if (method.getName().equals(NEW_METHOD_NAME)
          && container instanceof RbsSingletonSymbol singleton
          && singleton.getContainerSymbol() instanceof RbsClassSymbol classSymbol
          // An instance method here comes from the instance side of `Class`, not from `self.new`.
          && method.getDeclarationType() == RbsDeclarationType.INSTANCE_DECLARATION) {
        // The first instance-side initialize that allChildren yields is taken, inherited ones
        // included.
        RbsMethodSymbol initialize = classSymbol.allChildren(project, searchScope)
          .filter(it -> it instanceof RbsMethodSymbol methodSymbol
                        && methodSymbol.getDeclarationType() == RbsDeclarationType.INSTANCE_DECLARATION
                        && methodSymbol.getName().equals(INITIALIZE_METHOD_NAME))
          .map(RbsMethodSymbol.class::cast)
          .findFirst()
          .orElse(null);
        // A class with no initialize found keeps the new it inherits from Class.
        sink.accept(initialize != null ? initialize : method);
      }
      else {
        sink.accept(method);
      }
    };
  }
}
