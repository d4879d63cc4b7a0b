import java.util.Locale

/**
 * Detect an Operating System.
 */
sealed class OperatingSystem(
    @JvmField
    var osName: String,
    private vararg val aliases: String,
) {
    /**
     * GNU/Linux based platform.
     */
    data class Linux(private val name: String) : OperatingSystem(name, "linux", "unix") {
        override fun toString(): String = "LINUX(name=$name)"
    }

    /**
     * MacOS.
     */
    data class MacOs(private val name: String) : OperatingSystem(name, "mac", "darwin", "osx") {
        override fun toString(): String = "MACOSX(name=$name)"
    }

    /**
     * Microsoft Windows.
     */
    data class Windows(private val name: String) : OperatingSystem(name, "win", "windows") {
        override fun toString(): String = "WINDOWS(name=$name)"
    }

    /**
     * @return `true` if this OS matches, `false` otherwise.
     */
    fun matches(name: String): Boolean {
        // Exact alias match, case-insensitive via lowercase, is checked before the prefix match.
        if (aliases.contains(name.lowercase(Locale.ENGLISH))) {
            return true
        }
        // Prefix match accepts names such as "Windows 10" or "Mac OS X".
        return aliases.any { name.startsWith(prefix = it, ignoreCase = true) }
    }

    companion object {
        /**
         * Parses the current OS from a text.
         *
         * @return an Operating System or `null`.
         */
        @JvmStatic
        @Suppress("ReturnCount")
        fun fromName(name: String): OperatingSystem? {
            // MacOs is tested first, so a name matching several alias lists resolves to the
            // earliest family.
            if (MacOs(name).matches(name)) {
                return MacOs(name)
            }
            if (Linux(name).matches(name)) {
                return Linux(name)
            }
            if (Windows(name).matches(name)) {
                return Windows(name)
            }

            return null
        }
    }
}
