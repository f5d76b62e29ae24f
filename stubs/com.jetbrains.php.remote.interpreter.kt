// Stand-in: PHP plug-in, SDK data of a remote interpreter.
package com.jetbrains.php.remote.interpreter

class PhpRemoteSdkAdditionalData(val credentials: Any?)
