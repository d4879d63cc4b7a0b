import java.io.File

/**
 * Example caller: prints the current platform and whether the named library loads.
 *
 * Usage: Example NAME [DIRECTORY]
 */
fun main(args: Array<String>) {
    // The name is required; an empty argument list stops here with the usage text.
    val name = args.firstOrNull() ?: error("usage: Example NAME [DIRECTORY]")
    // Without a second argument the directory stays null.
    val directory = args.getOrNull(1)?.let(::File)
    println("platform: ${Platform.current()}")
    println("tryLoad($name, $directory): ${BundledLibraryLoader.tryLoad(name, directory)}")
}
