// Stand-in: PHP plug-in, interpreter.
package com.jetbrains.php.config.interpreters

class PhpInterpreter
