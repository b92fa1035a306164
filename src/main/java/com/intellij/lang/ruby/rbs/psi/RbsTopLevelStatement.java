/*
 * Marker for statements allowed at top level, narrowing the statement marker.
 */
package com.intellij.lang.ruby.rbs.psi;

public interface RbsTopLevelStatement extends RbsStatement {

}
