/*
 * Five load states; declaration order sets each constant's ordinal.
 */
package unnamed

enum class LoadState {
    Idle,
    Error,
    Loading,
    Complete,
    Hide
}
