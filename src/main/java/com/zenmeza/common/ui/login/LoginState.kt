/*
 * Sealed base type for the states of the login flow.
 */
package com.zenmeza.common.ui.login

sealed class LoginState
