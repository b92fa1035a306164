package com.intellij.lang.ruby.rbs.ruby.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.hierarchy.RbsContainerSymbolUtil;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureBinding;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.util.StreamUtil;

/**
 * A Ruby class or module that RBS does not declare, seen as an RBS container: it declares nothing
 * itself and inherits what RBS declares for its Ruby ancestors. The instance side is a
 * {@link RbsRubyModuleSymbol}, the class object a {@link RbsRubySingletonSymbol}.
 */
public abstract class RbsRubyContainerSymbol implements RbsContainerSymbol {
  private static final Fqn OBJECT_FQN = Fqn.of("Object");

  protected final @NotNull Fqn myFqn;
  private final @NotNull List<Ancestor> myAncestors;

  protected RbsRubyContainerSymbol(@NotNull Fqn fqn, @NotNull List<Ancestor> ancestors) {
    myFqn = fqn;
    // The copy keeps later changes to the caller's list out of this symbol. List.copyOf also
    // rejects null entries.
    myAncestors = List.copyOf(ancestors);
  }

  @Override
  public @NotNull Fqn getFqn() {
    return myFqn;
  }

  /** Itself first, as allAncestors expects, then the RBS containers of the Ruby ancestors. */
  @Override
  public @NotNull Stream<? extends RbsContainerSymbol> ancestors(@NotNull Project project, @NotNull SearchScope searchScope) {
    // Each ancestor adds at most one RBS container, and one that RBS does not declare adds none.
    return Stream.concat(Stream.of(this), myAncestors.stream().flatMap(it -> resolve(project, searchScope, it)));
  }

  /** The Ruby code passes no type arguments, so each ancestor keeps the bindings of its own hierarchy. */
  @Override
  public @NotNull Map<RbsContainerSymbol, Function<RbsTypeSignature, RbsTypeSignature>> getTypeVariableBinding(
    @NotNull Project project, @NotNull SearchScope searchScope
  ) {
    Map<RbsContainerSymbol, Function<RbsTypeSignature, RbsTypeSignature>> bindings = new LinkedHashMap<>();
    // This symbol declares no type variables and is put first under the UNTYPED binding.
    bindings.put(this, RbsTypeSignatureBinding.UNTYPED);
    myAncestors.stream()
      .flatMap(it -> resolve(project, searchScope, it))
      .forEach(it -> it.getTypeVariableBinding(project, searchScope).forEach(bindings::putIfAbsent));
    return bindings;
  }

  private @NotNull Stream<RbsContainerSymbol> resolve(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull Ancestor ancestor) {
    Stream<RbsContainerSymbol> containers = RbsContainerSymbol.find(project, searchScope, ancestor.fqn())
      .mapMulti(RbsContainerSymbolUtil.followAliases(project, searchScope))
      .mapMulti(StreamUtil.select(RbsContainerSymbol.class))
      .limit(1);
    // The instance side uses the containers as found. The singleton side uses their class objects,
    // and a container that is neither class nor module drops out.
    if (!(this instanceof RbsRubySingletonSymbol)) return containers;
    return containers.flatMap(it -> switch (it) {
      case RbsClassSymbol classSymbol -> Stream.of(classSymbol.getSingletonSymbol());
      case RbsModuleSymbol moduleSymbol -> Stream.of(moduleSymbol.getSingletonSymbol());
      default -> Stream.empty();
    });
  }

  @Override
  public boolean equals(Object o) {
    // Both the concrete class and the name must match. A module symbol and a singleton symbol with
    // the same name are therefore unequal, while hashCode uses only the name.
    return o != null && o.getClass() == getClass() && myFqn.equals(((RbsRubyContainerSymbol)o).myFqn);
  }

  @Override
  public int hashCode() {
    return myFqn.hashCode();
  }

  /** The superclasses of a Ruby class, nearest first, ending in Object; a module has none. */
  protected static @NotNull List<Ancestor> getAncestors(@NotNull Symbol symbol) {
    List<Ancestor> ancestors = new ArrayList<>();
    // For a module the list is empty, so a Ruby module not declared in RBS reaches no ancestor,
    // not even Object.
    if (symbol.getType() != Symbol.Type.CLASS) return ancestors;
    // visited stops a cyclic superclass chain. For example, A < B < A yields [B, Object].
    Set<Symbol> visited = new HashSet<>(List.of(symbol));
    for (Symbol superClass = symbol.getSuperClass(); superClass != null && visited.add(superClass); superClass = superClass.getSuperClass()) {
      ancestors.add(new Ancestor(Fqn.of(superClass.getFQNWithNesting())));
    }
    // Object closes every class's list, whether or not the chain reached it.
    ancestors.add(new Ancestor(OBJECT_FQN));
    return ancestors;
  }

  /** A Ruby ancestor by name; what RBS declares for it is looked up on use. */
  public record Ancestor(@NotNull Fqn fqn) {
  }
}
