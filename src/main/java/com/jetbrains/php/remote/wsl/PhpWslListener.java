/*
 * Captures stdout, stderr and exit code like its base adapter, but hands them back with the lines
 * that a terminal of fixed width wrapped joined together again.
 */
package com.jetbrains.php.remote.wsl;

import com.intellij.execution.process.CapturingProcessAdapter;
import com.intellij.execution.process.ProcessOutput;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/** Captures output and drops the line breaks that a terminal of the given width put after each full line. */
public class PhpWslListener extends CapturingProcessAdapter {
  private final Pattern myWrappedLineBreak;

  public PhpWslListener(int columns) {
    myWrappedLineBreak = Pattern.compile("(?m)^(.{" + columns + "})\r?\n");
  }

  @Override
  public @NotNull ProcessOutput getOutput() {
    final ProcessOutput output = super.getOutput();
    return new ProcessOutput(unwrap(output.getStdout()), unwrap(output.getStderr()), output.getExitCode());
  }

  private String unwrap(String text) {
    // Works on the whole collected text, so a wrapped line that came in separate chunks still
    // matches. With width 4, "1234\n5" becomes "12345", while "abcde\n" keeps its break.
    return myWrappedLineBreak.matcher(text).replaceAll("$1");
  }
}
