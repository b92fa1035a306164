/*
 * Renders RBS type signatures as hint text. The plain overload prints a signature through its
 * toString. The substituting overload first rewrites each type variable reference with a
 * substitutor, then prints the result with the plain overload. The substitutor takes the use-site
 * Ruby type at the variable's position and turns it into a signature with toSignature.
 */
package com.intellij.lang.ruby.rbs.ruby.types;

import com.intellij.lang.ruby.rbs.psi.data.RbsOptionalTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsQualifiedNameTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsSingletonTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureSubstitutor;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeVariableReferenceSignature;
import com.intellij.lang.ruby.rbs.util.Fqn;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RSymbolType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeWithNilability;

/**
 * Text of RBS type signatures as inlay hints show them, in RBS syntax.
 */
public final class RbsRubyTypeSignaturePresenter {
  private RbsRubyTypeSignaturePresenter() {
  }

  public static @NotNull String getPresentableText(@NotNull RbsTypeSignature signature) {
    return signature.toString();
  }

  /**
   * The signature with the container's and the method's type variables replaced by the Ruby types
   * bound to them at the use site, by position; a variable whose type is unknown keeps its name.
   */
  public static @NotNull String getPresentableText(
    @NotNull List<? extends RType> classTypeVariables,
    @NotNull List<? extends RType> methodTypeVariables,
    @NotNull RbsTypeSignature signature
  ) {
    return getPresentableText(signature.apply(new RbsTypeSignatureSubstitutor() {
      @Override
      public void visitTypeVariableReferenceSignature(@NotNull RbsTypeVariableReferenceSignature variable) {
        // Type alias variables get an empty list, so the bounds check below always fails for them
        // and they stay unchanged.
        List<? extends RType> types = switch (variable.getReferenceType()) {
          case CONTAINER_VARIABLE -> classTypeVariables;
          case METHOD_VARIABLE -> methodTypeVariables;
          case TYPE_ALIAS_VARIABLE -> List.of();
        };
        int position = variable.getPosition();
        // Example: with classTypeVariables [Integer], a container reference at position 0 becomes
        // Integer. A reference at position 1 is out of range and gets null, as does any type that
        // toSignature cannot render.
        mySubstitute = position >= 0 && position < types.size() ? toSignature(types.get(position)) : null;
      }
    }));
  }

  /**
   * Only class or module types can be turned into signatures, either bare or with nilability. Any
   * other Ruby type gives null.
   */
  private static @Nullable RbsTypeSignature toSignature(@NotNull RType type) {
    if (type instanceof RTypeWithNilability nilable) {
      RbsTypeSignature signature = toSignature(nilable.getType());
      // A nilable String becomes an optional String signature. If the inner type cannot be
      // rendered, the result stays null rather than becoming an optional of nothing.
      return signature == null || !nilable.isNilable() ? signature : new RbsOptionalTypeSignature(signature);
    }
    if (!(type instanceof RSymbolType symbolType)) return null;
    Fqn fqn = Fqn.of(symbolType.getSymbol().getFQNWithNesting());
    // A symbol whose name does not form a valid Fqn cannot be named in RBS.
    if (fqn == Fqn.INVALID) return null;
    RbsTypeSignature instance = new RbsQualifiedNameTypeSignature(fqn);
    // A class-object type becomes the singleton form, as in singleton(Foo).
    return symbolType.isSingleton() ? new RbsSingletonTypeSignature(instance) : instance;
  }
}
