/*
 * Writes and reads the stub of an extend member and adds no index keys. serialize writes the
 * module text and then the list of its type arguments, and deserialize must read them back in that
 * order.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureSerializationUtil;
import com.intellij.lang.ruby.rbs.psi.stub.RbsExtendCallStub;
import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubSerializer;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of an {@code extend} member.
 */
public final class RbsExtendCallElementType extends RbsElementType implements StubSerializer<RbsExtendCallStub> {
  /**
   * The single instance, shared with the RBS_EXTEND_MEMBER field of RbsElementTypesGenerated.
   */
  public static final RbsExtendCallElementType INSTANCE = new RbsExtendCallElementType();

  private RbsExtendCallElementType() {
    super("RBS_EXTEND_MEMBER");
  }

  @Override
  public @NotNull String getExternalId() {
    // Resolves to "rbs.RBS_EXTEND_MEMBER" because IElementType.toString returns the debug name.
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsExtendCallStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The module text is null when the member names no module; writeName keeps the null.
    dataStream.writeName(stub.getIncludedModuleText());
    RbsSerializationUtil.serializeList(stub.getIncludedModuleArguments(), dataStream, RbsTypeSignatureSerializationUtil::serialize);
  }

  @Override
  public @NotNull RbsExtendCallStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    // Can yield null, mirroring a null module text written by serialize. Unlike the global and
    // method names, no requireNonNull guards it, so the stub may hold null.
    String includedModuleText = dataStream.readNameString();
    // The argument list follows the module text in the stream, and each element is read through
    // the signature helper that wrote it.
    List<RbsTypeSignature> includedModuleArguments =
      RbsSerializationUtil.deserializeList(dataStream, RbsTypeSignatureSerializationUtil::deserialize);
    return new RbsExtendCallStub(parentStub, includedModuleText, includedModuleArguments);
  }

  @Override
  public void indexStub(@NotNull RbsExtendCallStub stub, @NotNull IndexSink sink) {
    // No index looks these members up: they are reached through their container's child stubs.
  }
}
