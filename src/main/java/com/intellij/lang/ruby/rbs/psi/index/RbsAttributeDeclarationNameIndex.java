/*
 * Indexes attribute member declarations under their attribute name. It is a single-instance
 * subclass of RbsMemberNameIndex, bound to its own stub key and to the attribute element class.
 */
package com.intellij.lang.ruby.rbs.psi.index;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAttributeDeclarationMixin;
import com.intellij.psi.stubs.StubIndexKey;

import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Attribute members by attribute name.
 */
public final class RbsAttributeDeclarationNameIndex extends RbsMemberNameIndex<RbsAttributeDeclarationMixin> {
  /**
   * Keys are attribute names, and the id string must stay unique among stub index keys.
   */
  public static final StubIndexKey<String, RbsAttributeDeclarationMixin> KEY = StubIndexKey.createIndexKey("rbs.attribute.name");
  private static final RbsAttributeDeclarationNameIndex INSTANCE = new RbsAttributeDeclarationNameIndex();

  private RbsAttributeDeclarationNameIndex() {
    super(KEY, RbsAttributeDeclarationMixin.class);
  }

  public static @NotNull RbsAttributeDeclarationNameIndex getInstance() {
    return INSTANCE;
  }

  /**
   * Each attribute reports exactly one declaration type, its own, wrapped in a one-element
   * EnumSet.
   */
  @Override
  @NotNull Set<RbsDeclarationType> getDeclarationTypes(@NotNull RbsAttributeDeclarationMixin element) {
    return EnumSet.of(element.getDeclarationType());
  }
}
