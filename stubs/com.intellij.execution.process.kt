// Stand-in: IDE platform, process handlers, listeners and captured output.
package com.intellij.execution.process

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessOutputType.*
import java.io.InputStream
import java.nio.charset.Charset
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/**
 * The IDE's ProcessOutputType also has SYSTEM; here only the two streams exist.
 */
enum class ProcessOutputType { STDOUT, STDERR }

class ProcessEvent(val text: String = "", val exitCode: Int = 0)

/**
 * Both methods are abstract here; in the IDE every ProcessListener method has a default body.
 */
interface ProcessListener {
  fun onTextAvailable(event: ProcessEvent, outputType: ProcessOutputType)
  fun processTerminated(event: ProcessEvent)
}

abstract class ProcessHandler {
  protected val listeners = mutableListOf<ProcessListener>()
  protected val terminated = CountDownLatch(1)

  fun addProcessListener(listener: ProcessListener) = listeners.add(listener)

  abstract fun startNotify()

  fun waitFor() = terminated.await()
}

open class OSProcessHandler(val process: Process, commandTitle: String, val charset: Charset) : ProcessHandler() {
  constructor(commandLine: GeneralCommandLine) : this(commandLine.createProcess(), "${commandLine.command}", Charset.defaultCharset())

  override fun startNotify() {
    thread {
      listOf(thread { read(process.inputStream, STDOUT) }, thread { read(process.errorStream, STDERR) }).forEach { it.join() }
      listeners.forEach { it.processTerminated(ProcessEvent(exitCode = process.waitFor())) }
      terminated.countDown()
    }
  }

  private fun read(stream: InputStream, type: ProcessOutputType) {
    val reader = stream.reader(charset)
    val buffer = CharArray(4096)
    while (true) {
      val n = reader.read(buffer).takeIf { it >= 0 } ?: return
      synchronized(this) { listeners.forEach { it.onTextAvailable(ProcessEvent(String(buffer, 0, n)), type) } }
    }
  }
}

class ProcessOutput(val stdout: String, val stderr: String, val exitCode: Int)

open class CapturingProcessAdapter : ProcessListener {
  private val text = ProcessOutputType.values().associateWith { StringBuilder() }
  private var exitCode = -1

  open val output get() = ProcessOutput("${text[STDOUT]}", "${text[STDERR]}", exitCode)

  override fun onTextAvailable(event: ProcessEvent, outputType: ProcessOutputType) { text[outputType]!!.append(event.text) }

  override fun processTerminated(event: ProcessEvent) { exitCode = event.exitCode }
}
