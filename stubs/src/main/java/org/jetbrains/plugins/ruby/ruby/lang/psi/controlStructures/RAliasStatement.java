// Stand-in for the Ruby support's RAliasStatement: `alias new_name old_name`, `alias :new :old`, `alias $new $old`.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.interpret.RubyInterpretUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RGlobalVariable;

public class RAliasStatement extends RPsiElementBase {
  public RAliasStatement(@NotNull ASTNode node) {
    super(node);
  }

  /** The name element being defined (a method name, a symbol, or a global variable). */
  public @Nullable PsiElement getPsiNewName() {
    List<RPsiElement> names = childrenOfType(RPsiElement.class);
    return names.isEmpty() ? null : names.getFirst();
  }

  /** The name being defined: without the colon of a symbol, with the `$` of a global. */
  public @Nullable String getNewName() {
    PsiElement name = getPsiNewName();
    if (name == null) return null;
    String symbol = RubyInterpretUtil.evaluateStringOrSymbolElement(name);
    return symbol != null ? symbol : name.getText();
  }

  /** True for `alias $new $old`. */
  public boolean isGlobalVariableAlias() {
    return getPsiNewName() instanceof RGlobalVariable;
  }
}
