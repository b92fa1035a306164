/*
 * Single shared lookup of type alias declarations by Fqn; the walk itself lives in
 * RbsFqnKeyedIndex.
 */
package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.mixin.RbsTypeDeclarationMixin;
import com.intellij.psi.stubs.StubIndexKey;

import org.jetbrains.annotations.NotNull;

/**
 * Type alias declarations by normalized FQN.
 */
public final class RbsTypeDeclarationFqnIndex extends RbsFqnKeyedIndex<RbsTypeDeclarationMixin> {
  public static final StubIndexKey<String, RbsTypeDeclarationMixin> KEY = StubIndexKey.createIndexKey("rbs.type.alias.fqn");
  private static final RbsTypeDeclarationFqnIndex INSTANCE = new RbsTypeDeclarationFqnIndex();

  private RbsTypeDeclarationFqnIndex() {
    // Only the key and exact element class are passed up.
    super(KEY, RbsTypeDeclarationMixin.class);
  }

  public static @NotNull RbsTypeDeclarationFqnIndex getInstance() {
    return INSTANCE;
  }
}
