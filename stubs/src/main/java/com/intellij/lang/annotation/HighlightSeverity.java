// Stand-in for the IDE platform's HighlightSeverity: how serious a highlighted problem is; a greater value is more
// serious.
package com.intellij.lang.annotation;

import org.jetbrains.annotations.NotNull;

/**
 * Only four predefined severities exist here; the platform also defines others, such as
 * GENERIC_SERVER_ERROR_OR_WARNING.
 */
public final class HighlightSeverity implements Comparable<HighlightSeverity> {
  public static final HighlightSeverity INFORMATION = new HighlightSeverity("INFORMATION", 10);
  public static final HighlightSeverity WEAK_WARNING = new HighlightSeverity("WEAK WARNING", 200);
  public static final HighlightSeverity WARNING = new HighlightSeverity("WARNING", 300);
  public static final HighlightSeverity ERROR = new HighlightSeverity("ERROR", 400);

  private final @NotNull String myName;
  private final int myVal;

  public HighlightSeverity(@NotNull String name, int val) {
    myName = name;
    myVal = val;
  }

  @Override
  public int compareTo(@NotNull HighlightSeverity other) {
    return Integer.compare(myVal, other.myVal);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof HighlightSeverity other && myName.equals(other.myName) && myVal == other.myVal;
  }

  @Override
  public int hashCode() {
    return myName.hashCode() * 31 + myVal;
  }

  @Override
  public String toString() {
    return myName;
  }
}
