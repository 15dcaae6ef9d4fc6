// Stand-in for com.sw926.imagefileselector.ErrorResult (sw926 ImageFileSelector, not on Maven Central).
package com.sw926.imagefileselector

enum class ErrorResult {
    permissionDenied,
    canceled,
    error
}
