// Stand-in: IDE platform, WSL credentials of an SDK.
package com.intellij.wsl.remoteSdk

import com.intellij.execution.wsl.WSLDistribution
import com.intellij.openapi.options.ConfigurationException
import com.jetbrains.php.remote.interpreter.PhpRemoteSdkAdditionalData

class WSLCredentialsHolder(val distribution: WSLDistribution) {
  companion object {
    @JvmStatic
    fun get(data: PhpRemoteSdkAdditionalData) =
      data.credentials as? WSLCredentialsHolder ?: throw ConfigurationException("No WSL credentials")
  }
}
