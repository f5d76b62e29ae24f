// Stand-in: IDE platform, descriptor of an environment.
package com.intellij.platform.eel

interface EelDescriptor
