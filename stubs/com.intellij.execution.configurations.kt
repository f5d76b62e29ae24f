// Stand-in: IDE platform, command line run on this machine.
package com.intellij.execution.configurations

import com.intellij.execution.ExecutionException
import java.io.IOException
import java.nio.file.Path

class GeneralCommandLine(val command: List<String>) {
  var workingDirectory: Path? = null
    private set

  fun withWorkingDirectory(directory: Path?) = apply { workingDirectory = directory }

  /**
   * An empty command throws IndexOutOfBoundsException here, unlike the platform's
   * ExecutionException.
   */
  fun createProcess(): Process =
    try { ProcessBuilder(command).directory(workingDirectory?.toFile()).start() } catch (e: IOException) { throw ExecutionException(e.message, e) }
}
