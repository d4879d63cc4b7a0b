/*
 * Tests NativeLibraries and BundledLibraryLoader by copying the JDK's libjaas.so into a per-test
 * temporary directory under chosen names, loading those copies, and checking success by finding
 * each copy's canonical path in /proc/self/maps. Each load test counts calls to the fallback
 * lambda, which must stay at zero for loads that succeed and rise by one for each missing file or
 * name. The tryLoad tests fix the order in which candidate files in the directory are tried, and
 * the lookup outside the directory when none of them loads.
 */
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.junit.jupiter.api.io.TempDir

/** Loads copies of the JDK's libjaas.so, which needs only libc and which the JDK has not loaded itself. */
class NativeLibrariesTest {
    /**
     * JUnit injects a fresh empty directory for each test method, so file names can be reused
     * across tests.
     */
    @TempDir
    lateinit var dir: File

    /**
     * copyTo does not overwrite by default, so each file name may be used only once within a test.
     */
    private fun library(fileName: String): File =
        File(System.getProperty("java.home"), "lib/libjaas.so").copyTo(File(dir, fileName))

    /**
     * This check works only on Linux; the canonical path resolves any symlinks in the temporary
     * directory's path.
     */
    private fun mapped(file: File): Boolean = File("/proc/self/maps").readText().contains(file.canonicalPath)

    @Test
    fun getSystemPropertyGivesTheValueOrNullWhenMissingOrEmpty() {
        System.setProperty("native.test", "value")
        assertEquals("value", NativeLibraries.getSystemProperty("native.test"))
        // An empty value is expected to count as missing, just like the absent key on the next
        // line.
        System.setProperty("native.test", "")
        assertNull(NativeLibraries.getSystemProperty("native.test"))
        assertNull(NativeLibraries.getSystemProperty("native.test.missing"))
    }

    @Test
    fun loadRunsTheFallbackOnlyWhenLoadingFails() {
        var fallbacks = 0
        val byName = library("by-name.so")
        val byFile = library("by-file.so")
        NativeLibraries.load(byName.path) { fallbacks++ }
        NativeLibraries.load(byFile) { fallbacks++ }
        assertEquals(0, fallbacks)
        assertTrue(mapped(byName) && mapped(byFile))
        NativeLibraries.load(File(dir, "missing.so").path) { fallbacks++ }
        NativeLibraries.load(File(dir, "missing.so")) { fallbacks++ }
        assertEquals(2, fallbacks)
    }

    @Test
    fun loadLibraryRunsTheFallbackOnlyWhenLoadingFails() {
        var fallbacks = 0
        NativeLibraries.loadLibrary("jaas") { fallbacks++ }
        // The canonical path holds a separator and fails; the path as given is the bare name.
        NativeLibraries.loadLibrary(File("jaas")) { fallbacks++ }
        assertEquals(0, fallbacks)
        NativeLibraries.loadLibrary("missing") { fallbacks++ }
        NativeLibraries.loadLibrary(File("missing")) { fallbacks++ }
        assertEquals(2, fallbacks)
    }

    @Test
    fun tryLoadTakesTheFirstCandidateInTheDirectoryThatLoads() {
        // The file named exactly "first" is tried and fails to load, and the search must then move
        // on to libfirst.so.
        File(dir, "first").writeText("not a library")
        val last = library("libfirst.so")
        assertTrue(BundledLibraryLoader.tryLoad("first", dir))
        assertTrue(mapped(last))

        val earlier = library("second.so")
        val later = library("libsecond.so")
        // Here second.so loads first, so libsecond.so must never be tried and stays unmapped.
        assertTrue(BundledLibraryLoader.tryLoad("second", dir))
        assertTrue(mapped(earlier))
        assertFalse(mapped(later))
    }

    @Test
    fun tryLoadFallsBackToTheSystemAndFailsWhenNothingLoads() {
        // No jaas file exists in dir, so success here must come from the system lookup.
        assertTrue(BundledLibraryLoader.tryLoad("jaas", dir))
        assertFalse(BundledLibraryLoader.tryLoad("missing", dir))
    }
}
