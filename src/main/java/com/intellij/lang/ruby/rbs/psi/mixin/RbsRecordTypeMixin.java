/*
 * Builds the record type signature by turning each parsed record field into a required or optional
 * entry. Each entry pairs a literal key signature with the signature of the field's value type.
 * The key kind is found by trying the field's getters in a fixed order, and the first one that
 * matches decides the literal. A field that matches none of them stops the whole build with an
 * exception.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsRecordType;
import com.intellij.lang.ruby.rbs.psi.data.RbsBooleanLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsIntegerLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsRecordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsStringLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsSymbolLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.impl.RbsRecordFieldImpl;
import com.intellij.openapi.util.text.Strings;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class RbsRecordTypeMixin extends RbsCompositeElement implements RbsRecordType {

  protected RbsRecordTypeMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull RbsRecordTypeSignature getTypeSignature() {
    List<RbsRecordTypeSignature.Field> fields = new ArrayList<>();
    // Entries in the field list that are not RbsRecordFieldImpl are skipped silently, because only
    // that class offers the key getters used below.
    for (RbsRecordFieldImpl field : ContainerUtil.filterIsInstance(getRecordFieldList(), RbsRecordFieldImpl.class)) {
      RbsRecordTypeSignature.FieldType fieldType = field.isOptional() ? RbsRecordTypeSignature.FieldType.OPTIONAL : RbsRecordTypeSignature.FieldType.REQUIRED;
      // A field written without a value type gets UNTYPED, so every entry still carries a value
      // signature.
      RbsTypeSignature valueTypeSignature = field.getType() != null ? field.getType().getTypeSignature() : RbsKeywordTypeSignature.UNTYPED;
      PsiElement element;
      if ((element = field.getBoolean()) != null) {
        RbsBooleanLiteralSignature keyTypeSignature = new RbsBooleanLiteralSignature(PsiUtilCore.getElementType(element) == RbsElementTypesGenerated.RBS_KTRUE);
        fields.add(new RbsRecordTypeSignature.Field(fieldType, keyTypeSignature, valueTypeSignature));
      }
      else if ((element = field.getIdentifier()) != null) {
        // Takes the token text exactly as it appears, with no trimming.
        RbsSymbolLiteralSignature keyTypeSignature = new RbsSymbolLiteralSignature(element.getText());
        fields.add(new RbsRecordTypeSignature.Field(fieldType, keyTypeSignature, valueTypeSignature));
      }
      else if ((element = field.getInteger()) != null) {
        // Underscores are removed before parsing, so "1_000" becomes 1000. BigInteger keeps values
        // that do not fit in a long.
        RbsIntegerLiteralSignature keyTypeSignature = new RbsIntegerLiteralSignature(new BigInteger(element.getText().replaceAll("_", "")));
        fields.add(new RbsRecordTypeSignature.Field(fieldType, keyTypeSignature, valueTypeSignature));
      }
      else if ((element = field.getKeyword()) != null) {
        // Drops the trailing colon of a keyword-style key, so "name:" becomes the symbol "name".
        RbsSymbolLiteralSignature keyTypeSignature = new RbsSymbolLiteralSignature(Strings.trimEnd(element.getText(), ":"));
        fields.add(new RbsRecordTypeSignature.Field(fieldType, keyTypeSignature, valueTypeSignature));
      }
      else if (field.isString()) {
        // If no string token is found, the key falls back to the empty string instead of failing.
        String text = ObjectUtils.coalesce(ObjectUtils.doIfNotNull(field.getString(), PsiElement::getText), "");
        fields.add(new RbsRecordTypeSignature.Field(fieldType, new RbsStringLiteralSignature(text), valueTypeSignature));
      }
      else if (field.isSymbol()) {
        String text = ObjectUtils.coalesce(ObjectUtils.doIfNotNull(field.getSymbol(), PsiElement::getText), "");
        // A quoted symbol keeps the string token's text unchanged. A bare symbol loses its leading
        // colon, so ":foo" becomes "foo".
        RbsSymbolLiteralSignature keyTypeSignature = new RbsSymbolLiteralSignature(field.isQuotedSymbol() ? text : Strings.trimStart(text, ":"));
        fields.add(new RbsRecordTypeSignature.Field(fieldType, keyTypeSignature, valueTypeSignature));
      }
      else {
        // Reached only when none of the checks above matched, and it aborts the signature for the
        // whole record, not just this field.
        throw new UnsupportedOperationException("Unrecognised record key type: %s".formatted(field.getText()));
      }
    }
    // Entries keep the order of the field list.
    return new RbsRecordTypeSignature(fields);
  }
}
