// Stand-in for the Ruby support's structure symbols: a class, module or method of Ruby code (or a class only RBS
// declares, then without PSI), named by its FQN.
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import com.intellij.psi.PsiElement;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RSymbolType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;

public class Symbol {
  public enum Type {
    CLASS,
    MODULE,
    METHOD
  }

  private final Type myType;
  private final FQN myFqn;
  private final PsiElement myPsiElement;

  public Symbol(@NotNull Type type, @NotNull FQN fqn, @Nullable PsiElement psiElement) {
    myType = type;
    myFqn = fqn;
    myPsiElement = psiElement;
  }

  public @NotNull Type getType() {
    return myType;
  }

  public @NotNull String getName() {
    return myFqn.getShortName();
  }

  /** The FQN as the nesting it is written in makes it, `Foo::bar` for a method bar of class Foo. */
  public @NotNull FQN getFQNWithNesting() {
    return myFqn;
  }

  /** The declaring element: RClass, RModule or RMethod; null for a class known only from RBS. */
  public @Nullable PsiElement getPsiElement() {
    return myPsiElement;
  }

  /** The class the Ruby code names after `<`, resolved like any constant; null when none is written or found. */
  public @Nullable Symbol getSuperClass() {
    if (myType != Type.CLASS || !(myPsiElement instanceof RClass aClass)) return null;
    return RTypeUtil.getType(aClass.getSuperClass()) instanceof RSymbolType type && type.isSingleton() ? type.getSymbol() : null;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Symbol other && myType == other.myType && myFqn.equals(other.myFqn);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myType, myFqn);
  }

  @Override
  public String toString() {
    return myType + " " + myFqn;
  }
}
