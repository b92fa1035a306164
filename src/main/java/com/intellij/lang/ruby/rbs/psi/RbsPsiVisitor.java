/*
 * Adds nothing to the generated visitor, so subclasses override its visit methods directly.
 */
package com.intellij.lang.ruby.rbs.psi;

public abstract class RbsPsiVisitor extends RbsPsiVisitorGenerated {

}
