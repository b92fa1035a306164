/*
 * Stores type signatures in stub streams and reads them back. Each one is written as a var-int tag
 * followed by the body that the tag's serializer writes, and -1 stands for a null signature.
 * serialize looks up the serializer through the signature's own tag, writes the tag, then hands
 * over to it. deserializeNullable reads the tag first and uses it to choose the matching
 * deserializer. Both directions share the one tag table in getSerializerDeserializer. The
 * unchecked casts hold only while each tag maps to the pair belonging to the class whose getTag
 * returns that tag.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsTypeSignatureSerializationUtil {
  private RbsTypeSignatureSerializationUtil() {
  }

  /**
   * Use this where a signature must be present: if the stream holds the -1 marker,
   * deserializeNullable returns null and requireNonNull throws a NullPointerException.
   */
  public static @NotNull <T extends RbsTypeSignature> T deserialize(@NotNull StubInputStream dataStream)
    throws IOException {
    return Objects.requireNonNull(deserializeNullable(dataStream));
  }

  public static @Nullable <T extends RbsTypeSignature> T deserializeNullable(@NotNull StubInputStream dataStream)
    throws IOException {
    // The tag has to come first, because it alone decides how the bytes after it are parsed.
    var tag = dataStream.readVarInt();
    if (tag == -1) return null;
    // An unknown tag throws UnsupportedOperationException before any byte of the body is read.
    @SuppressWarnings("unchecked") var deserializer = (RbsTypeSignature.Deserializer<T>)getSerializerDeserializer(tag).second;
    return deserializer.deserialize(dataStream);
  }

  public static <T extends RbsTypeSignature> void serialize(@Nullable T typeSignature, @NotNull StubOutputStream dataStream)
    throws IOException {
    if (typeSignature == null) {
      // -1 marks an absent signature
      dataStream.writeVarInt(-1);
    }
    else {
      // The lookup runs before the tag is written, so an unknown tag throws without leaving a
      // stray tag in the stream.
      @SuppressWarnings("unchecked") var serializer = (RbsTypeSignature.Serializer<T>)getSerializerDeserializer(typeSignature.getTag()).first;
      dataStream.writeVarInt(typeSignature.getTag());
      serializer.serialize(typeSignature, dataStream);
    }
  }

  /**
   * Serializing and deserializing both resolve tags here, so they cannot disagree about which
   * format a tag means. A new signature class needs its own case here, or it fails in both
   * directions. For example, tag 15 selects the type-variable reference pair.
   */
  private static @NotNull Pair<RbsTypeSignature.Serializer<?>, RbsTypeSignature.Deserializer<?>> getSerializerDeserializer(int tag) {
    return switch (tag) {
      case RbsBooleanLiteralSignature.TAG ->
        Pair.pair(RbsBooleanLiteralSignature.SERIALIZER, RbsBooleanLiteralSignature.DESERIALIZER);
      case RbsIntegerLiteralSignature.TAG ->
        Pair.pair(RbsIntegerLiteralSignature.SERIALIZER, RbsIntegerLiteralSignature.DESERIALIZER);
      case RbsIntersectionTypeSignature.TAG ->
        Pair.pair(RbsIntersectionTypeSignature.SERIALIZER, RbsIntersectionTypeSignature.DESERIALIZER);
      case RbsKeywordTypeSignature.TAG ->
        Pair.pair(RbsKeywordTypeSignature.SERIALIZER, RbsKeywordTypeSignature.DESERIALIZER);
      case RbsMethodTypeSignature.TAG ->
        Pair.pair(RbsMethodTypeSignature.SERIALIZER, RbsMethodTypeSignature.DESERIALIZER);
      case RbsNilLiteralSignature.TAG ->
        Pair.pair(RbsNilLiteralSignature.SERIALIZER, RbsNilLiteralSignature.DESERIALIZER);
      case RbsOptionalTypeSignature.TAG ->
        Pair.pair(RbsOptionalTypeSignature.SERIALIZER, RbsOptionalTypeSignature.DESERIALIZER);
      case RbsProcTypeSignature.TAG -> Pair.pair(RbsProcTypeSignature.SERIALIZER, RbsProcTypeSignature.DESERIALIZER);
      case RbsQualifiedNameReferenceSignature.TAG ->
        Pair.pair(RbsQualifiedNameReferenceSignature.SERIALIZER, RbsQualifiedNameReferenceSignature.DESERIALIZER);
      case RbsQualifiedNameTypeSignature.TAG ->
        Pair.pair(RbsQualifiedNameTypeSignature.SERIALIZER, RbsQualifiedNameTypeSignature.DESERIALIZER);
      case RbsRecordTypeSignature.TAG ->
        Pair.pair(RbsRecordTypeSignature.SERIALIZER, RbsRecordTypeSignature.DESERIALIZER);
      case RbsSingletonTypeSignature.TAG ->
        Pair.pair(RbsSingletonTypeSignature.SERIALIZER, RbsSingletonTypeSignature.DESERIALIZER);
      case RbsStringLiteralSignature.TAG ->
        Pair.pair(RbsStringLiteralSignature.SERIALIZER, RbsStringLiteralSignature.DESERIALIZER);
      case RbsSymbolLiteralSignature.TAG ->
        Pair.pair(RbsSymbolLiteralSignature.SERIALIZER, RbsSymbolLiteralSignature.DESERIALIZER);
      case RbsTupleTypeSignature.TAG -> Pair.pair(RbsTupleTypeSignature.SERIALIZER, RbsTupleTypeSignature.DESERIALIZER);
      case RbsTypeVariableReferenceSignature.TAG ->
        Pair.pair(RbsTypeVariableReferenceSignature.SERIALIZER, RbsTypeVariableReferenceSignature.DESERIALIZER);
      case RbsUnionTypeSignature.TAG -> Pair.pair(RbsUnionTypeSignature.SERIALIZER, RbsUnionTypeSignature.DESERIALIZER);
      default -> {
        throw new UnsupportedOperationException("Unknown tag: " + tag);
      }
    };
  }
}
