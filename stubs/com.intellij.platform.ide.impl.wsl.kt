// Stand-in: IDE platform, descriptor of a WSL environment.
package com.intellij.platform.ide.impl.wsl

import com.intellij.execution.wsl.WSLDistribution
import com.intellij.platform.eel.EelDescriptor

class WslEelDescriptor(val distribution: WSLDistribution) : EelDescriptor
