package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.mixin.RbsConstDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * Constant declarations by normalized FQN.
 */
public final class RbsConstantDeclarationFqnIndex {
  public static final StubIndexKey<String, RbsConstDeclarationMixin> KEY = StubIndexKey.createIndexKey("rbs.constant.fqn");
  private static final RbsConstantDeclarationFqnIndex INSTANCE = new RbsConstantDeclarationFqnIndex();

  private RbsConstantDeclarationFqnIndex() {
  }

  public static @NotNull RbsConstantDeclarationFqnIndex getInstance() {
    return INSTANCE;
  }

  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull Fqn fqn,
                                 @NotNull Processor<? super RbsConstDeclarationMixin> processor) {
    return RbsStubIndexUtil.processElements(KEY, RbsDeclarationFqnIndex.fqnKey(fqn), project, scope, RbsConstDeclarationMixin.class, it -> true, processor);
  }
}
