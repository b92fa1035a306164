/*
 * Keeps a module declaration's qualified name, type parameters and self-type map in a stub, so
 * they can be read from the stub tree without the parsed syntax. The constructor takes snapshots
 * of both collections and wraps them as read-only. Every getter hands back those same stored
 * instances, so all callers share one view.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsModuleDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsModuleDeclarationElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsModuleDeclarationStub
  extends RbsStub<RbsModuleDeclarationMixin>
  implements RbsModuleDeclaration {
  private final @NotNull Fqn myFqn;
  /**
   * Entries may be null, as the element annotation allows, and they keep the order in which the
   * caller passed them.
   */
  private final List<@Nullable RbsTypeParameter> myTypeParameters;
  private final Map<String, List<RbsTypeSignature>> myModuleSelfTypes;

  public RbsModuleDeclarationStub(@Nullable StubElement parent,
                                  @NotNull Fqn fqn,
                                  @NotNull List<@Nullable RbsTypeParameter> typeParameters,
                                  @NotNull Map<String, List<RbsTypeSignature>> moduleSelfTypes) {
    super(parent, RbsModuleDeclarationElementType.INSTANCE);
    myFqn = fqn;
    // The list is copied into an ArrayList and then wrapped, rather than passed to List.copyOf,
    // because List.copyOf throws on null elements and this list may hold nulls.
    myTypeParameters = Collections.unmodifiableList(new ArrayList<>(typeParameters));
    // The LinkedHashMap copy keeps the caller's key order and cuts the link to later changes in
    // the argument map. Only the map itself is copied, so the inner signature lists are stored as
    // the same references that were passed in.
    myModuleSelfTypes = Collections.unmodifiableMap(new LinkedHashMap<>(moduleSelfTypes));
  }

  @Override
  public @NotNull Fqn getFqn() {
    return myFqn;
  }

  @Override
  public @NotNull Map<String, List<RbsTypeSignature>> getModuleSelfTypes() {
    return myModuleSelfTypes;
  }

  @Override
  public @NotNull List<@Nullable RbsTypeParameter> getTypeParameters() {
    return myTypeParameters;
  }

  @Override
  public @NotNull String toString() {
    return String.format(
      "RbsModuleDeclarationStub{myFqn=%s, myTypeParameters=%s, myModuleSelfTypes=%s}",
      myFqn,
      myTypeParameters,
      myModuleSelfTypes
    );
  }
}
