/*
 * Represents a method signature: a proc signature plus the method's own type parameters, each with
 * a name and an optional upper bound. The serializer writes the type parameters and then hands the
 * rest to the proc serializer. The deserializer reads them back in the same order and rebuilds the
 * object through the copying constructor. apply, equals, hashCode and toString each handle the
 * type parameter list and then defer to the proc superclass for everything else. Two factories
 * build the signatures of attribute readers and writers.
 */
package com.intellij.lang.ruby.rbs.psi.data;

import com.intellij.lang.ruby.rbs.psi.RbsMethodTypeParameter;
import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.openapi.util.text.Strings;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsMethodTypeSignature extends RbsProcTypeSignature {
  static final int TAG = 4;

  static final Serializer<RbsMethodTypeSignature> SERIALIZER = (typeSignature, dataStream) -> {
    // The type parameters must be written before the proc part, because the deserializer below
    // reads them first; swapping either side would misread the stream.
    RbsSerializationUtil.serializeList(typeSignature.myTypeParameters, dataStream, RbsMethodTypeParameter::serialize);

    RbsProcTypeSignature.SERIALIZER.serialize(typeSignature, dataStream);
  };

  static final Deserializer<RbsMethodTypeSignature> DESERIALIZER = dataStream -> {
    List<RbsMethodTypeParameter> typeParameters = RbsSerializationUtil.deserializeList(dataStream, RbsMethodTypeParameter::deserialize);

    RbsProcTypeSignature typeSignature = RbsProcTypeSignature.DESERIALIZER.deserialize(dataStream);

    return new RbsMethodTypeSignature(typeParameters, typeSignature);
  };

  private final List<RbsMethodTypeParameter> myTypeParameters;

  public RbsMethodTypeSignature(@NotNull List<RbsMethodTypeParameter> typeParameters, @NotNull RbsProcTypeSignature typeSignature) {
    // Each component of the given proc signature is passed to the superclass, so only those
    // components are kept, not the given object.
    super(typeSignature.getParameters(), typeSignature.hasUntypedParameters(), typeSignature.getSelfTypeSignature(),
          typeSignature.getBlockTypeSignature(), typeSignature.isBlockOptional(),
          typeSignature.getReturnTypeSignature());

    // List.copyOf makes an unmodifiable copy and rejects null elements, so later changes to the
    // caller's list cannot leak in, and getTypeParameters can return the field directly.
    myTypeParameters = List.copyOf(typeParameters);
  }

  @Override
  public void accept(@NotNull RbsTypeSignatureVisitor visitor) {
    visitor.visitMethodTypeSignature(this);
  }

  @Override
  public @NotNull RbsMethodTypeSignature apply(@NotNull Function<RbsTypeSignature, RbsTypeSignature> fun) {
    // Each type parameter keeps its name. A bound, if present, is transformed with fun, and a null
    // bound stays null. super.apply(fun) transforms the proc part, which becomes the base of the
    // new signature.
    return new RbsMethodTypeSignature(ContainerUtil.map(myTypeParameters,
                                          tp ->
                                            new RbsMethodTypeParameter(tp.getName(),
                                                                       ObjectUtils.doIfNotNull(tp.getUpperBound(),
                                                                                   it -> it.apply(fun)))),
                                      super.apply(fun));
  }

  public @NotNull List<RbsMethodTypeParameter> getTypeParameters() {
    return myTypeParameters;
  }

  @Override
  public @NotNull String toString() {
    // With no type parameters, the text is exactly the proc signature's text, with no empty
    // brackets.
    if (myTypeParameters.isEmpty()) {
      return super.toString();
    }

    // For example, T with no bound and U with a bound printed as Integer give "T, U < Integer", so
    // the result is "[T, U < Integer] " followed by the proc text.
    var parameterIntro = Strings.join(myTypeParameters, tp -> {
                                        RbsTypeSignature upperBound = tp.getUpperBound();
                                        return upperBound != null ? tp.getName() + " < " + upperBound : tp.getName();
                                      },
                                      ", ");

    return String.format("[%s] %s", parameterIntro, super.toString());
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    // The proc parts must match first. Then the type parameter lists are compared element by
    // element, in order.
    if (obj == null || !super.equals(obj)) return false;

    RbsMethodTypeSignature that = (RbsMethodTypeSignature)obj;
    return myTypeParameters.equals(that.myTypeParameters);
  }

  @Override
  public int getTag() {
    return TAG;
  }

  @Override
  public int hashCode() {
    // Mixing in the list hash keeps signatures that differ only in their type parameters from
    // colliding in most cases.
    return 31 * super.hashCode() + myTypeParameters.hashCode();
  }

  /**
   * The reader takes no parameters, and the attribute type is given as the second constructor
   * argument, its result.
   */
  public static @NotNull RbsMethodTypeSignature forAttributeReader(@NotNull RbsTypeSignature attributeTypeSignature) {
    RbsProcTypeSignature procTypeSignature = new RbsProcTypeSignature(Collections.emptyList(), attributeTypeSignature);
    return new RbsMethodTypeSignature(Collections.emptyList(), procTypeSignature);
  }

  public static @NotNull RbsMethodTypeSignature forAttributeWriter(@NotNull RbsTypeSignature attributeTypeSignature) {
    // The writer takes one required positional argument of the attribute type, and its result is
    // that same type.
    RbsProcTypeSignature.Parameter parameter = new RbsProcTypeSignature.Parameter(RbsProcTypeSignature.ParameterType.POSITIONAL_REQUIRED,
                                                                                  attributeTypeSignature);
    RbsProcTypeSignature procTypeSignature = new RbsProcTypeSignature(List.of(parameter), attributeTypeSignature);
    return new RbsMethodTypeSignature(Collections.emptyList(), procTypeSignature);
  }
}
