import java.io.File

/**
 * Loader for bundled JNI libraries.
 *
 * Supports loading libraries with Platform-specific names.
 */
object BundledLibraryLoader {
    /**
     * Try to load the named library.
     *
     * @param from directory contains the native libraries.
     * @return `true` if successfully load.
     * @see Platform
     */
    @JvmStatic
    @Suppress("ReturnCount")
    fun tryLoad(name: String, from: File?): Boolean {
        val extension = when (Platform.current()) {
            is OperatingSystem.Windows -> ".dll"
            is OperatingSystem.Linux -> ".so"
            is OperatingSystem.MacOs -> ".dylib"
            else -> ""
        }

        // Load from the given directory.
        var found = true
        // Each candidate is tried only if the previous one failed, so the first match wins and
        // later names are never loaded. With name "foo" on Linux the order is foo, foo.so, libfoo,
        // libfoo.so.
        NativeLibraries.load(File(from, name)) {
            // On an unknown platform extension is empty, so this repeats the previous attempt.
            NativeLibraries.load(File(from, name + extension)) {
                NativeLibraries.load(File(from, "lib$name")) {
                    NativeLibraries.load(File(from, "lib$name$extension")) {
                        found = false // Not found.
                    }
                }
            }
        }
        if (found) {
            return true
        }

        // Load from JVM library path.
        var foundInLibraryPath = true
        // System.loadLibrary expects a bare name, so a File path here only succeeds if the JVM
        // accepts it; every candidate is tried before giving up.
        NativeLibraries.loadLibrary(File(from, name)) {
            NativeLibraries.loadLibrary(File(from, name + extension)) {
                NativeLibraries.loadLibrary(File(from, "lib$name")) {
                    NativeLibraries.loadLibrary(File(from, "lib$name$extension")) {
                        foundInLibraryPath = false // Not found.
                    }
                }
            }
        }
        if (foundInLibraryPath) {
            return true
        }

        // Load from system.
        var foundInSystem = true
        // Plain names passed to System.load are not absolute and normally fail, after which the
        // same four names are retried through loadLibrary.
        NativeLibraries.load(name) {
            NativeLibraries.load(name + extension) {
                NativeLibraries.load("lib$name") {
                    NativeLibraries.load("lib$name$extension") {
                        NativeLibraries.loadLibrary(name) {
                            NativeLibraries.loadLibrary(name + extension) {
                                NativeLibraries.loadLibrary("lib$name") {
                                    NativeLibraries.loadLibrary("lib$name$extension") {
                                        foundInSystem = false // Not found.
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // False only when all eight attempts in this step and all eight earlier ones failed.
        return foundInSystem
    }
}
