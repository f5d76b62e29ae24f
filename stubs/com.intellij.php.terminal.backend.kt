// Stand-in: PHP plug-in, base of terminal customizers.
package com.intellij.php.terminal.backend

import com.intellij.platform.eel.EelDescriptor
import com.intellij.terminal.ui.TerminalWidget
import com.jetbrains.php.config.interpreters.PhpInterpreter

abstract class PhpTerminalCustomizer {
  abstract val notificationId: String
  abstract fun acceptTerminalSetup(descriptor: EelDescriptor, interpreter: PhpInterpreter): Boolean
  abstract fun sameEnv(interpreterDescriptor: EelDescriptor, terminalDescriptor: EelDescriptor): Boolean
  abstract fun acceptsWidget(widget: TerminalWidget): Boolean
}
