// Stand-in for the IDE that loads the plug-in: runs its jobs on the command line's input (see README).
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.wsl.WSLDistribution
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.impl.wsl.WslEelDescriptor
import com.intellij.terminal.ui.TerminalWidget
import com.intellij.wsl.remoteSdk.WSLCredentialsHolder
import com.jetbrains.php.config.interpreters.PhpInterpreter
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData
import com.jetbrains.php.remote.wsl.*
import java.nio.file.Path

fun main(args: Array<String>) {
  val interpreterOn = WslEelDescriptor(WSLDistribution("Ubuntu"))
  if (args[0] == "--terminal") {
    val customizer = PhpWslTerminalCustomizer()
    println("accepts setup: " + customizer.acceptTerminalSetup(interpreterOn, PhpInterpreter()))
    println("same environment: " + customizer.sameEnv(interpreterOn, WslEelDescriptor(WSLDistribution(args[1]))))
    println("accepts widget: " + customizer.acceptsWidget(object : TerminalWidget { override val shellCommand = args.drop(2) }))
    return
  }
  val data = PhpRemoteSdkAdditionalData(WSLCredentialsHolder(interpreterOn.distribution))
  val commandLine = GeneralCommandLine(args.drop(1)).withWorkingDirectory(Path.of(args[0]))
  val output = PhpWslRemoteProcessRunner.getInstance(data).getProcessOutput(Project(), data, commandLine, args[1], null)
  print("stdout:\n${output.stdout}stderr:\n${output.stderr}exit code: ${output.exitCode}\n")
}
