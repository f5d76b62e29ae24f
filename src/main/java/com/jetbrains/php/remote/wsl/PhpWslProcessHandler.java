/*
 * Passes both constructors straight through to OSProcessHandler. One takes a process that is
 * already started, with its title and charset; the other starts the process from a command line,
 * and a program that fails to launch raises ExecutionException.
 */
package com.jetbrains.php.remote.wsl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;

import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;

public class PhpWslProcessHandler extends OSProcessHandler {
  public PhpWslProcessHandler(@NotNull Process process, @NotNull String commandTitle, @NotNull Charset charset) {
    super(process, commandTitle, charset);
  }

  public PhpWslProcessHandler(@NotNull GeneralCommandLine commandLine) throws ExecutionException {
    super(commandLine);
  }
}
