// Stand-in for the IDE platform's Usage: one occurrence of a symbol found by a search.
package com.intellij.find.usages.api;

public interface Usage {
}
