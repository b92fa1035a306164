// Stand-in for the IDE platform's CaretModel: the one caret of an editor.
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();

  void moveToOffset(int offset);
}
