package com.intellij.ruby.rbs.frontback;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * User-visible texts of the RBS plug-in, read from {@code messages/RbsBundle.properties}.
 */
public final class RbsBundle {
  /**
   * Base name with dots; ResourceBundle resolves it to messages/RbsBundle.properties and its
   * locale variants.
   */
  private static final @NonNls String BUNDLE = "messages.RbsBundle";

  private RbsBundle() {
  }

  /**
   * getString throws MissingResourceException for an unknown key. With arguments, MessageFormat
   * fills {0}, {1} and so on, and a lone apostrophe starts quoted text, so the pattern must write
   * it as ''.
   */
  public static @Nls @NotNull String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // Without arguments the text is returned as written, so a lone apostrophe needs no escaping.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }

  /**
   * Defers the lookup until the text is shown, for texts kept in long-lived objects.
   */
  public static @NotNull Supplier<@Nls String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key,
                                                             Object @NotNull ... params) {
    // The lambda keeps key and params and looks up and formats the text again on every get.
    return () -> message(key, params);
  }
}
