package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.psi.tree.IFileElementType;
import com.intellij.ruby.rbs.frontback.RbsLanguage;

/**
 * Element types that the generated set does not hold: the root of an RBS file.
 */
public final class RbsElementTypes {
  /**
   * This is the root element type for a whole RBS file, built once as a static constant.
   */
  public static final IFileElementType RBS_FILE = new IFileElementType("RBS_FILE", RbsLanguage.getInstance());

  private RbsElementTypes() {
  }
}
