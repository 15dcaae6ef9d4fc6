/*
 * Login state that carries the MySelf user who signed in.
 */
package com.zenmeza.common.ui.login

import com.zenmeza.common.data.model.MySelf

class LoginSuccessState(val user: MySelf) : LoginState()
