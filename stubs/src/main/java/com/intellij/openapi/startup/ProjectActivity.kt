// Stand-in for the IDE platform's ProjectActivity: work a plug-in runs once a project is opened
// (StandInProjectActivities runs them as the IDE would).
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface ProjectActivity {
  suspend fun execute(project: Project)
}
