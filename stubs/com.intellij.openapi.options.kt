// Stand-in: IDE platform, settings error, unchecked here.
package com.intellij.openapi.options

class ConfigurationException(message: String) : RuntimeException(message)
