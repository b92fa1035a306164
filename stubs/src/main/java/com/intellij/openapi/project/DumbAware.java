// Stand-in for the IDE platform's DumbAware: marks extensions that may run while indexes are built.
package com.intellij.openapi.project;

public interface DumbAware {
}
