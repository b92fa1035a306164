// Stand-in for the Ruby support's composite element types: each one knows the PSI class of its nodes.
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.RubyLanguage;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public final class RubyElementType extends IElementType {
  private final Function<ASTNode, ? extends RPsiElement> myFactory;

  public RubyElementType(@NotNull String debugName, @NotNull Function<ASTNode, ? extends RPsiElement> factory) {
    super(debugName, RubyLanguage.INSTANCE);
    myFactory = factory;
  }

  public @NotNull RPsiElement createPsi(@NotNull ASTNode node) {
    return myFactory.apply(node);
  }
}
