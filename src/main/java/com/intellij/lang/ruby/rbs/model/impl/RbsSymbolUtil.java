package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;
import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.model.psi.NavigatablePsiSymbolDeclaration;

/**
 * What the RBS symbols share: navigation to their declarations, the type their declarations give
 * and their presentation.
 */
final class RbsSymbolUtil {
  private RbsSymbolUtil() {
  }

  /**
   * Declarations are searched project-wide, whatever scope the symbol was found in.
   */
  static @NotNull Stream<NavigationTarget> getNavigationTargets(@NotNull Project project, @NotNull Symbol symbol) {
    // The searcher's list is mapped in its order, one target for each declaration.
    return RbsPsiSymbolDeclarationSearcher.getDeclarations(project, GlobalSearchScope.allScope(project), symbol).stream()
      .map(NavigatablePsiSymbolDeclaration::getNavigationTarget);
  }

  /**
   * The type of the first declaration that has one; {@code typeOf} gives a declaring element's type,
   * or null when it has none.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  static @NotNull Optional<RbsTypeSignature> findTypeSignature(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Symbol symbol,
    @NotNull Function<? super PsiElement, ? extends RbsTypeSignature> typeOf
  ) {
    // Declarations are tried in the order the searcher returns them. Elements for which typeOf
    // gives null are skipped, and the result is empty when none has a type.
    return RbsPsiSymbolDeclarationSearcher.getDeclarations(project, searchScope, symbol).stream()
      .<RbsTypeSignature>map(it -> typeOf.apply(it.getDeclaringElement()))
      .filter(Objects::nonNull)
      .findFirst();
  }

  /**
   * Bundle keys are {@code keyPrefix.shortDescription} with the name as {0} and
   * {@code keyPrefix.longDescription} with the name and {@code container} as {0} and {1}; without a
   * container there is only the short one.
   */
  static @NotNull SymbolPresentation createPresentation(
    @NotNull Icon icon,
    @NotNull String name,
    @NotNull String keyPrefix,
    @Nullable String container
  ) {
    // The short description is always made, with or without a container.
    Supplier<@Nls String> shortDescription = RbsBundle.messagePointer(keyPrefix + ".shortDescription", name);
    // Without a container the presentation carries only the short description.
    return container == null
           ? new SymbolPresentation(icon, name, shortDescription)
           : new SymbolPresentation(icon, name, shortDescription,
                                    RbsBundle.messagePointer(keyPrefix + ".longDescription", name, container));
  }

  /**
   * A qualified name is described by its namespace; a top-level one has none.
   */
  static @NotNull SymbolPresentation createPresentation(@NotNull Icon icon, @NotNull String keyPrefix, @NotNull Fqn fqn) {
    // For Foo::Bar the name is Bar and the container is the joined Foo. For a top-level Foo the
    // parent is Fqn.INVALID, and no container is passed.
    Fqn split = fqn.split();
    Fqn parent = split.getParent();
    return createPresentation(icon, split.getName(), keyPrefix, parent == Fqn.INVALID ? null : parent.join());
  }
}
