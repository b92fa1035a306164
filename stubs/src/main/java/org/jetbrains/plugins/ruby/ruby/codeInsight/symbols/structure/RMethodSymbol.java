// Stand-in for the Ruby support's method symbols: a method of Ruby code, with its parameters.
package org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;

public class RMethodSymbol extends Symbol {
  public RMethodSymbol(@NotNull RMethod method) {
    super(Type.METHOD, fqnOf(method), method);
  }

  private static @NotNull FQN fqnOf(@NotNull RMethod method) {
    String name = method.getName();
    if (name == null) return FQN.INVALID;
    FQN nesting = RubyPsiUtil.getNestingFQN(method);
    return nesting == null || nesting == FQN.INVALID ? FQN.of(List.of(name)) : nesting.append(name);
  }

  /** The parameters of the method; null when it has no PSI to read them from. */
  public @Nullable List<ArgumentInfo> getArgumentInfos() {
    return getPsiElement() instanceof RMethod method ? method.getArgumentInfos() : null;
  }
}
