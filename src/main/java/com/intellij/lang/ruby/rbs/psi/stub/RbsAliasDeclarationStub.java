/*
 * Stores the indexed data of an RBS method alias declaration as a stub: the declaration type, the
 * alias method name and the target method name. All three are fixed in the constructor and
 * returned unchanged by the RbsAliasDeclaration getters, so a stub always reports exactly the
 * values it was built with.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsAliasDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAliasDeclarationMixin;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsAliasDeclarationElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsAliasDeclarationStub extends RbsStub<RbsAliasDeclarationMixin> implements RbsAliasDeclaration {
  private final @NotNull RbsDeclarationType myDeclarationType;
  private final @NotNull String myAliasMethodName;
  private final @NotNull String myTargetMethodName;

  public RbsAliasDeclarationStub(@Nullable StubElement parent,
                                 @NotNull RbsDeclarationType declarationType,
                                 @NotNull String aliasMethodName,
                                 @NotNull String targetMethodName) {
    // The parent may be null. The element type passed up is RbsAliasDeclarationElementType's
    // shared INSTANCE, which marks this stub as an alias declaration in the stub tree.
    super(parent, RbsAliasDeclarationElementType.INSTANCE);
    myDeclarationType = declarationType;
    myAliasMethodName = aliasMethodName;
    myTargetMethodName = targetMethodName;
  }

  @Override
  public @NotNull String getAliasMethodName() {
    return myAliasMethodName;
  }

  @Override
  public @NotNull RbsDeclarationType getDeclarationType() {
    return myDeclarationType;
  }

  @Override
  public @NotNull String getTargetMethodName() {
    return myTargetMethodName;
  }

  @Override
  public @NotNull String toString() {
    // The names are wrapped in single quotes so that empty or padded values stay visible in the
    // output. For example, an empty alias name prints as myAliasMethodName=''.
    return
      String.format(
        "RbsAliasDeclarationStub{myDeclarationType=%s, myAliasMethodName='%s', myTargetMethodName='%s'}",
        myDeclarationType,
        myAliasMethodName,
        myTargetMethodName
      );
  }
}
