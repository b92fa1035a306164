/*
 * Writes an alias member to stub storage, reads it back and indexes it. serialize writes the
 * declaration kind, the new name and the old name as three names, and deserialize must read them
 * in that same order to rebuild the stub. Only the new name goes into an index.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.index.RbsMethodDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.psi.stub.RbsAliasDeclarationStub;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubSerializer;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of a method alias ({@code alias new old}).
 */
public final class RbsAliasDeclarationElementType extends RbsElementType implements StubSerializer<RbsAliasDeclarationStub> {
  /**
   * Shared instance; the private constructor allows no other.
   */
  public static final RbsAliasDeclarationElementType INSTANCE = new RbsAliasDeclarationElementType();

  private RbsAliasDeclarationElementType() {
    super("RBS_ALIAS_MEMBER");
  }

  @Override
  public @NotNull String getExternalId() {
    // Prefixes the element type's string form with "rbs." to form the id under which this
    // serializer is known.
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsAliasDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // Enums are stored by constant name, like RbsTypeParameter stores its variance.
    dataStream.writeName(stub.getDeclarationType().name());
    dataStream.writeName(stub.getAliasMethodName());
    dataStream.writeName(stub.getTargetMethodName());
  }

  @Override
  public @NotNull RbsAliasDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    // valueOf throws IllegalArgumentException when the stored name matches no constant of
    // RbsDeclarationType.
    RbsDeclarationType declarationType = RbsDeclarationType.valueOf(dataStream.readNameString());
    // Both method names are required: a null read here fails with NullPointerException instead of
    // building a stub with a missing name.
    String aliasMethodName = Objects.requireNonNull(dataStream.readNameString());
    String targetMethodName = Objects.requireNonNull(dataStream.readNameString());
    return new RbsAliasDeclarationStub(parentStub, declarationType, aliasMethodName, targetMethodName);
  }

  @Override
  public void indexStub(@NotNull RbsAliasDeclarationStub stub, @NotNull IndexSink sink) {
    // The alias declares a method under its new name, so method lookups find it next to real methods.
    sink.occurrence(RbsMethodDeclarationNameIndex.KEY, stub.getAliasMethodName());
  }
}
