package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * Class declarations and class aliases by normalized FQN: both declare a class of that name.
 */
public final class RbsClassDeclarationFqnIndex {
  public static final StubIndexKey<String, RbsStubBasedPsiElement<?>> KEY = StubIndexKey.createIndexKey("rbs.class.fqn");
  private static final RbsClassDeclarationFqnIndex INSTANCE = new RbsClassDeclarationFqnIndex();

  private RbsClassDeclarationFqnIndex() {
  }

  public static @NotNull RbsClassDeclarationFqnIndex getInstance() {
    return INSTANCE;
  }

  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull Fqn fqn,
                                 @NotNull Processor<? super RbsStubBasedPsiElement<?>> processor) {
    return RbsStubIndexUtil.processElements(KEY, RbsDeclarationFqnIndex.fqnKey(fqn), project, scope, RbsStubIndexUtil.STUB_BASED_ELEMENT, it -> true, processor);
  }
}
