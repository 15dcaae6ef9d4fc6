/*
 * A BaseResult subtype with no fields of its own; it adds only a distinct type.
 */
package com.zenmeza.common.data.model

class UnauthorizedResult : BaseResult()
