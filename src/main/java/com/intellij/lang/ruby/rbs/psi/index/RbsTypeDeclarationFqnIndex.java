package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.mixin.RbsTypeDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * Type alias declarations by normalized FQN.
 */
public final class RbsTypeDeclarationFqnIndex {
  public static final StubIndexKey<String, RbsTypeDeclarationMixin> KEY = StubIndexKey.createIndexKey("rbs.type.alias.fqn");
  private static final RbsTypeDeclarationFqnIndex INSTANCE = new RbsTypeDeclarationFqnIndex();

  private RbsTypeDeclarationFqnIndex() {
  }

  public static @NotNull RbsTypeDeclarationFqnIndex getInstance() {
    return INSTANCE;
  }

  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull Fqn fqn,
                                 @NotNull Processor<? super RbsTypeDeclarationMixin> processor) {
    return RbsStubIndexUtil.processElements(KEY, RbsDeclarationFqnIndex.fqnKey(fqn), project, scope, RbsTypeDeclarationMixin.class, it -> true, processor);
  }
}
