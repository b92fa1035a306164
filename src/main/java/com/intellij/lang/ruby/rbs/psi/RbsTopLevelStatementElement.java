/*
 * Combines the top-level statement marker with the PSI statement element type.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsTopLevelStatementElement extends RbsTopLevelStatement, RbsStatementElement {

}
