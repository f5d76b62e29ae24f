// Stand-in: IDE platform, execution classes; ExecutionException is unchecked here.
package com.intellij.execution

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.project.Project

class ExecutionException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)

class ExecutionMode(cancelable: Boolean, title: String?, title2: String?, inBackground: Boolean, modal: Boolean, component: Any?)

/**
 * Only waits here; the IDE also shows progress per the mode.
 */
object ExecutionHelper {
  @JvmStatic
  fun executeExternalProcess(project: Project, handler: ProcessHandler, mode: ExecutionMode, commandLine: GeneralCommandLine) =
    handler.waitFor()
}
