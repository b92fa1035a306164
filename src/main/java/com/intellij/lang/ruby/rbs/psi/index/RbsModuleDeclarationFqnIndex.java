package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * Module declarations and module aliases by normalized FQN: both declare a module of that name.
 */
public final class RbsModuleDeclarationFqnIndex extends RbsFqnKeyedIndex<RbsStubBasedPsiElement<?>> {
  public static final StubIndexKey<String, RbsStubBasedPsiElement<?>> KEY = StubIndexKey.createIndexKey("rbs.module.fqn");
  private static final RbsModuleDeclarationFqnIndex INSTANCE = new RbsModuleDeclarationFqnIndex();

  private RbsModuleDeclarationFqnIndex() {
    // Modules and module aliases share the key, so callers receive the common stub-based type and
    // must check which kind each element is.
    super(KEY, RbsStubIndexUtil.STUB_BASED_ELEMENT);
  }

  public static @NotNull RbsModuleDeclarationFqnIndex getInstance() {
    return INSTANCE;
  }
}
