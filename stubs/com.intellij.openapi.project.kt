// Stand-in: the IDE's project.
package com.intellij.openapi.project

class Project
