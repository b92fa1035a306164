/*
 * Reads the type parameters and the full signature of one RBS method type from its child elements.
 * Both parameter accessors map getTypeParamList in order and put null where a parameter has no
 * RBS_TUIDENT token, so the positions in getTypeParamIdentifiers and getTypeParameters line up
 * with the type-variable indices used by the declaration mixin.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsMethodType;
import com.intellij.lang.ruby.rbs.psi.RbsMethodTypeParameter;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsProcTypeSignature;
import com.intellij.psi.PsiElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RbsMethodTypeMixin extends RbsCompositeElement implements RbsMethodType {

  protected RbsMethodTypeMixin(final @NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull List<@Nullable PsiElement> getTypeParamIdentifiers() {
    // Yields the identifier element or null for each parameter, keeping one entry per parameter.
    return ContainerUtil.map(getTypeParamList(), typeParam -> ObjectUtils.doIfNotNull(
      typeParam.getNode()
        .findChildByType(RbsElementTypesGenerated.RBS_TUIDENT),
      ASTNode::getPsi
    ));
  }

  @Override
  public @NotNull List<@Nullable RbsMethodTypeParameter> getTypeParameters() {
    return ContainerUtil.map(getTypeParamList(), typeParam -> {
      ASTNode node = typeParam.getNode();
      String name = ObjectUtils.doIfNotNull(
        node.findChildByType(RbsElementTypesGenerated.RBS_TUIDENT),
        ASTNode::getText
      );
      // A parameter without a name maps to null instead of being dropped, which keeps later
      // indices aligned.
      if (name == null) {
        return null;
      }

      return new RbsMethodTypeParameter(name, typeParam.getUpperBoundTypeSignature());
    });
  }

  @Override
  public @NotNull RbsMethodTypeSignature getTypeSignature() {
    // requireNonNull throws if any parameter lacked a name; the declaration mixin calls this only
    // after checking that no method type contains error elements.
    List<RbsMethodTypeParameter> methodTypeParameters = ContainerUtil.map(getTypeParameters(), Objects::requireNonNull);
    RbsProcTypeSignature procTypeSignature = getProcType()
      .getTypeSignature();
    return new RbsMethodTypeSignature(methodTypeParameters, procTypeSignature);
  }
}
