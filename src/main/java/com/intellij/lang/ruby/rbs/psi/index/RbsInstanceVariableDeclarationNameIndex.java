/*
 * Finds instance variable declarations by name within one container and side. RbsMemberNameIndex
 * does the lookup and asks getDeclarationTypes for the side of each hit, then compares its
 * container Fqn. Variable members and attributes share one key, so the element class is the
 * general stub-based type.
 */
package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAttributeDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsVariableDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.psi.stubs.StubIndexKey;

import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Instance variables by name without the {@code @}: variable members ({@code @foo: T}) and the attributes
 * that imply a variable ({@code attr_reader foo: T}, {@code attr_reader foo(@bar): T}).
 */
public final class RbsInstanceVariableDeclarationNameIndex extends RbsMemberNameIndex<RbsStubBasedPsiElement<?>> {
  public static final StubIndexKey<String, RbsStubBasedPsiElement<?>> KEY = StubIndexKey.createIndexKey("rbs.instance.variable.name");
  private static final RbsInstanceVariableDeclarationNameIndex INSTANCE = new RbsInstanceVariableDeclarationNameIndex();

  private RbsInstanceVariableDeclarationNameIndex() {
    // Both variable and attribute elements live under this key, so only the common stub-based
    // class fits.
    super(KEY, RbsStubIndexUtil.STUB_BASED_ELEMENT);
  }

  public static @NotNull RbsInstanceVariableDeclarationNameIndex getInstance() {
    return INSTANCE;
  }

  @Override
  @NotNull Set<RbsDeclarationType> getDeclarationTypes(@NotNull RbsStubBasedPsiElement<?> element) {
    // Each kind yields exactly one side; e.g. a variable member declared on the instance side
    // gives a set of INSTANCE_DECLARATION only, so a lookup for SINGLETON_DECLARATION skips it.
    return switch (element) {
      case RbsVariableDeclarationMixin variable -> EnumSet.of(variable.getDeclarationType());
      case RbsAttributeDeclarationMixin attribute -> EnumSet.of(attribute.getDeclarationType());
      // Any other element gets the empty set, which the filter in RbsMemberNameIndex rejects
      // whatever sides are asked for.
      default -> EnumSet.noneOf(RbsDeclarationType.class);
    };
  }
}
