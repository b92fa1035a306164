package com.intellij.lang.ruby.rbs.tools.collection;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.gem.util.BundlerUtil;
import org.jetbrains.plugins.ruby.ruby.RModuleUtil;

public final class RbsCollectionSupport {
  private RbsCollectionSupport() {
  }

  /**
   * {@code rbs collection} runs on the module's Ruby SDK and reads the module's Gemfile.lock, so without either
   * there is nothing to manage.
   */
  public static boolean isRbsCollectionManagementAvailableAndEnabled(@NotNull Project project, @NotNull Module module) {
    // No setting is read here: the result depends on the module alone, and project is not used.
    return RModuleUtil.getInstance().findRubySdkForModule(module) != null && BundlerUtil.getGemfileLockWithRoot(module) != null;
  }
}
