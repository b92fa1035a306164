// Stand-in for the Ruby support's RName: the name after `class` or `module`, `Foo` or `Foo::Bar`.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RName extends RPsiElementBase {
  public RName(@NotNull ASTNode node) {
    super(node);
  }

  /** The constant names as written, outermost first. */
  public @NotNull List<String> getPath() {
    List<String> path = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (PsiUtilCore.getElementType(child) == RubyTokenTypes.tCONSTANT) path.add(child.getText());
    }
    return path;
  }

  /** True for `::Foo`, which names a top-level constant whatever the nesting. */
  public boolean isTopLevel() {
    PsiElement first = getFirstChild();
    return first != null && PsiUtilCore.getElementType(first) == RubyTokenTypes.tCOLON2;
  }
}
