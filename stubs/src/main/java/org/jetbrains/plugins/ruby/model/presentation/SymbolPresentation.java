// Stand-in for the Ruby plug-in's SymbolPresentation: icon, short name and descriptions of a
// symbol; without a long description the short one is used.
package org.jetbrains.plugins.ruby.model.presentation;

import java.util.function.Supplier;
import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record SymbolPresentation(
  @Nullable Icon icon,
  @NotNull @Nls String shortNameString,
  @NotNull Supplier<@Nls String> shortDescriptionSupplier,
  @NotNull Supplier<@Nls String> longDescriptionSupplier
) {
  public SymbolPresentation(@Nullable Icon icon, @NotNull @Nls String shortNameString, @NotNull Supplier<@Nls String> shortDescriptionSupplier) {
    this(icon, shortNameString, shortDescriptionSupplier, shortDescriptionSupplier);
  }

  public @NotNull @Nls String getLongDescription() {
    return longDescriptionSupplier.get();
  }
}
