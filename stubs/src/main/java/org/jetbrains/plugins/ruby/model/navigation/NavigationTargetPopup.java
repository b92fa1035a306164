// Stand-in for the Ruby plug-in's NavigationTargetPopup: there is no UI, so "showing" the popup
// prints its title and targets to standard output, and a single target is navigated to directly.
package org.jetbrains.plugins.ruby.model.navigation;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NavigationTargetPopup {
  public static @NotNull Builder builder(@NotNull Collection<? extends NavigationTarget> targets) {
    return new Builder(List.copyOf(targets));
  }

  public static final class Builder {
    private final @NotNull List<NavigationTarget> myTargets;
    private @Nullable @Nls String myTitle;

    private Builder(@NotNull List<NavigationTarget> targets) {
      myTargets = targets;
    }

    public @NotNull Builder withTitle(@NotNull @Nls String title) {
      myTitle = title;
      return this;
    }

    /**
     * @param where the screen point the popup would open at (a RelativePoint in the IDE); unused
     */
    public void navigateOrShow(@NotNull Object where) {
      if (myTargets.isEmpty()) return;
      if (myTargets.size() == 1) {
        System.out.println("navigate: " + myTargets.get(0));
        return;
      }
      if (myTitle != null) System.out.println(myTitle);
      for (NavigationTarget target : myTargets) {
        System.out.println("  " + target);
      }
    }
  }
}
