// Stand-in for the IDE platform's AutoPopupController: asks for the completion popup to open again. There is no
// popup here; the request does nothing, and the example runs completion itself.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class AutoPopupController {
  public AutoPopupController(@NotNull Project project) {
  }

  public static @NotNull AutoPopupController getInstance(@NotNull Project project) {
    return project.getService(AutoPopupController.class);
  }

  public void scheduleAutoPopup(@NotNull Editor editor) {
  }
}
