/*
 * Stores a prepend member in the stub tree as the prepended module's text followed by its list of
 * type arguments, and reads them back in that same order. Unlike the declaration element types, it
 * records nothing in any index.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureSerializationUtil;
import com.intellij.lang.ruby.rbs.psi.stub.RbsPrependCallStub;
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
 * Stub element type of a {@code prepend} member.
 */
public final class RbsPrependCallElementType extends RbsElementType implements StubSerializer<RbsPrependCallStub> {
  /**
   * The single shared instance; the private constructor keeps every stub of this kind on this one
   * object.
   */
  public static final RbsPrependCallElementType INSTANCE = new RbsPrependCallElementType();

  private RbsPrependCallElementType() {
    super("RBS_PREPEND_MEMBER");
  }

  @Override
  public @NotNull String getExternalId() {
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsPrependCallStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The module text is null when the member names no module; writeName keeps the null.
    dataStream.writeName(stub.getIncludedModuleText());
    RbsSerializationUtil.serializeList(stub.getIncludedModuleArguments(), dataStream, RbsTypeSignatureSerializationUtil::serialize);
  }

  @Override
  public @NotNull RbsPrependCallStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    // There is no requireNonNull here: a null written by serialize comes back as null and goes
    // into the stub unchanged.
    String includedModuleText = dataStream.readNameString();
    // Read after the module text because serialize writes the text first; swapping the order on
    // either side shifts the rest of the stream.
    List<RbsTypeSignature> includedModuleArguments =
      RbsSerializationUtil.deserializeList(dataStream, RbsTypeSignatureSerializationUtil::deserialize);
    return new RbsPrependCallStub(parentStub, includedModuleText, includedModuleArguments);
  }

  @Override
  public void indexStub(@NotNull RbsPrependCallStub stub, @NotNull IndexSink sink) {
    // No index looks these members up: they are reached through their container's child stubs.
  }
}
