package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * An index of container members by name. Members are keyed by name only; the container and the
 * instance/singleton side are checked on the elements, and the kinds differ in how an element
 * tells its side.
 */
abstract class RbsMemberNameIndex<Psi extends RbsStubBasedPsiElement<?>> {
  private final @NotNull StubIndexKey<String, Psi> myKey;
  private final @NotNull Class<Psi> myElementClass;

  RbsMemberNameIndex(@NotNull StubIndexKey<String, Psi> key, @NotNull Class<Psi> elementClass) {
    myKey = key;
    myElementClass = elementClass;
  }

  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull RbsDeclarationType declarationType,
                                 @NotNull Fqn containerFqn,
                                 @NotNull String name,
                                 @NotNull Processor<? super Psi> processor) {
    // Single-side form of the overload below; the side is wrapped in a one-element set.
    return processElements(project, scope, EnumSet.of(declarationType), containerFqn, name, processor);
  }

  /**
   * Passes the declarations of {@code name} in the container that declare it on any of the given sides.
   */
  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull Set<RbsDeclarationType> declarationTypes,
                                 @NotNull Fqn containerFqn,
                                 @NotNull String name,
                                 @NotNull Processor<? super Psi> processor) {
    // The key is the bare name, so members of that name in every container come back and are
    // filtered here. An empty set of sides matches nothing. Containers are compared with
    // isEquivalentTo, not equals.
    return RbsStubIndexUtil.processElements(
      myKey, name, project, scope, myElementClass,
      it -> getDeclarationTypes(it).stream().anyMatch(declarationTypes::contains) && it.getContainerFqn().isEquivalentTo(containerFqn),
      processor
    );
  }

  /**
   * The sides the element declares its member on; none for an element of another kind.
   */
  abstract @NotNull Set<RbsDeclarationType> getDeclarationTypes(@NotNull Psi element);
}
