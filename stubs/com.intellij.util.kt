// Stand-in: IDE platform, path utilities.
package com.intellij.util

class PathMappingSettings {
  class PathMapping
}

object PathUtil {
  fun getFileName(path: String) = path.substringAfterLast('/').substringAfterLast('\\')
}
