// Stand-in for the Ruby support's RubyClassSymbol: a top-level class Ruby knows by its FQN, e.g. one a
// RubyTopLevelSymbolProvider reports.
package org.jetbrains.plugins.ruby.ruby.model.impl;

import com.intellij.model.Pointer;
import com.intellij.model.Symbol;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;

public final class RubyClassSymbol implements Symbol {
  private final FQN myFqn;

  public RubyClassSymbol(@NotNull FQN fqn) {
    myFqn = fqn;
  }

  @Override
  public @NotNull Pointer<RubyClassSymbol> createPointer() {
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RubyClassSymbol other && myFqn.equals(other.myFqn);
  }

  @Override
  public int hashCode() {
    return myFqn.hashCode();
  }

  @Override
  public String toString() {
    return "RubyClassSymbol{" + myFqn + "}";
  }
}
