package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.mixin.RbsInterfaceDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

/**
 * Interface declarations by normalized FQN.
 */
public final class RbsInterfaceDeclarationFqnIndex {
  public static final StubIndexKey<String, RbsInterfaceDeclarationMixin> KEY = StubIndexKey.createIndexKey("rbs.interface.fqn");
  private static final RbsInterfaceDeclarationFqnIndex INSTANCE = new RbsInterfaceDeclarationFqnIndex();

  private RbsInterfaceDeclarationFqnIndex() {
  }

  public static @NotNull RbsInterfaceDeclarationFqnIndex getInstance() {
    return INSTANCE;
  }

  public boolean processElements(@NotNull Project project,
                                 @NotNull SearchScope scope,
                                 @NotNull Fqn fqn,
                                 @NotNull Processor<? super RbsInterfaceDeclarationMixin> processor) {
    return RbsStubIndexUtil.processElements(KEY, RbsDeclarationFqnIndex.fqnKey(fqn), project, scope, RbsInterfaceDeclarationMixin.class, it -> true, processor);
  }
}
