/*
 * Checks that OperatingSystem.fromName maps os.name strings to the Linux, MacOs or Windows family
 * by alias or prefix, keeps the given string as osName, and returns null for unknown names. It
 * also checks that Platform.current agrees with fromName for this JVM.
 */
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertNull

class PlatformTest {
    @Test
    fun fromNameFindsTheFamilyByAliasOrPrefix() {
        assertIs<OperatingSystem.Linux>(OperatingSystem.fromName("Linux"))
        assertIs<OperatingSystem.Linux>(OperatingSystem.fromName("UNIX"))
        assertIs<OperatingSystem.MacOs>(OperatingSystem.fromName("Mac OS X"))
        assertIs<OperatingSystem.MacOs>(OperatingSystem.fromName("Darwin"))
        assertIs<OperatingSystem.Windows>(OperatingSystem.fromName("Windows 10"))
        // The full given string is kept, not just the matched prefix.
        assertEquals("Windows 10", OperatingSystem.fromName("Windows 10")?.osName)
        assertNull(OperatingSystem.fromName("FreeBSD"))
        // "win" stands inside "Darwin" but is no prefix of it.
        assertFalse(OperatingSystem.Windows("Darwin").matches("Darwin"))
    }

    @Test
    fun currentIsTheFamilyOfThisJvmsOsName() {
        val osName = System.getProperty("os.name")
        // The test compares against fromName rather than a fixed family, so it is not tied to one
        // host OS.
        assertEquals(OperatingSystem.fromName(osName), Platform.current())
        assertEquals(osName, Platform.current()?.osName)
    }
}
