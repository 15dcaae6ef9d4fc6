/*
 * Immutable version number whose three components, each 0 to 255, are packed into one Int that
 * drives equality, hashing and ordering; CURRENT holds the running version.
 */
package unnamed

class AppVersion(
	private val major: Int,
	private val minor: Int,
	private val patch: Int
) : Comparable<AppVersion> {

	companion object {
		@JvmField
		val CURRENT = AppVersion(1, 3, 10);
	}

	private val packed: Int = pack(major, minor, patch)

	private fun pack(major: Int, minor: Int, patch: Int): Int {
		if (major !in 0..255 || minor !in 0..255 || patch !in 0..255) {
			throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
		}

		// Example: 1.3.10 packs to 65536 + 768 + 10 = 66314, so major outweighs minor, which
		// outweighs patch.
		return 0 + (major shl 16) + (minor shl 8) + (patch)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		return packed == (other as? AppVersion?)?.packed ?: return false
	}

	override fun hashCode(): Int {
		return packed
	}

	override fun toString(): String {
		return "$major.$minor.$patch"
	}

	override fun compareTo(other: AppVersion): Int {
		return packed - other.packed;
	}
}
