/*
 * Looks up class variable declarations by bare name in the stub index and keeps only those whose
 * container FQN is equivalent to the requested one. It extends no base class: it is a plain
 * singleton that hands lookup and filtering to RbsStubIndexUtil.processElements.
 */
package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.mixin.RbsVariableDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * Class variable members ({@code @@foo: T}) by name without the {@code @@}.
 */
public final class RbsClassVariableDeclarationNameIndex {
  public static final StubIndexKey<String, RbsVariableDeclarationMixin> KEY = StubIndexKey.createIndexKey("rbs.class.variable.name");
  private static final RbsClassVariableDeclarationNameIndex INSTANCE = new RbsClassVariableDeclarationNameIndex();

  private RbsClassVariableDeclarationNameIndex() {
  }

  public static @NotNull RbsClassVariableDeclarationNameIndex getInstance() {
    return INSTANCE;
  }

  /**
   * The boolean comes straight from RbsStubIndexUtil.processElements. Containers are compared with
   * isEquivalentTo rather than equals, so differently spelled FQNs of the same container still
   * match.
   */
  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull Fqn containerFqn,
                                 @NotNull String name,
                                 @NotNull Processor<? super RbsVariableDeclarationMixin> processor) {
    // Class variables are shared by the class and its instances, so only the container narrows the search.
    return RbsStubIndexUtil.processElements(
      KEY, name, project, scope, RbsVariableDeclarationMixin.class,
      it -> it.getContainerFqn().isEquivalentTo(containerFqn),
      processor
    );
  }
}
