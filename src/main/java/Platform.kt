import kotlin.LazyThreadSafetyMode.NONE

/**
 * Helper to get current [OperatingSystem] platform.
 */
data object Platform {
    /**
     * NONE means no synchronisation; concurrent first calls may compute the value twice, which is
     * harmless because the result is the same.
     */
    private val platform: OperatingSystem? by lazy(NONE) {
        NativeLibraries.getSystemProperty("os.name")?.let(OperatingSystem::fromName)
    }

    /**
     * @return current [OperatingSystem] instance.
     */
    @JvmStatic
    fun current(): OperatingSystem? = platform
}
