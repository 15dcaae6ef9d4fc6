/*
 * Class with no members; not a data class, so instances compare by identity.
 */
package com.zenmeza.common.ui

class EmptyEvent {
}
