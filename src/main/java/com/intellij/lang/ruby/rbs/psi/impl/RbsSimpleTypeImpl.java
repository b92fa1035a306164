package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsClassName;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsMethodType;
import com.intellij.lang.ruby.rbs.psi.RbsProcType;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedName;
import com.intellij.lang.ruby.rbs.psi.RbsRecordType;
import com.intellij.lang.ruby.rbs.psi.RbsSimpleType;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.RbsTypeDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeList;
import com.intellij.lang.ruby.rbs.psi.data.RbsBooleanLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsIntegerLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsNilLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsOptionalTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsQualifiedNameReferenceSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsSingletonTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsStringLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsSymbolLiteralSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTupleTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeVariableReferenceSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeVariableReferenceSignature.ReferenceType;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * PSI node for a type that is not a union or an intersection: a name with optional type
 * arguments, a base type keyword, a literal, a tuple, a record, a proc, "singleton(Name)" or a
 * parenthesized type, each optionally followed by "?".
 */
public class RbsSimpleTypeImpl extends RbsTypeImpl implements RbsSimpleType {
  /**
   * Base type keywords; "singleton" is not among them, it is told by isSingleton.
   */
  private static final TokenSet KEYWORDS = TokenSet.create(
    RbsElementTypesGenerated.RBS_KBOOL, RbsElementTypesGenerated.RBS_KBOT, RbsElementTypesGenerated.RBS_KCLASS,
    RbsElementTypesGenerated.RBS_KFALSE, RbsElementTypesGenerated.RBS_KINSTANCE, RbsElementTypesGenerated.RBS_KNIL,
    RbsElementTypesGenerated.RBS_KSELF, RbsElementTypesGenerated.RBS_KSELFQ, RbsElementTypesGenerated.RBS_KTOP,
    RbsElementTypesGenerated.RBS_KTRUE, RbsElementTypesGenerated.RBS_KUNTYPED, RbsElementTypesGenerated.RBS_KVOID,
    RbsElementTypesGenerated.RBS_K__TODO__
  );

  /**
   * A name in a type may stand for any type-like declaration or for a type variable in scope.
   */
  private static final EnumSet<RbsQualifiedNameCompletionTarget> NAME_TARGETS = EnumSet.of(
    RbsQualifiedNameCompletionTarget.CLASS,
    RbsQualifiedNameCompletionTarget.MODULE,
    RbsQualifiedNameCompletionTarget.INTERFACE,
    RbsQualifiedNameCompletionTarget.TYPE_ALIAS,
    RbsQualifiedNameCompletionTarget.CONTAINER_TYPE_VARIABLE,
    RbsQualifiedNameCompletionTarget.METHOD_TYPE_VARIABLE,
    RbsQualifiedNameCompletionTarget.TYPE_ALIAS_TYPE_VARIABLE
  );

  public RbsSimpleTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Replaces the RbsTypeImpl dispatch so that RBS visitors reach visitSimpleType.
   */
  @Override
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitSimpleType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitSimpleType; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast picks the RBS overload. Calling accept with the visitor typed as a
      // PsiElementVisitor would re-enter this method forever.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public RbsClassName getClassName() {
    // Only "singleton(Name)" holds a class name.
    return PsiTreeUtil.getChildOfType(this, RbsClassName.class);
  }

  /**
   * Null unless the type is a proc type.
   */
  @Override
  @Nullable
  public RbsProcType getProcType() {
    return PsiTreeUtil.getChildOfType(this, RbsProcType.class);
  }

  /**
   * Null for anything but a named type. For "Array[T]" it holds only the Array part; the arguments
   * are in getTypeList.
   */
  @Override
  @Nullable
  public RbsQualifiedName getQualifiedName() {
    return PsiTreeUtil.getChildOfType(this, RbsQualifiedName.class);
  }

  /**
   * Null unless the type is a record.
   */
  @Override
  @Nullable
  public RbsRecordType getRecordType() {
    return PsiTreeUtil.getChildOfType(this, RbsRecordType.class);
  }

  @Override
  @Nullable
  public RbsType getType() {
    // Set only for a parenthesized type.
    return PsiTreeUtil.getChildOfType(this, RbsType.class);
  }

  @Override
  @Nullable
  public RbsTypeList getTypeList() {
    // The type arguments of a name, or the members of a tuple.
    return PsiTreeUtil.getChildOfType(this, RbsTypeList.class);
  }

  /**
   * Null unless the type is a base type keyword. "singleton" is not in KEYWORDS, so it never
   * matches here.
   */
  @Override
  public @Nullable PsiElement getKeyword() {
    return findChildByType(KEYWORDS);
  }

  @Override
  public boolean isOptional() {
    // Only a trailing "?" makes the whole type optional; "self?" is a keyword of its own.
    return PsiUtilCore.getElementType(getLastChild()) == RbsElementTypesGenerated.RBS_KQUESTION;
  }

  /**
   * True for any direct "singleton" token, even when the class name after it is missing.
   */
  @Override
  public boolean isSingleton() {
    return findChildByType(RbsElementTypesGenerated.RBS_KSINGLETON) != null;
  }

  /**
   * An opening quote is enough, so an empty string literal still counts as a string.
   */
  @Override
  public boolean isString() {
    return findChildByType(RbsTokenSets.RBS_OPEN_QUOTES) != null;
  }

  @Override
  public boolean isTuple() {
    // A tuple starts with its bracket, while the type arguments of a name follow the name.
    return PsiUtilCore.getElementType(getFirstChild()) == RbsElementTypesGenerated.RBS_KLBRACKET;
  }

  /**
   * "Integer?" gives an optional wrapping the Integer signature. Without a trailing "?" the inner
   * signature is returned unchanged.
   */
  @Override
  public @NotNull RbsTypeSignature getTypeSignature() {
    RbsTypeSignature signature = getNonOptionalTypeSignature();
    return isOptional() ? new RbsOptionalTypeSignature(signature) : signature;
  }

  /**
   * A name resolves as a type, class, module or interface, or as a type variable in scope;
   * "singleton(Name)" as a class or module. Other simple types have no references.
   */
  public @Unmodifiable @NotNull Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    RbsQualifiedName qualifiedName = getQualifiedName();
    if (qualifiedName != null) {
      // All NAME_TARGETS are offered, so a bare name may resolve to a type variable as well as to
      // a declaration.
      return RbsQualifiedNameSymbolReference.createReferencesFor(this, qualifiedName, RbsUsageTypes.USAGE_TYPE_TYPE_SIGNATURE, NAME_TARGETS);
    }
    RbsClassName className = getClassName();
    if (className != null) {
      // "singleton(Name)" takes only classes and modules as targets, never interfaces, aliases or
      // type variables.
      return RbsQualifiedNameSymbolReference.createReferencesFor(
        this, className, RbsUsageTypes.USAGE_TYPE_TYPE_SIGNATURE,
        EnumSet.of(RbsQualifiedNameCompletionTarget.CLASS, RbsQualifiedNameCompletionTarget.MODULE));
    }
    // Literals, keywords, tuples, records, procs and parenthesized types have no name child of
    // their own.
    return Collections.emptyList();
  }

  /**
   * Tries each form in turn and returns the first that matches. The trailing "?" is applied by
   * getTypeSignature, not here.
   */
  private @NotNull RbsTypeSignature getNonOptionalTypeSignature() {
    RbsType type = getType();
    // Parentheses add nothing: "(A | B)" has the signature of the union inside.
    if (type != null) return type.getTypeSignature();
    RbsProcType procType = getProcType();
    if (procType != null) return procType.getTypeSignature();
    RbsRecordType recordType = getRecordType();
    if (recordType != null) return recordType.getTypeSignature();
    if (isTuple()) {
      // Member order is kept, so "[Integer, String]" gives a tuple of those two signatures in that
      // order.
      return new RbsTupleTypeSignature(ContainerUtil.map(getTypeListElements(), RbsTypeElement::getTypeSignature));
    }
    if (isSingleton()) {
      RbsClassName className = getClassName();
      // An unfinished "singleton(" with no class name becomes untyped.
      return className != null
             ? new RbsSingletonTypeSignature(RbsQualifiedNameReferenceSignature.create(this, className.getStrippedText()))
             : RbsKeywordTypeSignature.UNTYPED;
    }
    RbsQualifiedName qualifiedName = getQualifiedName();
    if (qualifiedName != null) {
      String name = qualifiedName.getStrippedText();
      // Only a bare name without arguments can be a type variable.
      if (qualifiedName.getNamespace() == null && getTypeList() == null) {
        // A type variable wins over a constant of the same name. Inside "class Box[T]", a bare T
        // becomes container variable 0.
        RbsTypeVariableReferenceSignature typeVariable = findTypeVariable(name);
        if (typeVariable != null) return typeVariable;
      }
      // Names with a namespace or with arguments, such as "A::T" or "Array[T]", are always
      // references, as are bare names no scope declares.
      return RbsQualifiedNameReferenceSignature.create(this, name);
    }
    PsiElement keyword = getKeyword();
    if (keyword != null) {
      return getKeywordTypeSignature(keyword);
    }
    PsiElement integer = findChildByType(RbsElementTypesGenerated.RBS_TINTEGER);
    // BigInteger keeps literals beyond the long range exact, as in 123_456_789_012_345_678_901.
    if (integer != null) {
      // Underscore separators are dropped, as in "1_000".
      return new RbsIntegerLiteralSignature(new BigInteger(integer.getText().replace("_", "")));
    }
    if (isString()) {
      // The quotes are tokens of their own, so the string token holds only the content; an empty
      // string has no such token.
      return new RbsStringLiteralSignature(
        StringUtil.notNullize(ObjectUtils.doIfNotNull(findChildByType(RbsElementTypesGenerated.RBS_TSTRING), PsiElement::getText)));
    }
    PsiElement symbol = findChildByType(RbsElementTypesGenerated.RBS_TSYMBOL);
    if (symbol != null) {
      // ":foo" and ':"foo"' both name the symbol foo.
      String text = StringUtil.trimStart(symbol.getText(), ":");
      // ':"foo"' trims to '"foo"', five characters that start and end with '"', which gives foo. A
      // lone quote is too short and mismatched quotes fail the check, so both are kept as written.
      boolean isQuoted = text.length() >= 2 && (text.charAt(0) == '"' || text.charAt(0) == '\'') && text.endsWith(text.substring(0, 1));
      return new RbsSymbolLiteralSignature(isQuoted ? text.substring(1, text.length() - 1) : text);
    }
    // Incomplete source, such as a lone "?".
    return RbsKeywordTypeSignature.UNTYPED;
  }

  /**
   * nil, true and false become literal signatures; all other keywords are looked up by their text.
   */
  private static @NotNull RbsTypeSignature getKeywordTypeSignature(@NotNull PsiElement keyword) {
    IElementType type = PsiUtilCore.getElementType(keyword);
    if (type == RbsElementTypesGenerated.RBS_KNIL) return RbsNilLiteralSignature.INSTANCE;
    if (type == RbsElementTypesGenerated.RBS_KTRUE) return new RbsBooleanLiteralSignature(true);
    if (type == RbsElementTypesGenerated.RBS_KFALSE) return new RbsBooleanLiteralSignature(false);
    // "self?" is the optional self type.
    if (type == RbsElementTypesGenerated.RBS_KSELFQ) return new RbsOptionalTypeSignature(RbsKeywordTypeSignature.SELF);
    // A keyword that forName does not map falls back to untyped, so the result is never null.
    return ObjectUtils.chooseNotNull(RbsKeywordTypeSignature.forName(keyword.getText()), RbsKeywordTypeSignature.UNTYPED);
  }

  /**
   * Looks for a type parameter of this name, innermost scope first: the method type, then the type
   * alias or the nearest class, module or interface. Type parameters of outer containers are not
   * visible in nested declarations, so the search stops at the first declaration.
   */
  private @Nullable RbsTypeVariableReferenceSignature findTypeVariable(@NotNull String name) {
    // The walk starts at the parent and stops below the file, so a type outside every declaration
    // finds no variable.
    for (PsiElement element = getParent(); element != null && !(element instanceof PsiFile); element = element.getParent()) {
      if (element instanceof RbsMethodType methodType) {
        // The names are read from the tree, not from getTypeParameters, whose bounds would compute
        // this very signature again.
        int index = ContainerUtil.map(methodType.getTypeParamList(), RbsSimpleTypeImpl::getTypeParameterName).indexOf(name);
        // A miss continues outward. In "class Box[T]" with a method type "[U] (T) -> U", U is
        // method variable 0 and T is container variable 0.
        if (index >= 0) return new RbsTypeVariableReferenceSignature(ReferenceType.METHOD_VARIABLE, name, index);
      }
      else if (element instanceof RbsTypeDeclarationElement typeDeclaration) {
        // This returns even on a miss. For "type pair[A] = [A, A]", A maps to index 0, and nothing
        // beyond the alias's own list is visible.
        return findTypeVariable(typeDeclaration.getModuleTypeParamList(), ReferenceType.TYPE_ALIAS_VARIABLE, name);
      }
      else if (element instanceof RbsContainerDeclarationElement container) {
        // This returns even on a miss, so a class nested inside "class Outer[T]" does not see T.
        return findTypeVariable(container.getModuleTypeParamList(), ReferenceType.CONTAINER_VARIABLE, name);
      }
    }
    // Reached for a name outside any declaration, which then stays a reference.
    return null;
  }

  private static @Nullable RbsTypeVariableReferenceSignature findTypeVariable(@NotNull List<? extends PsiElement> parameters,
                                                                              @NotNull ReferenceType referenceType,
                                                                              @NotNull String name) {
    // Positions count every parameter, named or not, as the parameter lists do.
    int index = ContainerUtil.map(parameters, RbsSimpleTypeImpl::getTypeParameterName).indexOf(name);
    // With the parameters "[K, V]", the name V gets index 1.
    return index >= 0 ? new RbsTypeVariableReferenceSignature(referenceType, name, index) : null;
  }

  /**
   * Takes the first RBS_TUIDENT token among the direct children. A parameter without one maps to
   * null and keeps its position, but never matches, because indexOf compares name.equals(null).
   */
  private static @Nullable String getTypeParameterName(@NotNull PsiElement parameter) {
    return ObjectUtils.doIfNotNull(parameter.getNode().findChildByType(RbsElementTypesGenerated.RBS_TUIDENT), ASTNode::getText);
  }
}
