// Stand-in for WSL: a named distribution played by this Linux machine, Windows drive paths mapped under /mnt.
package com.intellij.execution.wsl

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.project.Project
import java.nio.file.Path

data class WSLDistribution(val msId: String) {
  fun getWslPath(windowsPath: String): String? =
    Regex("([A-Za-z]):(/.*)?").matchEntire(windowsPath)?.let { "/mnt/" + it.groupValues[1].lowercase() + it.groupValues[2] }

  /**
   * Returns a new, unwrapped line; the IDE patches and returns the given one instead.
   */
  fun patchCommandLine(commandLine: GeneralCommandLine, project: Project?, options: WSLCommandLineOptions) =
    GeneralCommandLine(commandLine.command).withWorkingDirectory(options.remoteWorkingDirectory?.let { Path.of(it) })
}

class WSLCommandLineOptions {
  internal var remoteWorkingDirectory: String? = null

  fun setRemoteWorkingDirectory(directory: String?) = apply { remoteWorkingDirectory = directory }

  fun setLaunchWithWslExe(launchWithWslExe: Boolean) = this
}
