/*
 * Builds the type signature of an RBS proc type from its PSI. Each parameter is sorted by its node
 * class into a positional or keyword kind, and then the optional self binding, optional block and
 * return type are gathered. A proc whose parameter list is only a question mark produces a
 * signature flagged as having untyped parameters, which keeps just the return type. Any parameter
 * class that none of the checks covers throws UnsupportedOperationException.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsKeywordParam;
import com.intellij.lang.ruby.rbs.psi.RbsOptionalKeyword;
import com.intellij.lang.ruby.rbs.psi.RbsOptionalPositional;
import com.intellij.lang.ruby.rbs.psi.RbsParam;
import com.intellij.lang.ruby.rbs.psi.RbsProcType;
import com.intellij.lang.ruby.rbs.psi.RbsRequiredKeyword;
import com.intellij.lang.ruby.rbs.psi.RbsRequiredPositional;
import com.intellij.lang.ruby.rbs.psi.RbsRestKeyword;
import com.intellij.lang.ruby.rbs.psi.RbsRestPositional;
import com.intellij.lang.ruby.rbs.psi.RbsSelfTypeBinding;
import com.intellij.lang.ruby.rbs.psi.RbsSimpleType;
import com.intellij.lang.ruby.rbs.psi.RbsTypeElement;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsProcTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RbsProcTypeMixin extends RbsCompositeElement implements RbsProcType {

    protected RbsProcTypeMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @NotNull RbsProcTypeSignature getTypeSignature() {
        final List<RbsProcTypeSignature.Parameter> parameters = new ArrayList<>();
        // Parameters are kept in source order, and each branch ends in continue, so every
        // parameter adds exactly one entry.
        for (final RbsParam parameter : getParamList()) {
            final RbsTypeSignature typeSignature = parameter.getType().getTypeSignature();
            // The variable name is optional; an unnamed parameter gets a null name.
            final String variableName = ObjectUtils.doIfNotNull(parameter.getVarName(), PsiElement::getText);
            if (parameter instanceof RbsRequiredPositional) {
                parameters.add(new RbsProcTypeSignature.Parameter(
                        RbsProcTypeSignature.ParameterType.POSITIONAL_REQUIRED,
                        typeSignature,
                        variableName
                ));
                continue;
            }
            if (parameter instanceof RbsOptionalPositional) {
                parameters.add(new RbsProcTypeSignature.Parameter(
                        RbsProcTypeSignature.ParameterType.POSITIONAL_OPTIONAL,
                        typeSignature,
                        variableName
                ));
                continue;
            }
            if (parameter instanceof RbsRestPositional) {
                parameters.add(new RbsProcTypeSignature.Parameter(
                        RbsProcTypeSignature.ParameterType.POSITIONAL_REST,
                        typeSignature,
                        variableName
                ));
                continue;
            }
            // Keyword parameters are checked as a group so the keyword name is read once; the
            // trailing colon is trimmed, so the keyword text "size:" gives the name "size".
            if (parameter instanceof RbsKeywordParam) {
                final String keywordName = StringUtil.trimEnd(((RbsKeywordParam) parameter).getKeywordName().getText(), ":");
                if (parameter instanceof RbsRequiredKeyword) {
                    parameters.add(new RbsProcTypeSignature.Parameter(
                            RbsProcTypeSignature.ParameterType.KEYWORD_REQUIRED,
                            keywordName,
                            typeSignature,
                            variableName
                    ));
                    continue;
                }
                if (parameter instanceof RbsOptionalKeyword) {
                    parameters.add(new RbsProcTypeSignature.Parameter(
                            RbsProcTypeSignature.ParameterType.KEYWORD_OPTIONAL,
                            keywordName,
                            typeSignature,
                            variableName
                    ));
                    continue;
                }
                // A keyword parameter that is neither required nor optional fails here instead of
                // being dropped silently.
                throw new UnsupportedOperationException(String.format("Unrecognised parameter type: %s", parameter.getClass()));
            }
            // A rest keyword reaches this branch only if it is not an RbsKeywordParam, and it is
            // added without a keyword name.
            if (parameter instanceof RbsRestKeyword) {
                parameters.add(new RbsProcTypeSignature.Parameter(
                        RbsProcTypeSignature.ParameterType.KEYWORD_REST,
                        typeSignature,
                        variableName
                ));
                continue;
            }
            // Any other parameter class fails loudly, so the signature never silently omits a
            // parameter.
            throw new UnsupportedOperationException(String.format("Unrecognised parameter type: %s", parameter.getClass()));
        }

        // A missing self binding gives a null self type, not untyped.
        final @Nullable RbsTypeSignature selfTypeSignature = Optional.ofNullable(getSelfTypeBinding())
                .map(RbsSelfTypeBinding::getType)
                .map(RbsTypeElement::getTypeSignature)
                .orElse(null);

        // The block node is cast to RbsBlockMixin to reach its function type and optional flag;
        // with no block there is no block signature and the flag is false.
        final RbsBlockMixin block = (RbsBlockMixin) getBlock();
        final @Nullable RbsProcTypeSignature blockTypeSignature;
        final boolean isBlockOptional;
        if (block == null) {
            blockTypeSignature = null;
            isBlockOptional = false;
        } else {
            // A block without a simple function type leaves the block signature null but still
            // records whether the block is optional.
            blockTypeSignature = ObjectUtils.doIfNotNull(
                    block.getSimpleFunctionType(),
                    type -> type.getTypeSignature()
            );
            isBlockOptional = block.isOptional();
        }

        final RbsSimpleType returnType = getSimpleType();
        // A missing return type defaults to the untyped keyword signature.
        final RbsTypeSignature returnTypeSignature = returnType != null
                ? returnType.getTypeSignature()
                : RbsKeywordTypeSignature.UNTYPED;

        // Checked after the loop, so in the untyped form the collected parameters, self type and
        // block are all discarded and only the return type is kept.
        if (hasUntypedParameters()) {
            return new RbsProcTypeSignature(true, returnTypeSignature);
        }

        return new RbsProcTypeSignature(
                parameters,
                selfTypeSignature,
                blockTypeSignature,
                isBlockOptional,
                returnTypeSignature
        );
    }

    @Override
    public boolean hasUntypedParameters() {
        // True only when there are no parameters and a question-mark token is among the direct
        // children, as in a proc written with (?).
        return getParamList().isEmpty() && findChildByType(RbsElementTypesGenerated.RBS_KQUESTION) != null;
    }
}
