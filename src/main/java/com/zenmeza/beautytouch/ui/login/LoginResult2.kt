/*
 * Outcomes of a social sign-in, as delivered by `LoginLauncher`.
 */
package com.zenmeza.beautytouch.ui.login

enum class LoginResult2 {
  Success,
  Canceled,
  AuthFailed,
  AlreadyBind,
  Failed,
}
