/*
 * Writes and reads the stub of an interface declaration and records it in three indexes. The
 * stream holds the Fqn followed by the type-parameter list, and deserialize reads them in the same
 * order. The key set mirrors the constant declaration's, with the interface-only index and the
 * kind INTERFACE in place of the constant ones.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationByParentFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsInterfaceDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.stub.RbsInterfaceDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubSerializer;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of an interface declaration ({@code interface _Foo ... end}).
 */
public final class RbsInterfaceDeclarationElementType extends RbsElementType implements StubSerializer<RbsInterfaceDeclarationStub> {
  /**
   * The single instance; it is also the RBS_INTERFACE_DECL field of RbsElementTypesGenerated.
   */
  public static final RbsInterfaceDeclarationElementType INSTANCE = new RbsInterfaceDeclarationElementType();

  private RbsInterfaceDeclarationElementType() {
    super("RBS_INTERFACE_DECL");
  }

  @Override
  public @NotNull String getExternalId() {
    // Gives "rbs.RBS_INTERFACE_DECL" from the debug name.
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsInterfaceDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    Fqn.serialize(stub.getFqn(), dataStream);
    // Uses the nullable-list helper, so the list is passed without a null check. Its reader in
    // deserialize is the matching deserializeNullableList, and the two must change together.
    RbsSerializationUtil.serializeNullableList(stub.getTypeParameters(), dataStream, RbsTypeParameter::serialize);
  }

  @Override
  public @NotNull RbsInterfaceDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    Fqn fqn = Fqn.deserialize(dataStream);
    List<RbsTypeParameter> typeParameters = RbsSerializationUtil.deserializeNullableList(dataStream, RbsTypeParameter::deserialize);
    return new RbsInterfaceDeclarationStub(parentStub, fqn, typeParameters);
  }

  @Override
  public void indexStub(@NotNull RbsInterfaceDeclarationStub stub, @NotNull IndexSink sink) {
    sink.occurrence(RbsInterfaceDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.fqnKey(stub.getFqn()));
    // The general declaration index gets the kind name "INTERFACE" as its key; the constant type
    // feeds the same index with "CONSTANT".
    sink.occurrence(RbsDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.Type.INTERFACE.name());
    sink.occurrence(RbsDeclarationByParentFqnIndex.KEY, RbsDeclarationByParentFqnIndex.parentKey(stub.getFqn()));
  }
}
