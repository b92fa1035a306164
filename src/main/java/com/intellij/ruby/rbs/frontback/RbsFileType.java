/*
 * Describes .rbs signature files to the platform: the single INSTANCE binds the default extension
 * "rbs" to the RBS language, with a display name, a description and the file icon from RbsIcons.
 */
package com.intellij.ruby.rbs.frontback;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * File type of {@code .rbs} signature files, parsed in the RBS language.
 */
public final class RbsFileType extends LanguageFileType {
  public static final RbsFileType INSTANCE = new RbsFileType();

  private RbsFileType() {
    super(RbsLanguage.getInstance());
  }

  @Override
  public @NotNull String getName() {
    // This name is the file type's identifier, so it must stay unique and unchanged.
    return "RBS";
  }

  @Override
  public @NotNull String getDescription() {
    return "RBS type signatures";
  }

  @Override
  public @NotNull String getDefaultExtension() {
    return "rbs";
  }

  @Override
  public Icon getIcon() {
    return RbsIcons.RBS_FILE_ICON;
  }
}
