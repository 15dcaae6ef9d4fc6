/*
 * True for any char Java treats as whitespace or as a space character.
 */
package unnamed

internal fun isWhitespaceOrSpace(ch: Char): Boolean {
	return Character.isWhitespace(ch) || Character.isSpaceChar(ch)
}
