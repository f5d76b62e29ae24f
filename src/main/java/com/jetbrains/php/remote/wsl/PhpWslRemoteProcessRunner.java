/*
 * Runs PHP interpreter commands inside a WSL distribution instead of on the host. The distribution
 * comes from the SDK's WSL credentials, and every entry point sends its command line through
 * patchCommandLine, which turns the host working directory into a WSL path and has the
 * distribution rewrite the command without launching through wsl.exe. getProcessOutput starts the
 * patched command under a handler, captures its output through a listener and returns it once the
 * run ends, while the other start methods just create the process.
 */
package com.jetbrains.php.remote.wsl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionHelper;
import com.intellij.execution.ExecutionMode;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.CapturingProcessAdapter;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.execution.wsl.WSLCommandLineOptions;
import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.PathMappingSettings;
import com.intellij.wsl.remoteSdk.WSLCredentialsHolder;
import com.jetbrains.php.remote.PhpRemoteProcessRunner;
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData;

import java.nio.charset.Charset;
import java.nio.file.Path;

import javax.swing.JComponent;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.VisibleForTesting;

/**
 * Most inherited start methods ignore the SDK data, extra path mappings and PTY flag they receive;
 * only the project and command line shape the result.
 */
public class PhpWslRemoteProcessRunner extends PhpRemoteProcessRunner {
  /**
   * Passed to the capturing listener built in getProcessOutput.
   */
  private static final int PTY_COLUMNS_AMOUNT = 2500;
  /**
   * Set once per runner, so every command this instance patches targets the same distribution.
   */
  private final WSLDistribution myWSLDistribution;

  /**
   * A credentials lookup that fails with a ConfigurationException is rethrown unchecked, so
   * callers see an IllegalArgumentException rather than a checked error.
   */
  public static @NotNull PhpWslRemoteProcessRunner getInstance(PhpRemoteSdkAdditionalData data) {
    try {
      WSLCredentialsHolder credentialsHolder = WSLCredentialsHolder.get(data);
      WSLDistribution distribution = credentialsHolder.getDistribution();
      return new PhpWslRemoteProcessRunner(distribution);
    }
    catch (ConfigurationException e) {
      throw new IllegalArgumentException(e);
    }
  }

  @VisibleForTesting
  @ApiStatus.Internal
  public PhpWslRemoteProcessRunner(WSLDistribution distribution) {
    myWSLDistribution = distribution;
  }

  @Override
  public @NotNull ProcessOutput getProcessOutput(@NotNull Project project,
                                                 @NotNull PhpRemoteSdkAdditionalData data,
                                                 @NotNull GeneralCommandLine commandLine,
                                                 @NotNull String title,
                                                 @Nullable JComponent component)
    throws ExecutionException {
    // Patching comes first because the handler built next starts the process from this command
    // line.
    final var cmdLine = patchCommandLine(project, commandLine);
    ProcessHandler processHandler = createRemoteProcessHandler(cmdLine);
    // The listener is attached before startNotify so it is present when output begins to arrive.
    final CapturingProcessAdapter listener = new PhpWslListener(PTY_COLUMNS_AMOUNT);
    processHandler.addProcessListener(listener);
    final ExecutionMode mode = new ExecutionMode(false, null, null, false, false, null);
    processHandler.startNotify();
    // This call drives the run to completion, so the listener's output is complete when returned
    // below.
    ExecutionHelper.executeExternalProcess(project, processHandler, mode, cmdLine);
    return listener.getOutput();
  }

  @Override
  public @NotNull Process getRemoteProcess(@NotNull Project project,
                                           @NotNull PhpRemoteSdkAdditionalData data,
                                           @NotNull GeneralCommandLine commandLine,
                                           PathMappingSettings.PathMapping @NotNull ... additionalMappings)
    throws ExecutionException {
    // The path mappings are not applied here; path conversion is limited to the working directory.
    return startAndGetProcess(project, commandLine);
  }

  private @NotNull Process startAndGetProcess(@NotNull Project project,
                                              @NotNull GeneralCommandLine commandLine) throws ExecutionException {
    final GeneralCommandLine patchedCmdLine = patchCommandLine(project, commandLine);
    return patchedCmdLine.createProcess();
  }

  /**
   * Mutates the caller's command line by clearing its working directory, so the same object should
   * not later be run on the host expecting that directory.
   */
  @VisibleForTesting
  @ApiStatus.Internal
  public @NotNull GeneralCommandLine patchCommandLine(@NotNull Project project,
                                                      @NotNull GeneralCommandLine commandLine)
    throws ExecutionException {
    // the local working directory is dropped and handed to WSL as a remote working directory instead
    final Path workingDirectory = commandLine.getWorkingDirectory();
    // The host path is cleared so the process is not started in a Windows directory; it is passed
    // to WSL below as the remote directory instead.
    if (workingDirectory != null) {
      commandLine.withWorkingDirectory(null);
    }

    // Null when no working directory was set, leaving the remote directory unset.
    String remoteWorkingDir = getWslWorkingDirectory(workingDirectory);

    return myWSLDistribution
        .patchCommandLine(commandLine,
                          project,
                          new WSLCommandLineOptions()
                            .setRemoteWorkingDirectory(remoteWorkingDir)
                            .setLaunchWithWslExe(false));
  }

  /**
   * Converts a host path for WSL, falling back to the slash-normalized host path when the
   * distribution cannot map it.
   */
  private String getWslWorkingDirectory(Path workingDirectory) {
    if (workingDirectory == null) return null;
    // Backslashes become forward slashes, so C:\proj becomes C:/proj before conversion.
    final String remoteWorkingDir = FileUtil.toSystemIndependentName(workingDirectory.toString());
    // With the default mount root, C:/proj would map to /mnt/c/proj; null means no mapping exists.
    String wslDirectory = myWSLDistribution.getWslPath(remoteWorkingDir);

    return wslDirectory == null ? remoteWorkingDir : wslDirectory;
  }

  @Override
  public @NotNull Process getRemoteBackgroundProcess(@NotNull Project project,
                                                     @NotNull PhpRemoteSdkAdditionalData data,
                                                     @NotNull GeneralCommandLine commandLine,
                                                     PathMappingSettings.PathMapping @NotNull ... additionalMappings)
    throws ExecutionException {

    // Background runs start exactly like foreground ones here.
    return startAndGetProcess(project, commandLine);
  }

  @Override
  public @NotNull Process startRemoteProcessWithoutHelpers(@NotNull Project project,
                                                           @NotNull PhpRemoteSdkAdditionalData data,
                                                           @NotNull GeneralCommandLine commandLine,
                                                           boolean withPty)
    throws ExecutionException {

    // The withPty flag has no effect on how this runner starts the process.
    return startAndGetProcess(project, commandLine);
  }


  /**
   * The verbose flag and SDK data are not used; only the process, title and charset reach the
   * handler.
   */
  @Override
  public @NotNull ProcessHandler createRemoteProcessHandler(@NotNull Process process,
                                                            @NotNull String commandTitle,
                                                            @NotNull Charset charset,
                                                            @NotNull PhpRemoteSdkAdditionalData remoteData,
                                                            boolean verbose) {
    return new PhpWslProcessHandler(process, commandTitle, charset);
  }

  /**
   * Builds the handler from the command line itself, which it starts. getProcessOutput uses
   * this form after patching.
   */
  public @NotNull PhpWslProcessHandler createRemoteProcessHandler(@NotNull GeneralCommandLine commandLine)
    throws ExecutionException {
    return new PhpWslProcessHandler(commandLine);
  }
}
