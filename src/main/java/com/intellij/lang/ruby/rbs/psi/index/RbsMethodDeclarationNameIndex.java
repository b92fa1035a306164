/*
 * Finds every declaration that introduces a method of a given name in one container and side, with
 * method members, aliases and attributes under one key. RbsMemberNameIndex does the lookup and
 * calls getDeclarationTypes on each hit to match the requested sides.
 */
package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAttributeDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsMethodDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.psi.stubs.StubIndexKey;

import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Everything that declares a method, by method name: method members, method aliases (under the new name)
 * and attributes.
 */
public final class RbsMethodDeclarationNameIndex extends RbsMemberNameIndex<RbsStubBasedPsiElement<?>> {
  public static final StubIndexKey<String, RbsStubBasedPsiElement<?>> KEY = StubIndexKey.createIndexKey("rbs.method.name");
  private static final RbsMethodDeclarationNameIndex INSTANCE = new RbsMethodDeclarationNameIndex();

  private RbsMethodDeclarationNameIndex() {
    // Three element kinds share this key, so the common stub-based class is the element class.
    super(KEY, RbsStubIndexUtil.STUB_BASED_ELEMENT);
  }

  public static @NotNull RbsMethodDeclarationNameIndex getInstance() {
    return INSTANCE;
  }

  /**
   * A {@code def self?.foo} declares on both sides.
   */
  @Override
  @NotNull Set<RbsDeclarationType> getDeclarationTypes(@NotNull RbsStubBasedPsiElement<?> element) {
    // A method may report both sides, so a self?. method matches a lookup of either, while alias
    // and attribute give one side each; e.g. asking for SINGLETON_DECLARATION in Foo finds def
    // self?.bar but not an instance-side alias.
    return switch (element) {
      case RbsMethodDeclarationMixin method -> method.getDeclarationTypes();
      case RbsAliasDeclarationMixin alias -> EnumSet.of(alias.getDeclarationType());
      case RbsAttributeDeclarationMixin attribute -> EnumSet.of(attribute.getDeclarationType());
      // Any other kind gets the empty set and never matches.
      default -> EnumSet.noneOf(RbsDeclarationType.class);
    };
  }
}
