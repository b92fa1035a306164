package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * Module declarations and module aliases by normalized FQN: both declare a module of that name.
 */
public final class RbsModuleDeclarationFqnIndex {
  public static final StubIndexKey<String, RbsStubBasedPsiElement<?>> KEY = StubIndexKey.createIndexKey("rbs.module.fqn");
  private static final RbsModuleDeclarationFqnIndex INSTANCE = new RbsModuleDeclarationFqnIndex();

  private RbsModuleDeclarationFqnIndex() {
  }

  public static @NotNull RbsModuleDeclarationFqnIndex getInstance() {
    return INSTANCE;
  }

  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull Fqn fqn,
                                 @NotNull Processor<? super RbsStubBasedPsiElement<?>> processor) {
    return RbsStubIndexUtil.processElements(KEY, RbsDeclarationFqnIndex.fqnKey(fqn), project, scope, RbsStubIndexUtil.STUB_BASED_ELEMENT, it -> true, processor);
  }
}
