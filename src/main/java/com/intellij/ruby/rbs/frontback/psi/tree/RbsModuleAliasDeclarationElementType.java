/*
 * Stores a module alias declaration in the stub tree, restores it, and records it in the indexes.
 * serialize writes the FQN and then the target module name. deserialize reads them back in that
 * same order, so the two methods must change together or every stored alias reads the wrong field.
 * indexStub puts the alias in three indexes: the module FQN index, the general declaration index
 * and the by-parent index.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationByParentFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsModuleDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.stub.RbsModuleAliasDeclarationStub;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubSerializer;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of a module alias ({@code module Foo = Bar}).
 */
public final class RbsModuleAliasDeclarationElementType extends RbsElementType implements StubSerializer<RbsModuleAliasDeclarationStub> {
  /**
   * The single shared instance; with a private constructor, every stub of this kind refers to this
   * object.
   */
  public static final RbsModuleAliasDeclarationElementType INSTANCE = new RbsModuleAliasDeclarationElementType();

  private RbsModuleAliasDeclarationElementType() {
    super("RBS_MODULE_ALIAS");
  }

  @Override
  public @NotNull String getExternalId() {
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsModuleAliasDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    Fqn.serialize(stub.getFqn(), dataStream);
    dataStream.writeName(stub.getTargetModuleName());
  }

  @Override
  public @NotNull RbsModuleAliasDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    Fqn fqn = Fqn.deserialize(dataStream);
    // A null target name in the stream fails here with NullPointerException instead of producing a
    // stub without a target.
    String targetModuleName = Objects.requireNonNull(dataStream.readNameString());
    return new RbsModuleAliasDeclarationStub(parentStub, fqn, targetModuleName);
  }

  @Override
  public void indexStub(@NotNull RbsModuleAliasDeclarationStub stub, @NotNull IndexSink sink) {
    // An alias names a module, so module lookups by FQN must see it as well.
    sink.occurrence(RbsModuleDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.fqnKey(stub.getFqn()));
    // The key here is the kind name MODULE_ALIAS, not the FQN, so this entry puts the alias with
    // other declarations of the same kind.
    sink.occurrence(RbsDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.Type.MODULE_ALIAS.name());
    // Keyed by the alias's parent FQN, so a lookup of a namespace's children finds the alias along
    // with its siblings.
    sink.occurrence(RbsDeclarationByParentFqnIndex.KEY, RbsDeclarationByParentFqnIndex.parentKey(stub.getFqn()));
  }
}
