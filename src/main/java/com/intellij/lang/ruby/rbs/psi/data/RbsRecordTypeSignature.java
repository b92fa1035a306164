/*
 * Models an RBS record type as an ordered list of fields, each pairing a required or optional
 * marker with a literal key and a value type. The constructor keeps only the first field for each
 * key, and both construction and apply go through it, so every instance holds unique keys.
 * SERIALIZER and DESERIALIZER must agree on field order (marker name, key, value), and the list
 * itself goes through RbsSerializationUtil. toString renders RBS-like text, and apply rebuilds the
 * whole record with a function applied to every key and value.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.lang.ruby.rbs.util.RbsNamingConventionUtils;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsRecordTypeSignature implements RbsTypeSignature {
  /**
   * OPTIONAL renders with a leading question mark in Field.toString; its name is what gets
   * serialized, so renaming a constant breaks reading stored data.
   */
  public enum FieldType {
    OPTIONAL, REQUIRED
  }

  public static final class Field {
    private final @NotNull RbsRecordTypeSignature.FieldType myFieldType;
    private final @NotNull RbsLiteralSignature myKeyTypeSignature;
    private final @NotNull RbsTypeSignature myValueTypeSignature;

    public Field(@NotNull FieldType type,
                 @NotNull RbsLiteralSignature keyTypeSignature,
                 @NotNull RbsTypeSignature valueTypeSignature) {
      myFieldType = type;
      myKeyTypeSignature = keyTypeSignature;
      myValueTypeSignature = valueTypeSignature;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
      if (this == obj) return true;
      if (obj == null || getClass() != obj.getClass()) return false;
      Field field = (Field)obj;
      return myFieldType == field.myFieldType
             && myKeyTypeSignature.equals(field.myKeyTypeSignature)
             && myValueTypeSignature.equals(field.myValueTypeSignature);
    }

    public @NotNull FieldType getFieldType() {
      return myFieldType;
    }

    public @NotNull RbsLiteralSignature getKeyTypeSignature() {
      return myKeyTypeSignature;
    }

    public @NotNull RbsTypeSignature getValueTypeSignature() {
      return myValueTypeSignature;
    }

    @Override
    public int hashCode() {
      int result = myFieldType.hashCode();
      result = 31 * result + myKeyTypeSignature.hashCode();
      result = 31 * result + myValueTypeSignature.hashCode();
      return result;
    }

    public boolean isOptional() {
      return myFieldType == FieldType.OPTIONAL;
    }

    public boolean isRequired() {
      return myFieldType == FieldType.REQUIRED;
    }

    @Override
    public @NotNull String toString() {
      String key;
      // Symbol keys that pass the symbol-name check print in short form, so a name foo accepted as
      // ":foo" gives "foo:". Failing names without a backtick are quoted, so "a b" gives "`a b`:".
      // Anything else falls back to the key's own text followed by " =>".
      if (myKeyTypeSignature instanceof RbsSymbolLiteralSignature literal) {
        var name = literal.getLiteral();
        if (RbsNamingConventionUtils.isValidSymbolName(":" + name)) {
          key = name + ":";
        }
        else if (!name.contains("`")) {
          key = "`%s`:".formatted(name);
        }
        else {
          key = myKeyTypeSignature + " =>";
        }
      }
      else {
        key = myKeyTypeSignature + " =>";
      }

      return switch (myFieldType) {
        case OPTIONAL -> String.format("?%s %s", key, myValueTypeSignature);
        case REQUIRED -> String.format("%s %s", key, myValueTypeSignature);
      };
    }

    /**
     * The function must map the key to an RbsLiteralSignature, otherwise the cast throws
     * ClassCastException.
     */
    private @NotNull Field apply(@NotNull Function<RbsTypeSignature, @NotNull RbsTypeSignature> fun) {
      return new Field(myFieldType,
                       (RbsLiteralSignature)myKeyTypeSignature.apply(fun),
                       myValueTypeSignature.apply(fun));
    }
  }

  static final int TAG = 10;

  /**
   * Writes the field list in marker, key, value order, which DESERIALIZER reads back in the same
   * order.
   */
  static final RbsTypeSignature.Serializer<RbsRecordTypeSignature> SERIALIZER =
    (signature, dataStream) -> {
      RbsSerializationUtil.serializeList(signature.myFields, dataStream, (field, stream) -> {
        stream.writeName(field.myFieldType.name());
        RbsTypeSignatureSerializationUtil.serialize(field.getKeyTypeSignature(), stream);
        RbsTypeSignatureSerializationUtil.serialize(field.getValueTypeSignature(), stream);
      });
    };

  static final RbsTypeSignature.Deserializer<RbsRecordTypeSignature> DESERIALIZER =
    dataStream -> {
      var fields = RbsSerializationUtil.<Field>deserializeList(dataStream, stream -> {
        // valueOf throws IllegalArgumentException if the stored name matches no FieldType
        // constant.
        var fieldType = FieldType.valueOf(stream.readNameString());
        var keyTypeSignature = (RbsLiteralSignature)RbsTypeSignatureSerializationUtil.deserialize(stream);
        var valueTypeSignature = RbsTypeSignatureSerializationUtil.deserialize(stream);
        return new Field(fieldType, keyTypeSignature, valueTypeSignature);
      });

      // Going through the constructor drops any duplicate keys in stored data as well.
      return new RbsRecordTypeSignature(fields);
    };

  private final @NotNull List<Field> myFields;

  public RbsRecordTypeSignature(@NotNull List<Field> fields) {
    var keys = new HashSet<RbsLiteralSignature>();
    // Deduplicates on key equality and keeps the first occurrence: fields (:a → Integer, :b →
    // String, :a → Symbol) become (:a → Integer, :b → String). Stream.toList returns an
    // unmodifiable list, so getFields can hand it out directly.
    myFields = fields.stream().filter(it -> keys.add(it.myKeyTypeSignature)).toList();
  }

  @Override
  public void accept(@NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitRecordTypeSignature(this);
  }

  @Override
  public @NotNull RbsRecordTypeSignature apply(@NotNull Function<RbsTypeSignature, @NotNull RbsTypeSignature> fun) {
    // Mapped keys may become equal after fun runs, in which case the constructor keeps only the
    // first field.
    return new RbsRecordTypeSignature(ContainerUtil.map(myFields, field -> field.apply(fun)));
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    RbsRecordTypeSignature that = (RbsRecordTypeSignature)obj;
    // Comparison is order-sensitive, so the same fields in a different order are not equal;
    // hashCode follows the same list.
    return myFields.equals(that.myFields);
  }

  public @Nullable Field getField(@NotNull RbsTypeSignature key) {
    // A linear scan that returns null when no key matches; since keys are unique, at most one
    // field can match.
    return ContainerUtil.find(myFields, field -> field.getKeyTypeSignature().equals(key));
  }

  public @NotNull List<Field> getFields() {
    return myFields;
  }

  public @NotNull List<RbsLiteralSignature> getKeyTypeSignatures() {
    return ContainerUtil.map(myFields, Field::getKeyTypeSignature);
  }

  @Override
  public int getTag() {
    return TAG;
  }

  public @NotNull List<RbsTypeSignature> getValueTypeSignatures() {
    return ContainerUtil.map(myFields, Field::getValueTypeSignature);
  }

  @Override
  public int hashCode() {
    return myFields.hashCode();
  }

  @Override
  public @NotNull String toString() {
    if (myFields.isEmpty()) {
      return "{}";
    }

    // Joins the fields' own renderings, so two fields give "{ a: Integer, ?b: String }".
    return "{ %s }".formatted(StringUtil.join(myFields, ", "));
  }
}
