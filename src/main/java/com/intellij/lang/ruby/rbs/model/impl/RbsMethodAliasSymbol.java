package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.util.StreamUtil;

/**
 * The method an {@code alias new_name old_name} member defines: it has the signatures of the
 * method it names, looked up among the members of its container and the container's ancestors.
 */
public final class RbsMethodAliasSymbol extends RbsMethodSymbol {
  /**
   * The old name of the alias. It is part of equality, so two aliases with the same new name but
   * different targets are different symbols.
   */
  private final @NotNull String myTargetName;

  public RbsMethodAliasSymbol(
    @NotNull RbsDeclarationType declarationType,
    @NotNull RbsContainerSymbol containerSymbol,
    @NotNull String name,
    @NotNull String targetName
  ) {
    // RBS gives aliases no visibility of their own
    super(RbsVisibility.PUBLIC_VISIBILITY, declarationType, containerSymbol, name);
    myTargetName = targetName;
  }

  @Override
  public @NotNull Pointer<RbsMethodAliasSymbol> createPointer() {
    // Holds only names and the container symbol, like the pointer of the superclass.
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    // The cast relies on super.equals returning false for an object of another class.
    return super.equals(obj) && myTargetName.equals(((RbsMethodAliasSymbol)obj).myTargetName);
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  @Override
  public @NotNull List<RbsMethodTypeSignature> getMethodTypeSignatures(@NotNull Project project, @NotNull SearchScope searchScope) {
    // A fresh visited set for each top-level call, so only a chain of aliases found within this
    // call counts as a cycle.
    return getMethodTypeSignatures(project, searchScope, new HashSet<>());
  }

  public @NotNull String getTargetName() {
    return myTargetName;
  }

  /**
   * The first method of the target name on the same side (instance or singleton) in ancestor
   * order, or null when there is none.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public @Nullable RbsMethodSymbol getTargetMethodSymbol(@NotNull Project project, @NotNull SearchScope searchScope) {
    // The alias looks for its target among the children of this container, which include those of
    // the ancestors.
    RbsContainerSymbol container = getContainerSymbol();
    // Singleton methods are members of the singleton, the way the alias completion looks them up.
    if (getDeclarationType() == RbsDeclarationType.SINGLETON_DECLARATION) {
      if (container instanceof RbsClassSymbol classSymbol) container = classSymbol.getSingletonSymbol();
      else if (container instanceof RbsModuleSymbol moduleSymbol) container = moduleSymbol.getSingletonSymbol();
    }
    // The filter skips this alias itself, so an alias named after its own target does not find
    // itself. Methods of the other declaration type with the same name are skipped.
    return container.allChildren(project, searchScope)
      .mapMulti(StreamUtil.select(RbsMethodSymbol.class))
      .filter(it -> it.getName().equals(myTargetName) && it.getDeclarationType() == getDeclarationType() && !it.equals(this))
      .findFirst()
      .orElse(null);
  }

  @Override
  public int hashCode() {
    // Consistent with equals: the superclass hash combined with the target name.
    return 31 * super.hashCode() + myTargetName.hashCode();
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    return createPresentation("rbs.model.methodAlias");
  }

  private @NotNull List<RbsMethodTypeSignature> getMethodTypeSignatures(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Set<RbsMethodAliasSymbol> visited
  ) {
    // Aliases may name each other in a cycle, which gives no signatures.
    if (!visited.add(this)) return Collections.emptyList();
    // Null when no method of the target name is found, which gives an empty list below.
    RbsMethodSymbol target = getTargetMethodSymbol(project, searchScope);
    // An alias of an alias passes the shared visited set on, so a chain such as a to b to a ends.
    if (target instanceof RbsMethodAliasSymbol alias) return alias.getMethodTypeSignatures(project, searchScope, visited);
    return target != null ? target.getMethodTypeSignatures(project, searchScope) : Collections.emptyList();
  }
}
