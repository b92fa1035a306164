/*
 * Works out what kind of key a record field has from which child tokens it contains, for code that
 * turns fields into key signatures. A colon child is what tells the two readings of a string token
 * apart: without it the token is a string key, and with it the same token is a quoted symbol key.
 * The getters search only direct children, and each returns null when its token is absent.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsRecordField;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RbsRecordFieldMixin extends RbsCompositeElement implements RbsRecordField {

  protected RbsRecordFieldMixin(@NotNull ASTNode node) {
    super(node);
  }

  public @Nullable PsiElement getBoolean() {
    return findChildByType(TokenSet.create(RbsElementTypesGenerated.RBS_KTRUE, RbsElementTypesGenerated.RBS_KFALSE));
  }

  public @Nullable PsiElement getIdentifier() {
    return findChildByType(RbsElementTypesGenerated.RBS_TQUOTEDIDENT);
  }

  public @Nullable PsiElement getInteger() {
    return findChildByType(RbsElementTypesGenerated.RBS_TINTEGER);
  }

  public @Nullable PsiElement getString() {
    // Returns null whenever a colon child exists, because getSymbol then claims the same string
    // token.
    return findChildByType(RbsElementTypesGenerated.RBS_KCOLON) == null ? findChildByType(RbsElementTypesGenerated.RBS_TSTRING) : null;
  }

  // A string key followed by a colon is a quoted symbol key
  public @Nullable PsiElement getSymbol() {
    return findChildByType(RbsElementTypesGenerated.RBS_KCOLON) != null
           ? findChildByType(RbsElementTypesGenerated.RBS_TSTRING)
           : findChildByType(RbsElementTypesGenerated.RBS_TSYMBOL);
  }

  public boolean isOptional() {
    // Only the very first child counts, so a question mark appearing anywhere later does not make
    // the field optional.
    return PsiUtilCore.getElementType(getFirstChild()) == RbsElementTypesGenerated.RBS_KQUESTION;
  }

  public boolean isQuotedSymbol() {
    // Both this check and isString need an opening quote token, and the colon alone decides
    // between them, so at most one of the two is true.
    return findChildByType(RbsElementTypesGenerated.RBS_KCOLON) != null && findChildByType(RbsTokenSets.RBS_OPEN_QUOTES) != null;
  }

  public boolean isString() {
    return findChildByType(RbsElementTypesGenerated.RBS_KCOLON) == null && findChildByType(RbsTokenSets.RBS_OPEN_QUOTES) != null;
  }

  public boolean isSymbol() {
    // True on a colon child alone, even with no symbol token, so every quoted symbol key is also a
    // symbol here.
    return findChildByType(RbsElementTypesGenerated.RBS_KCOLON) != null || findChildByType(RbsElementTypesGenerated.RBS_TSYMBOL) != null;
  }
}
