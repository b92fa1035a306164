// Stand-in for the Ruby support's RPsiElement: the common type of every composite Ruby PSI element.
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.psi.PsiElement;

public interface RPsiElement extends PsiElement {
}
