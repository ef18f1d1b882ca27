/*
 * Registers modules into a Dictionary registry, timing and logging the registration when INFO is
 * on, and loads that registry on start. The loading methods return this loader so calls chain,
 * e.g. create().loadDefinitionsFrom(a, b).start().
 */
package app.definitions

import app.logging.LogLevel
import kp.Module
import pp.measureMillis

class DefinitionLoader private constructor() {
  val registry: Dictionary = Dictionary()
  /**
   * Passed to every register call; nothing shown here ever changes it from true.
   */
  private var strict: Boolean = true

  companion object {
    fun create(): DefinitionLoader = DefinitionLoader()
  }

  private fun registerModules(list: List<Module>) {
    registry.register(list, strict)
  }

  fun start() {
    registry.load()
  }

  fun loadDefinitions(modules: List<Module>): DefinitionLoader {
    // Loading is only timed and reported when INFO logging is enabled
    if(registry.logger.isEnabled(LogLevel.INFO)) {
      val elapsedMs = measureMillis { registerModules(modules) }
      // Counts the whole registry, so earlier batches are included: 10 prior plus 5 new reports
      // 15.
      val count = registry.definitions.count()
      registry.logger.info("loaded ${count} definitions - $elapsedMs ms")
    }else{
      registerModules(modules)
    }

    return this
  }

  fun loadDefinitionsFrom(vararg modules: Module): DefinitionLoader =
    loadDefinitions(modules.toList())
}
