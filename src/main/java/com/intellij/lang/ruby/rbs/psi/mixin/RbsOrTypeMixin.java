/*
 * Backs an RBS union type node, flattening nested unions into one member list and building a union
 * type signature from the direct members, with the untyped keyword signature as the fallback.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsOrType;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.RbsTypeElement;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsUnionTypeSignature;
import com.intellij.lang.ruby.rbs.psi.impl.RbsTypeImpl;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

public abstract class RbsOrTypeMixin extends RbsTypeImpl implements RbsOrType {

    protected RbsOrTypeMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Recurses into any member that is itself a union node, so a union of A and a nested union of
     * B and C gives [A, B, C]; all other members are kept in their original order.
     */
    public @NotNull List<RbsType> getFlattenedTypeList() {
        return getTypeList().stream()
                .flatMap(it -> {
                    if (it instanceof final RbsOrTypeMixin orType) {
                        return orType.getFlattenedTypeList().stream();
                    }
                    return Stream.of(it);
                })
                .collect(Collectors.toList());
    }

    @Override
    public @NotNull RbsTypeSignature getTypeSignature() {
        // Maps each direct member to its signature; when RbsUnionTypeSignature.of returns an empty
        // Optional, untyped is returned instead.
        return RbsUnionTypeSignature.of(ContainerUtil.map(getTypeList(), RbsTypeElement::getTypeSignature))
                .orElse(RbsKeywordTypeSignature.UNTYPED);
    }
}
