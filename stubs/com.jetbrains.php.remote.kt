// Stand-in: PHP plug-in, base of remote process runners.
package com.jetbrains.php.remote

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.*
import com.intellij.openapi.project.Project
import com.intellij.util.PathMappingSettings.PathMapping
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData
import java.nio.charset.Charset
import javax.swing.JComponent

abstract class PhpRemoteProcessRunner {
  abstract fun getProcessOutput(project: Project, data: PhpRemoteSdkAdditionalData, commandLine: GeneralCommandLine,
                                title: String, component: JComponent?): ProcessOutput

  abstract fun getRemoteProcess(project: Project, data: PhpRemoteSdkAdditionalData, commandLine: GeneralCommandLine,
                                vararg additionalMappings: PathMapping): Process

  abstract fun getRemoteBackgroundProcess(project: Project, data: PhpRemoteSdkAdditionalData, commandLine: GeneralCommandLine,
                                          vararg additionalMappings: PathMapping): Process

  abstract fun startRemoteProcessWithoutHelpers(project: Project, data: PhpRemoteSdkAdditionalData,
                                                commandLine: GeneralCommandLine, withPty: Boolean): Process

  abstract fun createRemoteProcessHandler(process: Process, commandTitle: String, charset: Charset,
                                          remoteData: PhpRemoteSdkAdditionalData, verbose: Boolean): ProcessHandler
}
