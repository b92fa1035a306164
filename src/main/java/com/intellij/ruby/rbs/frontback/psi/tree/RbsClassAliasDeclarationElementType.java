/*
 * Writes a class alias such as class Foo = Bar to stub storage as its FQN and the target class
 * name, reads it back and indexes it. The FQN goes through Fqn's own serialize and deserialize
 * before the target name, and reading mirrors that order. indexStub puts the alias into the class
 * FQN index, the general declaration index keyed by kind, and the by-parent index.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.index.RbsClassDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationByParentFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.stub.RbsClassAliasDeclarationStub;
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
 * Stub element type of a class alias ({@code class Foo = Bar}).
 */
public final class RbsClassAliasDeclarationElementType extends RbsElementType implements StubSerializer<RbsClassAliasDeclarationStub> {
  /**
   * Shared instance; the private constructor allows no other.
   */
  public static final RbsClassAliasDeclarationElementType INSTANCE = new RbsClassAliasDeclarationElementType();

  private RbsClassAliasDeclarationElementType() {
    super("RBS_CLASS_ALIAS");
  }

  @Override
  public @NotNull String getExternalId() {
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsClassAliasDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    Fqn.serialize(stub.getFqn(), dataStream);
    dataStream.writeName(stub.getTargetClassName());
  }

  @Override
  public @NotNull RbsClassAliasDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    Fqn fqn = Fqn.deserialize(dataStream);
    // A missing target name fails with NullPointerException rather than building an alias with no
    // target.
    String targetClassName = Objects.requireNonNull(dataStream.readNameString());
    return new RbsClassAliasDeclarationStub(parentStub, fqn, targetClassName);
  }

  @Override
  public void indexStub(@NotNull RbsClassAliasDeclarationStub stub, @NotNull IndexSink sink) {
    // An alias names a class, so class lookups by FQN must see it as well.
    sink.occurrence(RbsClassDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.fqnKey(stub.getFqn()));
    // Unlike the class FQN index, this entry is keyed by the kind name CLASS_ALIAS, not by the
    // FQN.
    sink.occurrence(RbsDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.Type.CLASS_ALIAS.name());
    sink.occurrence(RbsDeclarationByParentFqnIndex.KEY, RbsDeclarationByParentFqnIndex.parentKey(stub.getFqn()));
  }
}
