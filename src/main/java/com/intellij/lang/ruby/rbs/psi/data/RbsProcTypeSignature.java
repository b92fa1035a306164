/*
 * Models an RBS proc type as an immutable value: a list of typed parameters, an optional self
 * type, an optional nested block that is itself a proc signature, a block-optional flag and a
 * return type, or else the untyped-parameters form that prints as "^(?) -> T". The apply methods
 * rebuild the whole tree through a mapping function, and equals and hashCode compare every field.
 * SERIALIZER and DESERIALIZER share one fixed field order. The findParameter overloads look
 * parameters up by kind, name or position, and make up an untyped parameter when the signature has
 * untyped parameters.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * type ::= ... | <b><i>procParams</i></b> <b><i>selfTypeSignature</i></b> <b><i>procBlockParams</i></b> <b>-&gt;</b> <i>type</i>
 * <p>
 * procParam ::= [ ParamModifier ] <i>type</i> [ <b><i>name</i></b> ]
 * | ParamModifier <b><i>name</i></b> <b><i>keywordArg</i></b>
 * <p>
 * ParamModifier ::= [ <b>?</b> | <b>*</b> | <b>**</b> ]
 * <p>
 * keywordArg ::= [ <b>?</b> ] <b><i>name</i></b> <b>:</b> <i>type</i>
 * <p>
 * arguments ::= <b>(</b> [ <i>procParams</i> ] <b>)</b>
 * <p>
 * selfTypeSignature ::= <b><i>TSelf</i></b> <i>type</i>
 * <b><i>TSelf</i></b> ::  <b>[</b> <b><i>name</i></b> <i>type</i> <b>]</b>
 * <p>
 * procBlockParams ::= [<b>?</b>] <b>{</b> <b>(</b> <i>procParams</i> <b>)</b> <i>TSelf</i> <b>-&gt;</b> <i>type</i> <b>}</b>
 */
public class RbsProcTypeSignature implements RbsTypeSignature {
  /**
   * The three sets below group these kinds, and neither rest kind is in any of them, so isKeyword,
   * isPositional and isRequired are all false for POSITIONAL_REST and KEYWORD_REST.
   */
  public enum ParameterType {
    POSITIONAL_REQUIRED,
    POSITIONAL_OPTIONAL,
    POSITIONAL_REST,
    KEYWORD_REQUIRED,
    KEYWORD_OPTIONAL,
    KEYWORD_REST;

    public static final Set<ParameterType> KEYWORD_TYPES = EnumSet.of(KEYWORD_OPTIONAL, KEYWORD_REQUIRED);
    public static final Set<ParameterType> POSITIONAL_TYPES = EnumSet.of(POSITIONAL_OPTIONAL, POSITIONAL_REQUIRED);
    public static final Set<ParameterType> REQUIRED_TYPES = EnumSet.of(POSITIONAL_REQUIRED, KEYWORD_REQUIRED);

    public boolean isKeyword() {
      return KEYWORD_TYPES.contains(this);
    }

    public boolean isPositional() {
      return POSITIONAL_TYPES.contains(this);
    }

    public boolean isRequired() {
      return REQUIRED_TYPES.contains(this);
    }
  }

  /**
   * Immutable description of one proc parameter: its kind, a keyword name used only by the keyword
   * kinds, its type and an optional variable name.
   */
  public static final class Parameter {
    private final ParameterType myParameterType;
    private final @Nullable String myKeywordName;
    private final RbsTypeSignature myTypeSignature;
    private final @Nullable String myVariableName;

    public Parameter(@NotNull ParameterType type,
                     @NotNull RbsTypeSignature typeSignature) {
      this(type, typeSignature, null);
    }

    public Parameter(@NotNull ParameterType type,
                     @NotNull RbsTypeSignature typeSignature,
                     @Nullable String variableName) {
      // Positional and rest parameters have no keyword name.
      this(type, null, typeSignature, variableName);
    }

    /**
     * keywordName is printed before the colon only for KEYWORD_REQUIRED and KEYWORD_OPTIONAL; the
     * other kinds ignore it in toString.
     */
    public Parameter(@NotNull ParameterType type,
                     @Nullable String keywordName,
                     @NotNull RbsTypeSignature typeSignature,
                     @Nullable String variableName) {
      myParameterType = type;
      myKeywordName = keywordName;
      myTypeSignature = typeSignature;
      myVariableName = variableName;
    }

    /**
     * Only the type is passed through the function; the kind and both names are kept as they are.
     */
    public @NotNull Parameter apply(@NotNull Function<RbsTypeSignature, RbsTypeSignature> fun) {
      return new Parameter(myParameterType, myKeywordName, myTypeSignature.apply(fun), myVariableName);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
      if (this == obj) return true;
      if (obj == null || getClass() != obj.getClass()) return false;
      final Parameter that = (Parameter)obj;
      return myParameterType.equals(that.myParameterType) &&
             Objects.equals(myKeywordName, that.myKeywordName) &&
             myTypeSignature.equals(that.myTypeSignature) &&
             Objects.equals(myVariableName, that.myVariableName);
    }

    public @Nullable String getKeywordName() {
      return myKeywordName;
    }

    /**
     * Prefers the keyword name, so for a keyword parameter "size: Integer n" the result is "size",
     * for a positional "Integer n" it is "n", and it is null when neither name is set;
     * findParameter matches names through this method.
     */
    public @Nullable String getName() {
      return ObjectUtils.coalesce(myKeywordName, myVariableName);
    }

    public @NotNull ParameterType getParameterType() {
      return myParameterType;
    }

    public @NotNull RbsTypeSignature getTypeSignature() {
      return myTypeSignature;
    }

    /**
     * Hashes the same four fields that equals compares, so equal parameters always hash alike.
     */
    @Override
    public int hashCode() {
      int result = myParameterType.hashCode();
      result = 31 * result + Objects.hashCode(myKeywordName);
      result = 31 * result + myTypeSignature.hashCode();
      result = 31 * result + Objects.hashCode(myVariableName);
      return result;
    }

    public boolean isKeyword() {
      return myParameterType.isKeyword();
    }

    public boolean isKeywordRest() {
      return myParameterType == ParameterType.KEYWORD_REST;
    }

    public boolean isPositional() {
      return myParameterType.isPositional();
    }

    public boolean isPositionalRest() {
      return myParameterType == ParameterType.POSITIONAL_REST;
    }

    public boolean isRequired() {
      return myParameterType.isRequired();
    }

    /**
     * notNullize turns a missing variable name into "", and trim then drops the trailing space;
     * for example, an optional positional parameter whose type prints as Integer and has no name
     * gives "?Integer " and then "?Integer".
     */
    @Override
    public @NotNull String toString() {
      return switch (myParameterType) {
        case POSITIONAL_REQUIRED -> "%s %s".formatted(myTypeSignature, StringUtil.notNullize(myVariableName)).trim();
        case POSITIONAL_OPTIONAL -> "?%s %s".formatted(myTypeSignature, StringUtil.notNullize(myVariableName)).trim();
        case POSITIONAL_REST -> "*%s %s".formatted(myTypeSignature, StringUtil.notNullize(myVariableName)).trim();
        case KEYWORD_REQUIRED -> "%s: %s %s".formatted(myKeywordName, myTypeSignature, StringUtil.notNullize(myVariableName)).trim();
        case KEYWORD_OPTIONAL -> "?%s: %s %s".formatted(myKeywordName, myTypeSignature, StringUtil.notNullize(myVariableName)).trim();
        case KEYWORD_REST -> "**%s %s".formatted(myTypeSignature, StringUtil.notNullize(myVariableName)).trim();
      };
    }
  }

  /**
   * Returned by getTag for every instance of this class.
   */
  static final int TAG = 7;
  /**
   * Writes the parameter list (each entry as kind name, keyword name, type, variable name), then
   * the untyped flag, self type, block type, block-optional flag and return type; DESERIALIZER
   * reads in exactly this order, so a change to one must be made in the other.
   */
  static final Serializer<RbsProcTypeSignature> SERIALIZER = (signature, dataStream) -> {
    RbsSerializationUtil.serializeList(
      signature.myParameters,
      dataStream,
      (param, stream) -> {
        // The kind is stored by its constant name, so renaming a constant breaks reading data
        // already written with the old name.
        stream.writeName(param.myParameterType.name());
        stream.writeName(param.myKeywordName);
        RbsTypeSignatureSerializationUtil.serialize(param.myTypeSignature, stream);
        stream.writeName(param.myVariableName);
      }
    );
    dataStream.writeBoolean(signature.myHasUntypedParameters);
    RbsTypeSignatureSerializationUtil.serialize(signature.mySelfTypeSignature, dataStream);
    RbsTypeSignatureSerializationUtil.serialize(signature.myBlockTypeSignature, dataStream);
    dataStream.writeBoolean(signature.myIsBlockOptional);
    RbsTypeSignatureSerializationUtil.serialize(signature.myReturnTypeSignature, dataStream);
  };
  static final Deserializer<RbsProcTypeSignature> DESERIALIZER = dataStream -> {
    // Java evaluates constructor arguments left to right, so the four reads happen in the order
    // the writer used; Enum.valueOf throws IllegalArgumentException for a name that is not a
    // constant.
    final var parameters =
      RbsSerializationUtil.deserializeList(
        dataStream,
        stream -> new Parameter(
          Enum.valueOf(ParameterType.class, stream.readNameString()),
          stream.readNameString(),
          RbsTypeSignatureSerializationUtil.deserialize(stream),
          stream.readNameString()
        )
      );
    final var hasUntypedParameters = dataStream.readBoolean();
    // Self and block may be null when written, so they are read with deserializeNullable, while
    // the return type is always present.
    final var selfType = RbsTypeSignatureSerializationUtil.deserializeNullable(dataStream);
    // The writer puts only a RbsProcTypeSignature or null at this position, which is what makes
    // this cast hold.
    final var blockType = (RbsProcTypeSignature)RbsTypeSignatureSerializationUtil.deserializeNullable(dataStream);
    final var blockOptional = dataStream.readBoolean();
    final var returnType = RbsTypeSignatureSerializationUtil.deserialize(dataStream);
    // Goes through the checking constructor, so stored data that breaks the untyped-parameters
    // rule fails here with IllegalArgumentException.
    return new RbsProcTypeSignature(parameters, hasUntypedParameters, selfType, blockType, blockOptional, returnType);
  };

  private final List<Parameter> myParameters;
  /**
   * When true, the parameter list is empty, there is no self or block type, and the block is
   * marked optional; the constructor enforces this.
   */
  private final boolean myHasUntypedParameters;
  private final @Nullable RbsTypeSignature mySelfTypeSignature;
  private final @Nullable RbsProcTypeSignature myBlockTypeSignature;
  private final boolean myIsBlockOptional;
  private final RbsTypeSignature myReturnTypeSignature;

  /**
   * Builds a plain proc with no self type and no block; the block flag is false.
   */
  public RbsProcTypeSignature(@NotNull List<Parameter> parameters,
                              @NotNull RbsTypeSignature returnTypeSignature) {
    this(parameters, false, null, null, false, returnTypeSignature);
  }

  public RbsProcTypeSignature(@NotNull List<Parameter> parameters,
                              @Nullable RbsTypeSignature selfTypeSignature,
                              @Nullable RbsProcTypeSignature blockTypeSignature,
                              boolean isBlockOptional,
                              @NotNull RbsTypeSignature returnTypeSignature) {
    this(parameters, false, selfTypeSignature, blockTypeSignature, isBlockOptional, returnTypeSignature);
  }

  /**
   * Passes isBlockOptional as true because the check below rejects an untyped signature whose
   * block is not optional.
   */
  public RbsProcTypeSignature(boolean hasUntypedParameters,
                              @NotNull RbsTypeSignature returnTypeSignature) {
    this(Collections.emptyList(), hasUntypedParameters, null, null, true, returnTypeSignature);
  }

  protected RbsProcTypeSignature(@NotNull List<Parameter> parameters,
                                 boolean hasUntypedParameters,
                                 @Nullable RbsTypeSignature selfTypeSignature,
                                 @Nullable RbsProcTypeSignature blockTypeSignature,
                                 boolean isBlockOptional,
                                 @NotNull RbsTypeSignature returnTypeSignature) {
    // For example, (true, R) built through the public constructor passes, while the same flag
    // together with one parameter or any block type throws.
    if (hasUntypedParameters && (!parameters.isEmpty() || selfTypeSignature != null || blockTypeSignature != null || !isBlockOptional)) {
      throw new IllegalArgumentException();
    }
    // The unmodifiable copy lets getParameters return the list directly; List.copyOf also throws
    // NullPointerException on a null element.
    myParameters = List.copyOf(parameters);
    myHasUntypedParameters = hasUntypedParameters;
    mySelfTypeSignature = selfTypeSignature;
    myBlockTypeSignature = blockTypeSignature;
    myIsBlockOptional = isBlockOptional;
    myReturnTypeSignature = returnTypeSignature;
  }

  @Override
  public void accept(@NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitProcTypeSignature(this);
  }

  @Override
  public @NotNull RbsProcTypeSignature apply(@NotNull Function<RbsTypeSignature, RbsTypeSignature> fun) {
    // Each part is mapped through its own apply, and the nested block goes back into this method,
    // so mapping reaches blocks at any depth; the flags are copied unchanged.
    final var params = ContainerUtil.map(myParameters, param -> param.apply(fun));
    final var self = mySelfTypeSignature != null ? mySelfTypeSignature.apply(fun) : null;
    final var block = myBlockTypeSignature != null ? myBlockTypeSignature.apply(fun) : null;
    final var returnType = myReturnTypeSignature.apply(fun);
    return new RbsProcTypeSignature(params, myHasUntypedParameters, self, block, myIsBlockOptional, returnType);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    // The getClass check means an instance is never equal to an instance of a subclass.
    if (obj == null || getClass() != obj.getClass()) return false;
    final RbsProcTypeSignature that = (RbsProcTypeSignature)obj;
    return myParameters.equals(that.myParameters) &&
           myHasUntypedParameters == that.myHasUntypedParameters &&
           Objects.equals(mySelfTypeSignature, that.mySelfTypeSignature) &&
           Objects.equals(myBlockTypeSignature, that.myBlockTypeSignature) &&
           myIsBlockOptional == that.myIsBlockOptional &&
           myReturnTypeSignature.equals(that.myReturnTypeSignature);
  }

  public @Nullable Parameter findParameter(@NotNull ParameterType parameterType) {
    // An untyped signature answers every kind with a newly made unnamed parameter typed UNTYPED;
    // otherwise the first parameter of that kind is returned, or null.
    if (myHasUntypedParameters) {
      return new Parameter(parameterType, RbsKeywordTypeSignature.UNTYPED);
    }
    return findParameter(EnumSet.of(parameterType));
  }

  public @Nullable Parameter findParameter(@NotNull Set<ParameterType> parameterTypes) {
    // The synthetic kind is the first element the set's iterator yields; for an EnumSet that is
    // the earliest constant, so POSITIONAL_TYPES gives POSITIONAL_REQUIRED. An empty set skips
    // this and finds nothing, giving null.
    if (myHasUntypedParameters && !parameterTypes.isEmpty()) {
      return new Parameter(parameterTypes.iterator().next(), RbsKeywordTypeSignature.UNTYPED);
    }
    return ContainerUtil.find(myParameters, param -> parameterTypes.contains(param.getParameterType()));
  }

  public @Nullable Parameter findParameter(@NotNull Set<ParameterType> parameterTypes, @NotNull String name) {
    if (myHasUntypedParameters && !parameterTypes.isEmpty()) {
      // Here the given name becomes the variable name of the made-up parameter.
      return new Parameter(parameterTypes.iterator().next(), RbsKeywordTypeSignature.UNTYPED, name);
    }
    // The name is compared through getName, so keyword parameters match on their keyword name and
    // the others on their variable name.
    return ContainerUtil.find(myParameters, param -> parameterTypes.contains(param.getParameterType()) && name.equals(param.getName()));
  }

  /**
   * The index counts only parameters of the given kinds; with (Integer a, ?String b, *Symbol c)
   * and POSITIONAL_TYPES, index 1 gives b and index 2 gives null, because the rest parameter is
   * not counted.
   */
  public @Nullable Parameter findParameter(@NotNull Set<ParameterType> parameterTypes, int index) {
    // A negative index returns null before the untyped check, so even an untyped signature yields
    // nothing for it.
    if (index < 0) return null;

    if (myHasUntypedParameters && !parameterTypes.isEmpty()) {
      return new Parameter(parameterTypes.iterator().next(), RbsKeywordTypeSignature.UNTYPED);
    }
    final var params = ContainerUtil.filter(myParameters, param -> parameterTypes.contains(param.getParameterType()));
    // getOrElse returns null when the index is past the end of the filtered list.
    return ContainerUtil.getOrElse(params, index, null);
  }

  public @Nullable RbsProcTypeSignature getBlockTypeSignature() {
    return myBlockTypeSignature;
  }

  public @NotNull List<Parameter> getParameters() {
    return myParameters;
  }

  public @NotNull RbsTypeSignature getReturnTypeSignature() {
    return myReturnTypeSignature;
  }

  public @Nullable RbsTypeSignature getSelfTypeSignature() {
    return mySelfTypeSignature;
  }

  @Override
  public int getTag() {
    return TAG;
  }

  public boolean hasUntypedParameters() {
    return myHasUntypedParameters;
  }

  @Override
  public int hashCode() {
    // Covers the same six fields as equals, in the same order.
    int result = myParameters.hashCode();
    result = 31 * result + Boolean.hashCode(myHasUntypedParameters);
    result = 31 * result + Objects.hashCode(mySelfTypeSignature);
    result = 31 * result + Objects.hashCode(myBlockTypeSignature);
    result = 31 * result + Boolean.hashCode(myIsBlockOptional);
    result = 31 * result + myReturnTypeSignature.hashCode();
    return result;
  }

  public boolean isBlockOptional() {
    return myIsBlockOptional;
  }

  @Override
  public @NotNull String toString() {
    // An untyped signature prints "?" in place of the parameter list, and an empty list prints
    // "()".
    final var params = myHasUntypedParameters ? "?" : StringUtil.join(myParameters, ", ");
    final var self = mySelfTypeSignature != null ? "[self: %s]".formatted(mySelfTypeSignature) : "";
    // The "?" prefix is printed only when a block type exists, so the optional flag alone is never
    // shown.
    final var block = myBlockTypeSignature != null ? "%s{ %s }".formatted(myIsBlockOptional ? "?" : "", myBlockTypeSignature) : "";
    // collapseWhiteSpace merges the spaces left by an empty self or block part; parameter "Integer
    // a" with a return type printing as String becomes "^(Integer a)   -> String" and then
    // "^(Integer a) -> String".
    return StringUtil.collapseWhiteSpace("^(%s) %s %s -> %s".formatted(params, self, block, myReturnTypeSignature));
  }
}
