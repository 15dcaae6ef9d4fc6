/*
 * Defines the LoginState variant that carries an optional failure message.
 */
package com.zenmeza.common.ui.login

class LoginError(val message: String?) : LoginState()
