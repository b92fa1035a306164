/*
 * Writes and reads the stub of a method declaration and indexes it by name and by properties of
 * its signatures. The stream holds, in order, the visibility name, the list of declaration-type
 * names, the method name, the signature list and the overloaded flag, and deserialize reads the
 * same sequence. Enum values travel as constant names and come back through valueOf.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureSerializationUtil;
import com.intellij.lang.ruby.rbs.psi.index.RbsMethodDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.model.hierarchy.RbsContainerSymbolUtil;
import com.intellij.lang.ruby.rbs.psi.index.RbsMethodNamePropertiesIndex;
import com.intellij.lang.ruby.rbs.psi.stub.RbsMethodDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubSerializer;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of a method declaration ({@code def foo: () -> void}).
 */
public final class RbsMethodDeclarationElementType extends RbsElementType implements StubSerializer<RbsMethodDeclarationStub> {
  /**
   * The single instance; it is also the RBS_METHOD_MEMBER field of RbsElementTypesGenerated.
   */
  public static final RbsMethodDeclarationElementType INSTANCE = new RbsMethodDeclarationElementType();

  private RbsMethodDeclarationElementType() {
    super("RBS_METHOD_MEMBER");
  }

  @Override
  public @NotNull String getExternalId() {
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsMethodDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // Stored as the constant name. On reading, RbsVisibility.valueOf throws
    // IllegalArgumentException if that name is no longer a constant.
    dataStream.writeName(stub.getVisibility().name());
    // `def self?.foo` declares both kinds, so the set is written as a list of constant names.
    RbsSerializationUtil.serializeStringList(stub.getDeclarationTypes().stream().map(Enum::name).toList(), dataStream);
    dataStream.writeName(stub.getName());
    RbsSerializationUtil.serializeList(stub.getMethodTypeSignatures(), dataStream, RbsTypeSignatureSerializationUtil::serialize);
    dataStream.writeBoolean(stub.isOverloaded());
  }

  @Override
  public @NotNull RbsMethodDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    RbsVisibility visibility = RbsVisibility.valueOf(dataStream.readNameString());
    // EnumSet.copyOf in the stub needs a non-empty source or an EnumSet, hence the EnumSet here.
    Set<RbsDeclarationType> declarationTypes = EnumSet.noneOf(RbsDeclarationType.class);
    // An empty stored list leaves the set empty, and an unknown name makes valueOf throw
    // IllegalArgumentException.
    for (String typeName : RbsSerializationUtil.deserializeStringList(dataStream)) {
      declarationTypes.add(RbsDeclarationType.valueOf(typeName));
    }
    // The name is required: a null read throws NullPointerException instead of reaching the stub.
    String name = Objects.requireNonNull(dataStream.readNameString());
    List<RbsMethodTypeSignature> signatures =
      RbsSerializationUtil.deserializeList(dataStream, RbsTypeSignatureSerializationUtil::deserialize);
    boolean isOverloaded = dataStream.readBoolean();
    return new RbsMethodDeclarationStub(parentStub, visibility, declarationTypes, name, signatures, isOverloaded);
  }

  @Override
  public void indexStub(@NotNull RbsMethodDeclarationStub stub, @NotNull IndexSink sink) {
    // The name index is keyed by the bare method name, so declarations of that name in any
    // container share one key.
    sink.occurrence(RbsMethodDeclarationNameIndex.KEY, stub.getName());
    // Each property derived from the signatures adds the method name under that property's key.
    // Worked example: an initialize method whose signatures give two properties adds four entries,
    // initialize and NEW_METHOD_NAME under each key, while any other method with two properties
    // adds two.
    for (RbsMethodNamePropertiesIndex.Property property : RbsMethodNamePropertiesIndex.Property.of(stub.getMethodTypeSignatures())) {
      sink.occurrence(RbsMethodNamePropertiesIndex.getKey(property), stub.getName());
      // `Foo.new` takes what `Foo#initialize` takes, and the Ruby side checks the call's name.
      if (stub.getName().equals(RbsContainerSymbolUtil.INITIALIZE_METHOD_NAME)) {
        sink.occurrence(RbsMethodNamePropertiesIndex.getKey(property), RbsContainerSymbolUtil.NEW_METHOD_NAME);
      }
    }
  }
}
