// Stand-in for the IDE platform's RelativePoint: the screen point a popup opens at, here taken from a mouse event.
package com.intellij.ui.awt;

import java.awt.Point;
import java.awt.event.MouseEvent;

import org.jetbrains.annotations.NotNull;

public class RelativePoint {
  private final @NotNull Point myPoint;

  public RelativePoint(@NotNull MouseEvent event) {
    // The platform also keeps the event's component; this stub keeps only the point.
    myPoint = event.getPoint();
  }

  @Override
  public String toString() {
    return "(" + myPoint.x + ", " + myPoint.y + ")";
  }
}
