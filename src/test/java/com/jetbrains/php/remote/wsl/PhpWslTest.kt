/*
 * Exercises the WSL runner, the wrap-joining listener and the terminal customizer with local
 * processes run in a JUnit temporary directory. Every command is built by command(), so each
 * process starts there and its pwd output can be compared with dir. ProcessOutput.all() flattens a
 * result so that one assertEquals checks stdout, stderr and exit code together.
 */
package com.jetbrains.php.remote.wsl

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.*
import com.intellij.execution.process.ProcessOutputType.*
import com.intellij.execution.wsl.WSLDistribution
import com.intellij.openapi.project.Project
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.ide.impl.wsl.WslEelDescriptor
import com.intellij.terminal.ui.TerminalWidget
import com.intellij.wsl.remoteSdk.WSLCredentialsHolder
import com.jetbrains.php.config.interpreters.PhpInterpreter
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData
import org.junit.jupiter.api.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class PhpWslTest {
  private val project = Project()
  private val data = PhpRemoteSdkAdditionalData(WSLCredentialsHolder(WSLDistribution("Ubuntu")))
  private val runner = PhpWslRemoteProcessRunner.getInstance(data)
  /**
   * JUnit injects this after the fields above are built, so it is only read at call time inside
   * command().
   */
  @TempDir lateinit var dir: Path

  private fun command(vararg command: String) = GeneralCommandLine(command.toList()).withWorkingDirectory(dir)
  private fun ProcessOutput.all() = listOf(stdout, stderr, exitCode)

  @Test
  fun `getProcessOutput runs a command in the working directory`() {
    // The shell prints the directory, writes to stderr and exits with 3, so all three parts of the
    // output are checked at once.
    assertEquals(listOf("$dir\n", "oops\n", 3), runner.getProcessOutput(project, data, command("sh", "-c", "pwd; echo oops >&2; exit 3"), "", null).all())
    // Data without credentials must already be refused by getInstance.
    assertThrows<IllegalArgumentException> { PhpWslRemoteProcessRunner.getInstance(PhpRemoteSdkAdditionalData(null)) }
  }

  @Test
  fun `listener joins lines that the terminal wrapped at its width`() {
    val listener = PhpWslListener(4)
    // The pieces interleave both streams and split lines. "abcd\r" plus "\n" is one CRLF break,
    // and "12" plus "34\n" is the full line "1234", so both breaks go; "abcde" is longer than 4
    // and keeps its break.
    val pieces = listOf("abcd\r" to STDOUT, "wx" to STDERR, "\nef\nabcde\n12" to STDOUT, "yz\n" to STDERR, "34\n5" to STDOUT)
    pieces.forEach { (text, type) -> listener.onTextAvailable(ProcessEvent(text), type) }
    // The exit code stays -1 because processTerminated never reaches this listener.
    assertEquals(listOf("abcdef\nabcde\n12345", "wxyz", -1), listener.output.all())
  }

  @Test
  fun `patchCommandLine hands the working directory to WSL`() {
    // A drive path maps under /mnt with the drive letter lowercased, a relative path only swaps
    // backslashes for slashes, and no directory stays null.
    for ((local, remote) in listOf("C:\\proj\\app" to "/mnt/c/proj/app", "proj\\app" to "proj/app", null to null)) {
      val commandLine = command("php").withWorkingDirectory(local?.let { Path.of(it) })
      assertEquals(remote, runner.patchCommandLine(project, commandLine).workingDirectory?.toString())
      // The given command line must be left as it was, so patchCommandLine has to return another
      // object.
      assertEquals(null, commandLine.workingDirectory)
    }
  }

  @Test
  fun `processes start and report to their handler`() {
    val processes = listOf(runner.getRemoteProcess(project, data, command("pwd")), runner.getRemoteBackgroundProcess(project, data, command("pwd")))
    processes.forEach { assertEquals("$dir\n", it.inputReader().readText()) }
    // The trailing true is the withPty flag, yet the expected output still ends lines with "\n".
    val process = runner.startRemoteProcessWithoutHelpers(project, data, command("sh", "-c", "pwd; echo oops >&2; exit 2"), true)
    val handler = runner.createRemoteProcessHandler(process, "", Charsets.UTF_8, data, false)
    // Attach before startNotify, since text read before the listener is added would not reach it.
    val listener = CapturingProcessAdapter().also { handler.addProcessListener(it) }
    handler.startNotify()
    // Blocks until the handler reports the end, after which the listener holds the full output and
    // exit code 2.
    handler.waitFor()
    assertEquals(listOf("$dir\n", "oops\n", 2), listener.output.all())
    assertThrows<ExecutionException> { runner.createRemoteProcessHandler(command("no-such-program")) }
  }

  @Test
  fun `terminal customizer takes WSL only`() {
    val customizer = PhpWslTerminalCustomizer()
    val wsl = { name: String -> WslEelDescriptor(WSLDistribution(name)) }
    val descriptors = listOf(wsl("Ubuntu"), wsl("Debian"), object : EelDescriptor {})
    // Any WSL distribution is accepted; a descriptor of another kind is not.
    assertEquals(listOf(true, true, false), descriptors.map { customizer.acceptTerminalSetup(it, PhpInterpreter()) })
    // Only the interpreter's own distribution counts as the same environment.
    assertEquals(listOf(true, false, false), descriptors.map { customizer.sameEnv(wsl("Ubuntu"), it) })
    // The test expects wsl to be recognised by file name in either case, with or without .exe,
    // under a Windows or Unix path; bash, an empty command and null are refused.
    val shells = listOf(listOf("C:\\Windows\\WSL.EXE"), listOf("/bin/wsl"), listOf("bash"), listOf(), null)
    val widgets = shells.map { object : TerminalWidget { override val shellCommand = it } }
    assertEquals(listOf(true, true, false, false, false), widgets.map { customizer.acceptsWidget(it) })
  }
}
