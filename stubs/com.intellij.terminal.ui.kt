// Stand-in: IDE platform, terminal widget.
package com.intellij.terminal.ui

interface TerminalWidget {
  val shellCommand: List<String>?
}
