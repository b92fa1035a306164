package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * An RBS type as an immutable value, independent of the PSI it was read from, so it can be stored
 * in stubs and compared with equals. Each kind has a tag that picks its serializer in
 * RbsTypeSignatureSerializationUtil, and toString renders it in RBS syntax.
 */
public interface RbsTypeSignature {
  /**
   * Each kind calls its own visit method, so a new kind needs a matching visitor method as well.
   */
  void accept(@NotNull RbsTypeSignatureVisitor visitor);

  /**
   * Rebuilds this signature with fun applied to its parts; kinds differ in whether fun also sees
   * the rebuilt node itself, see each implementation.
   */
  @NotNull
  RbsTypeSignature apply(@NotNull Function<RbsTypeSignature, RbsTypeSignature> fun);

  /**
   * The tag is unique per kind and stored with serialized signatures, so an existing tag must not
   * be reused or changed.
   */
  int getTag();

  /**
   * Writes the payload of one signature kind; the tag is written by the caller.
   */
  @FunctionalInterface
  interface Serializer<T extends RbsTypeSignature> {
    void serialize(@NotNull T signature, @NotNull StubOutputStream dataStream) throws IOException;
  }

  /**
   * Reads the payload that the matching Serializer wrote.
   */
  @FunctionalInterface
  interface Deserializer<T extends RbsTypeSignature> {
    @NotNull
    T deserialize(@NotNull StubInputStream dataStream) throws IOException;
  }
}
