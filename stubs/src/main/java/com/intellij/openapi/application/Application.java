// Stand-in for the IDE platform's Application: the one running host. It runs in unit test mode
// when the system property idea.is.unit.test is true (tests set it), otherwise as a normal host.
package com.intellij.openapi.application;

public final class Application {
  Application() {
  }

  public boolean isUnitTestMode() {
    return Boolean.getBoolean("idea.is.unit.test");
  }
}
