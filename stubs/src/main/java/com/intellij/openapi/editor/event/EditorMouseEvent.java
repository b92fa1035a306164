// Stand-in for the IDE platform's EditorMouseEvent: a mouse event in an editor, e.g. a click on an inlay hint.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Editor;

import java.awt.event.MouseEvent;

import org.jetbrains.annotations.NotNull;

public class EditorMouseEvent {
  private final @NotNull Editor myEditor;
  private final @NotNull MouseEvent myMouseEvent;

  public EditorMouseEvent(@NotNull Editor editor, @NotNull MouseEvent mouseEvent) {
    myEditor = editor;
    myMouseEvent = mouseEvent;
  }

  public @NotNull Editor getEditor() {
    return myEditor;
  }

  public @NotNull MouseEvent getMouseEvent() {
    return myMouseEvent;
  }
}
