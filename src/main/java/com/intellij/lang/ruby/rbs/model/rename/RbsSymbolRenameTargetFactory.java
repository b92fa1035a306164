package com.intellij.lang.ruby.rbs.model.rename;

import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsSingletonSymbol;
import com.intellij.lang.ruby.rbs.util.RbsNamingConventionUtils;
import com.intellij.model.Pointer;
import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;
import com.intellij.refactoring.rename.api.RenameTarget;
import com.intellij.refactoring.rename.symbol.SymbolRenameTargetFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;

/**
 * Renames RBS symbols by their declarations and references.
 */
public final class RbsSymbolRenameTargetFactory implements SymbolRenameTargetFactory {
  @Override
  public @Nullable RenameTarget renameTarget(@NotNull Project project, @NotNull Symbol symbol) {
    return getRenameTarget(project, symbol);
  }

  public static @Nullable RenameTarget getRenameTarget(@NotNull Project project, @NotNull Symbol symbol) {
    // A singleton is named after its class, which is renamed instead.
    if (!(symbol instanceof RbsSymbol rbsSymbol) || !(symbol instanceof PresentableSymbol presentable) || symbol instanceof RbsSingletonSymbol) {
      return null;
    }
    // The short name as shown, e.g. `_Each` for an interface, which becomes `Each` below.
    String name = presentable.getPresentation().shortNameString();
    // Declarations and references of an interface (or an alias in interface form) leave out its
    // leading underscore, so the name to rename does too.
    return new RbsSymbolRenameTarget(rbsSymbol, RbsNamingConventionUtils.isValidInterfaceName(name) ? name.substring(1) : name);
  }

  /**
   * getTargetName is a record component named like the RenameTarget method, so its accessor
   * implements that method. Renaming the component breaks this.
   */
  public record RbsSymbolRenameTarget(@NotNull RbsSymbol symbol, @NotNull String getTargetName) implements RenameTarget {
    @Override
    public @NotNull Pointer<RbsSymbolRenameTarget> createPointer() {
      Pointer<? extends RbsSymbol> symbolPointer = symbol.createPointer();
      // Copied to a local, so the pointer holds the name and not this record.
      String name = getTargetName;
      return () -> {
        RbsSymbol restored = symbolPointer.dereference();
        // Yields null once the symbol cannot be restored. The name is the one fixed when the
        // pointer was made.
        return restored != null ? new RbsSymbolRenameTarget(restored, name) : null;
      };
    }
  }
}
