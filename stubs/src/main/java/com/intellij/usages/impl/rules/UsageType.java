// Stand-in for the IDE platform's UsageType: a named kind of usage ("superclass clause", ...),
// compared by identity and shown through its name.
package com.intellij.usages.impl.rules;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class UsageType {
  private final @NotNull Supplier<@Nls String> myNameSupplier;

  public UsageType(@NotNull Supplier<@Nls String> nameSupplier) {
    myNameSupplier = nameSupplier;
  }

  @Override
  public @NotNull String toString() {
    return myNameSupplier.get();
  }
}
