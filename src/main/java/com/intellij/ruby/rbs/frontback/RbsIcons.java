/*
 * Every constant comes from the same private helper, so each one is its own object, painting
 * nothing while reserving a square of fixed size wherever it is drawn.
 */
package com.intellij.ruby.rbs.frontback;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Icons of RBS files and symbols. They are blank placeholders of the usual 16x16 size, as no
 * artwork ships with the plug-in.
 */
public final class RbsIcons {
  /**
   * Each field calls blank() anew, so no two constants are the same object, even though they draw
   * alike.
   */
  public static final Icon RBS_FILE_ICON = blank();
  public static final Icon RBS_CLASS_ICON = blank();
  public static final Icon RBS_MODULE_ICON = blank();
  public static final Icon RBS_INTERFACE_ICON = blank();
  public static final Icon RBS_TYPE_ALIAS_ICON = blank();
  public static final Icon RBS_CONSTANT_ICON = blank();
  public static final Icon RBS_METHOD_ICON = blank();
  public static final Icon RBS_PARAMETER_ICON = blank();
  public static final Icon RBS_VARIABLE_ICON = blank();
  public static final Icon RBS_TYPE_VARIABLE_ICON = blank();

  private RbsIcons() {
  }

  private static @NotNull Icon blank() {
    return new Icon() {
      // The empty body leaves the 16x16 area untouched, so only the reserved space shows.
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
      }

      @Override
      public int getIconWidth() {
        return 16;
      }

      @Override
      public int getIconHeight() {
        return 16;
      }
    };
  }
}
