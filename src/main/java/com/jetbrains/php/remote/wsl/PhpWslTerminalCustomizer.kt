/*
 * Limits PHP terminal customization to WSL: it accepts a setup only for WSL descriptors, treats
 * interpreter and terminal as one environment only when both are on the same distribution, and
 * claims widgets whose shell starts wsl.
 */
package com.jetbrains.php.remote.wsl

import com.intellij.php.terminal.backend.PhpTerminalCustomizer
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.ide.impl.wsl.WslEelDescriptor
import com.intellij.terminal.ui.TerminalWidget
import com.intellij.util.PathUtil
import com.jetbrains.php.config.interpreters.PhpInterpreter

class PhpWslTerminalCustomizer : PhpTerminalCustomizer() {
  override val notificationId: String get() = "php.terminal.customization.wsl"

  override fun acceptTerminalSetup(descriptor: EelDescriptor, interpreter: PhpInterpreter): Boolean =
    descriptor is WslEelDescriptor

  override fun sameEnv(interpreterDescriptor: EelDescriptor, terminalDescriptor: EelDescriptor): Boolean =
    interpreterDescriptor is WslEelDescriptor && terminalDescriptor is WslEelDescriptor &&
    interpreterDescriptor.distribution == terminalDescriptor.distribution

  override fun acceptsWidget(widget: TerminalWidget): Boolean {
    // Only the first command element's file name counts, so "C:\Windows\System32\wsl.exe" gives
    // "wsl.exe"; a null or empty command returns false.
    val exe = widget.shellCommand?.firstOrNull()?.let { PathUtil.getFileName(it) } ?: return false
    // Case-insensitive, so "WSL.EXE" matches too.
    return exe.equals("wsl.exe", true) || exe.equals("wsl", true)
  }
}
