package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.psi.tree.TokenSet;

import static com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated.*;

/**
 * Groups of RBS token and element types that the PSI and the platform look up together.
 */
public final class RbsTokenSets {
  /**
   * Line comments are the only comment token in this set.
   */
  public static final TokenSet RBS_COMMENTS = TokenSet.create(RBS_LINE_COMMENT);

  /** Tokens that hold literal text: string contents and symbols. */
  public static final TokenSet RBS_LITERALS = TokenSet.create(RBS_TSTRING, RBS_TSYMBOL);

  /** The standalone "public" and "private" members that set the visibility of what follows. */
  public static final TokenSet RBS_VISIBILITY_MEMBERS = TokenSet.create(RBS_PUBLIC_MEMBER, RBS_PRIVATE_MEMBER);

  /**
   * Keywords that open an attribute member: reader, writer and accessor.
   */
  public static final TokenSet RBS_ATTRIBUTE_KEYWORDS = TokenSet.create(RBS_KATTRREADER, RBS_KATTRWRITER, RBS_KATTRACCESSOR);

  /**
   * The variance keywords allowed before a type parameter.
   */
  public static final TokenSet RBS_MODULE_TYPE_PARAM_VARIANCE = TokenSet.create(RBS_KIN, RBS_KOUT);

  /** Opening quotes of string literals; the closing quotes are tokens of their own. */
  public static final TokenSet RBS_OPEN_QUOTES = TokenSet.create(RBS_KOPEN_DQUOTE, RBS_KOPEN_SQUOTE);

  /**
   * Name tokens of instance and class variable declarations.
   */
  public static final TokenSet RBS_VARIABLE_DECLARATION_NAMES = TokenSet.create(RBS_TIVAR, RBS_TCLASSVAR);

  /**
   * Constants only; no instances are made.
   */
  private RbsTokenSets() {
  }
}
