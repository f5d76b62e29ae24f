// Stand-in: IDE platform, file utilities.
package com.intellij.openapi.util.io

object FileUtil {
  @JvmStatic
  fun toSystemIndependentName(path: String) = path.replace('\\', '/')
}
