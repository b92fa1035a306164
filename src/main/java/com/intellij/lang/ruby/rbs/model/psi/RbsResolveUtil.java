package com.intellij.lang.ruby.rbs.model.psi;

import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.api.RbsQualifiedNameSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsInterfaceSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsTypeAliasSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsMethodTypeElement;
import com.intellij.lang.ruby.rbs.psi.RbsPsiFile;
import com.intellij.lang.ruby.rbs.psi.RbsTypeDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseElement;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.psi.RbsUseCls;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationByParentFqnIndex;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiUtil;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Name resolution as RBS does it. A relative name is looked up, in this order, through the use
 * clauses of its file, then in its container and each enclosing namespace of the container, then
 * at the top level; the first place where the name is declared wins. An absolute name ({@code ::A})
 * is only looked up at the top level.
 */
public final class RbsResolveUtil {
  private RbsResolveUtil() {
  }

  /**
   * Like {@link #resolveQualifiedNameInNesting}, but a plain name may also be a type variable of an
   * enclosing method type, type alias or container of {@code element}, for the kinds {@code
   * targets} allows; such a variable shadows any type of the same name.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Collection<? extends Symbol> resolveQualifiedName(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Fqn containerFqn,
    @NotNull String name,
    @NotNull Set<RbsQualifiedNameCompletionTarget> targets,
    @NotNull PsiElement element
  ) {
    // Only a plain name can be a type variable. A qualified name goes straight to the type lookup.
    if (!name.contains("::")) {
      List<? extends RbsTypeVariableSymbol> typeVariables = resolveTypeVariable(name, targets, element);
      if (!typeVariables.isEmpty()) return typeVariables;
    }
    return resolveQualifiedNameInNesting(project, searchScope, containerFqn, name, element);
  }

  /**
   * Resolves a name written inside {@code containerFqn} (or at the top level for {@link Fqn#INVALID})
   * with the use clauses of {@code element}'s file.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Collection<? extends RbsQualifiedNameSymbol> resolveQualifiedNameInNesting(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Fqn containerFqn,
    @NotNull String name,
    @NotNull PsiElement element
  ) {
    // The names of use clauses themselves are always absolute, so use clauses do not apply to them.
    List<RbsUseClauseType> useClauses = PsiTreeUtil.getNonStrictParentOfType(element, RbsUseCls.class) != null
                                        ? Collections.emptyList()
                                        : RbsPsiUtil.getUseClauseTypes(element);
    return resolveQualifiedName(project, searchScope, containerFqn, name, useClauses);
  }

  /**
   * Resolves a name written inside {@code containerFqn} with the given use clauses, for callers that
   * hold no PSI, such as stored type signatures.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Collection<? extends RbsQualifiedNameSymbol> resolveQualifiedName(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Fqn containerFqn,
    @NotNull String name,
    @NotNull List<? extends RbsUseClauseType> useClauses
  ) {
    // Memoized, so that the lookup that tells a wildcard binds the name is also its result.
    Map<Fqn, List<? extends RbsQualifiedNameSymbol>> found = new HashMap<>();
    // The map lives only for this call, so each Fqn is searched at most once per resolve and never
    // reused across resolves.
    Function<Fqn, List<? extends RbsQualifiedNameSymbol>> find =
      fqn -> found.computeIfAbsent(fqn, it -> RbsQualifiedNameSymbol.find(project, searchScope, it).toList());
    // An absolute name skips both the use clauses and the nesting walk. Fqn.of gets the text with
    // its leading ::.
    if (name.startsWith("::")) return find.apply(Fqn.of(name));

    int index = findBindingUseClause(find, name, useClauses);
    if (index >= 0) {
      // The name is bound here even if its target is missing, so nothing else is tried.
      RbsUseClauseType useClause = useClauses.get(index);
      // With `use A::*`, the name `C::D` resolves to `A::C::D`. That lookup was already made when
      // the clause was tested, so it comes from the map.
      if (useClause instanceof RbsUseClauseType.Wildcard wildcard) return find.apply(Fqn.concat(wildcard.namespace(), name));
      // A use clause binds the first segment only: with `use A::B as C`, `C::D` is `A::B::D`.
      Fqn target = useClause instanceof RbsUseClauseType.Alias alias ? alias.fqn() : ((RbsUseClauseType.Import)useClause).fqn();
      // Null when the name has no ::, and then the result is the clause's target itself. With `use
      // A::B`, `B::D` is `A::B::D`.
      String suffix = StringUtil.substringAfter(name, "::");
      return find.apply(suffix != null ? Fqn.concat(target, suffix) : target);
    }

    // Walks outwards. For container A::B and name C it tries A::B::C, then A::C, and the first
    // non-empty result wins. The loop compares by identity, so the outermost getParent must return
    // the Fqn.INVALID instance itself.
    for (Fqn namespace = containerFqn; namespace != Fqn.INVALID; namespace = namespace.split().getParent()) {
      List<? extends RbsQualifiedNameSymbol> symbols = find.apply(Fqn.concat(namespace, name));
      if (!symbols.isEmpty()) return symbols;
    }
    // The top level is tried last. The result is empty when the name is declared nowhere.
    return find.apply(Fqn.of(name));
  }

  /**
   * The use clause of {@code element}'s file that binds the first segment of the name it writes, as
   * {@link #resolveQualifiedName} resolves it, or null: a type variable, an absolute name and the
   * names inside use clauses are bound by none.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @Nullable RbsUseClauseElement findBindingUseClause(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull String name,
    @NotNull Set<RbsQualifiedNameCompletionTarget> targets,
    @NotNull PsiElement element
  ) {
    // The same exclusions that resolveQualifiedName applies, so the clause returned is the one
    // that resolution used.
    if (name.startsWith("::") || PsiTreeUtil.getNonStrictParentOfType(element, RbsUseCls.class) != null
        || !(element.getContainingFile() instanceof RbsPsiFile file)
        || !name.contains("::") && !resolveTypeVariable(name, targets, element).isEmpty()) {
      return null;
    }
    List<RbsUseClauseElement> useClauses = file.getUseClauses();
    // Nothing is memoized here, so each wildcard clause that is tested makes its own lookup.
    int index = findBindingUseClause(fqn -> RbsQualifiedNameSymbol.find(project, searchScope, fqn).toList(), name,
                                     useClauses.stream().map(RbsUseClauseElement::getClauseType).toList());
    return index < 0 ? null : useClauses.get(index);
  }

  /**
   * The index of the clause that binds the first segment of the relative {@code name}, or -1. A
   * later use clause takes a name over an earlier one, as RbsUnusedUseClauseInspection counts them,
   * so the clauses are tried from the last; a wildcard binds only a name its namespace declares.
   */
  private static int findBindingUseClause(
    @NotNull Function<Fqn, List<? extends RbsQualifiedNameSymbol>> find,
    @NotNull String name,
    @NotNull List<? extends @Nullable RbsUseClauseType> useClauses
  ) {
    // The first segment: `C::D` gives `C`, and a plain `C` stays `C`.
    String head = ObjectUtils.coalesce(StringUtil.substringBefore(name, "::"), name);
    for (int i = useClauses.size() - 1; i >= 0; i--) {
      boolean binds = switch (useClauses.get(i)) {
        case RbsUseClauseType.Alias alias -> alias.name().equals(head);
        // An import binds the last segment of its name, e.g. `use A::B` binds `B`.
        case RbsUseClauseType.Import importClause -> importClause.fqn().split().getName().equals(head);
        // A wildcard is tested with the whole name, e.g. `use A::*` binds `C::D` only if `A::C::D`
        // is declared.
        case RbsUseClauseType.Wildcard wildcard -> !find.apply(Fqn.concat(wildcard.namespace(), name)).isEmpty();
        // A clause without a type binds nothing, but it keeps its index.
        case null -> false;
      };
      if (binds) return i;
    }
    return -1;
  }

  /**
   * The classes, modules (their aliases too), interfaces and type aliases declared directly in the
   * wildcard's namespace, which is what {@code use A::*} makes visible.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Collection<? extends RbsQualifiedNameSymbol> resolveUseClauseWildcard(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsUseClauseType.Wildcard wildcard
  ) {
    Fqn namespace = wildcard.namespace();
    List<Fqn> fqns = new ArrayList<>();
    RbsDeclarationByParentFqnIndex.processAllValues(project, searchScope, namespace, (type, name) -> {
      switch (type) {
        // Any other kind that the index reports is skipped.
        case CLASS, CLASS_ALIAS, INTERFACE, MODULE, MODULE_ALIAS, TYPE_ALIAS -> fqns.add(Fqn.concat(namespace, name));
        default -> {}
      }
    });
    // A name declared in several files is reported once.
    return fqns.stream()
      .distinct()
      .flatMap(fqn -> RbsQualifiedNameSymbol.find(project, searchScope, fqn))
      .filter(it -> it instanceof RbsClassSymbol || it instanceof RbsModuleSymbol
                    || it instanceof RbsInterfaceSymbol || it instanceof RbsTypeAliasSymbol)
      .distinct()
      .toList();
  }

  /**
   * The innermost declaration of each allowed kind is searched, method types first, as RBS scopes
   * type variables to the declaration that lists them.
   */
  private static @NotNull List<? extends RbsTypeVariableSymbol> resolveTypeVariable(
    @NotNull String name,
    @NotNull Set<RbsQualifiedNameCompletionTarget> targets,
    @NotNull PsiElement element
  ) {
    // Order matters: the method type first, then the type alias, then the container. The first
    // kind with a match wins.
    if (targets.contains(RbsQualifiedNameCompletionTarget.METHOD_TYPE_VARIABLE)) {
      RbsMethodTypeElement methodType = PsiTreeUtil.getParentOfType(element, RbsMethodTypeElement.class);
      List<? extends RbsTypeVariableSymbol> symbols = withName(methodType == null ? null : methodType.getTypeVariableSymbols(), name);
      if (!symbols.isEmpty()) return symbols;
    }
    if (targets.contains(RbsQualifiedNameCompletionTarget.TYPE_ALIAS_TYPE_VARIABLE)) {
      RbsTypeDeclarationElement typeAlias = PsiTreeUtil.getParentOfType(element, RbsTypeDeclarationElement.class);
      List<? extends RbsTypeVariableSymbol> symbols = withName(typeAlias == null ? null : typeAlias.getTypeVariableSymbols(), name);
      if (!symbols.isEmpty()) return symbols;
    }
    if (targets.contains(RbsQualifiedNameCompletionTarget.CONTAINER_TYPE_VARIABLE)) {
      RbsContainerDeclarationElement container = PsiTreeUtil.getParentOfType(element, RbsContainerDeclarationElement.class);
      // Last kind tried, so its result is returned even when empty.
      return withName(container == null ? null : container.getTypeVariableSymbols(), name);
    }
    return Collections.emptyList();
  }

  private static @NotNull List<? extends RbsTypeVariableSymbol> withName(
    @Nullable List<? extends RbsTypeVariableSymbol> symbols,
    @NotNull String name
  ) {
    // With no enclosing declaration of that kind, there are no variables.
    if (symbols == null) return Collections.emptyList();
    return symbols.stream().filter(it -> it.getName().equals(name)).toList();
  }
}
