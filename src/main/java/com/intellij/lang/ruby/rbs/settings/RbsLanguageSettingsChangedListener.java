package com.intellij.lang.ruby.rbs.settings;

import com.intellij.util.messages.Topic;

/**
 * Hears when rbs collection management is switched on or off in the RBS language settings.
 */
public interface RbsLanguageSettingsChangedListener {
  Topic<RbsLanguageSettingsChangedListener> TOPIC =
    Topic.create("RBS language settings changed", RbsLanguageSettingsChangedListener.class);

  /**
   * The new state of the setting; true means management was just switched on.
   */
  void settingsChanged(boolean isRbsCollectionEnabled);
}
