import java.io.File

/**
 * Load native libraries with custom lookups and fallbacks.
 */
object NativeLibraries {
    /**
     * Get a system property, if present and of a non-empty value.
     */
    @JvmStatic
    fun getSystemProperty(name: String): String? {
        // A missing property yields null, and the safe-call-free takeIf would throw on null;
        // runCatching turns that, and any SecurityException, into null.
        return runCatching { System.getProperty(name).takeIf { it.isNotEmpty() } }.getOrDefault(null)
    }

    /**
     * Load a library from the java.library.path.
     */
    @JvmStatic
    fun loadLibrary(name: String, fallback: () -> Unit) {
        if (runCatching { System.loadLibrary(name) }.isFailure) {
            fallback()
        }
    }

    /**
     * Load a library from the java.library.path.
     */
    @JvmStatic
    fun loadLibrary(file: File, fallback: () -> Unit) {
        // canonicalPath may itself throw IOException, which is not caught here and escapes to the
        // caller.
        // The canonical path is tried first; the path as given is the second attempt, and fallback
        // runs only if both fail.
        loadLibrary(file.canonicalPath) {
            loadLibrary(file.path, fallback)
        }
    }

    /**
     * Load a native library from an absolute path.
     */
    @JvmStatic
    fun load(name: String, fallback: () -> Unit) {
        if (runCatching { System.load(name) }.isFailure) {
            fallback()
        }
    }

    /**
     * Load a native library from an absolute path.
     */
    @JvmStatic
    fun load(file: File, fallback: () -> Unit) {
        // Same order as loadLibrary: canonical path, then the path as given, then fallback.
        load(file.canonicalPath) {
            load(file.path, fallback)
        }
    }
}
