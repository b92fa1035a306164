package com.intellij.lang.ruby.rbs.ruby.types;

import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsProcTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeVariableReferenceSignature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeUtil;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeWithNilability;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;

/**
 * Ruby types bound to RBS type variables at a use site, by the variables' positions.
 */
public final class RbsRubyTypeVariableExtractor {
  private RbsRubyTypeVariableExtractor() {
  }

  /** The type arguments of a generic Ruby type; the Ruby types inferred here carry none. */
  public static @NotNull List<RType> getTypeArguments(@NotNull RType type) {
    // The recursion only unwraps nilability; any type that is not an RTypeWithNilability gives an
    // empty list.
    return type instanceof RTypeWithNilability nilable ? getTypeArguments(nilable.getType()) : Collections.emptyList();
  }

  /**
   * For each type parameter of the matching method signature, the type of the argument passed
   * where the variable itself is the parameter type, as {@link RTypeWithNilability}; UNKNOWN when
   * no argument binds it.
   */
  public static @NotNull List<RType> extractMethodTypeVariableTypes(@NotNull RBlockCall call, @NotNull RbsProcTypeSignature signature) {
    // Only method signatures declare type parameters, so other proc signatures bind nothing.
    if (!(signature instanceof RbsMethodTypeSignature method)) return Collections.emptyList();
    // Pre-filled with UNKNOWN so each slot can be set by its position; e.g. [T, U] with only U
    // bound gives [UNKNOWN, type of that argument].
    List<RType> types = new ArrayList<>(Collections.nCopies(method.getTypeParameters().size(), new RTypeWithNilability(RType.UNKNOWN, false)));
    List<RPsiElement> arguments = RubyPsiUtil.getCallArgumentsIncludingIndexes(call.getCall());
    for (RPsiElement argument : arguments) {
      RbsTypeSignature parameter = RbsRubyTypeUtil.findMatchingParameterTypeSignature(signature, arguments, argument);
      // The first argument that binds a variable wins, and positions outside the method's own type
      // parameters are ignored.
      if (parameter instanceof RbsTypeVariableReferenceSignature variable
          && variable.getReferenceType() == RbsTypeVariableReferenceSignature.ReferenceType.METHOD_VARIABLE
          && variable.getPosition() >= 0 && variable.getPosition() < types.size()
          && types.get(variable.getPosition()) instanceof RTypeWithNilability known && known.getType() == RType.UNKNOWN) {
        types.set(variable.getPosition(), new RTypeWithNilability(RTypeUtil.getType(argument), false));
      }
    }
    return types;
  }
}
